package com.bradera.pools;

import static com.bradera.service.Host.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradera.activity.EwalletMainActivity;
import com.bradera.activity.EwalletTopupActivity;
import com.bradera.activity.EwalletTopupListProductActivity;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The e-wallet shows the balance the billing stand-in reports, lists its top-up products and
 * a top-up ends unpaid. Nothing in the app starts EwalletMainActivity, so the test opens it by class.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EwalletTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void topUpFromTheProductListEndsUnpaid() {
        host = Host.boot().signedIn("j30@example.org", "secret30", "Me");
        host.server.putEwalletProducts("[{\"Product_Id\":\"P10\",\"Product_Name\":\"Voucher 10K\",\"Price\":\"10000\","
                + "\"Product_Description\":\"ten\",\"Product_Type\":\"voucher\"}]");
        Activity home = host.launch(20000);
        home.startActivity(new Intent().setClassName(home, EwalletMainActivity.class.getName()));
        assertTrue("balance", host.runUntil(() -> host.front() instanceof EwalletMainActivity
                && "0".equals(((TextView) host.front().findViewById(R.id.tv_ewallet_balance)).getText().toString()), 15000));

        Activity wallet = host.front();
        wallet.findViewById(R.id.btn_ewallet_topup).performClick();
        assertTrue("payment picker", host.runUntil(() -> inDialog(wallet, R.id.ib_ewallet_select_payment_indomog) != null, 5000));
        inDialog(wallet, R.id.ib_ewallet_select_payment_indomog).performClick();
        assertTrue("products from the stand-in", host.runUntil(() -> host.front() instanceof EwalletTopupListProductActivity
                && Host.visibleTexts(host.front()).contains("Voucher 10K"), 15000));

        ListView products = (ListView) host.front().findViewById(R.id.lv_cf_point_product);
        products.performItemClick(products.getChildAt(0), 0, 0);
        assertTrue("top-up form", host.runUntil(() -> host.front() instanceof EwalletTopupActivity, 5000));
        Activity form = host.front();
        host.run(500);
        ((EditText) form.findViewById(R.id.et_topup_1)).setText("mog-account");
        form.findViewById(R.id.btn_ewallet_topup_process).performClick();

        assertTrue("unpaid answer", host.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ewallet_topup_confirm_message) != null, 15000));
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals(form.getString(R.string.ewallet_topup_error),
                ((TextView) answer.findViewById(R.id.tv_ewallet_topup_confirm_message)).getText().toString());
        assertTrue(host.server.log().contains("e-wallet indomog_purchase_indomog_account: unpaid"));
        assertTrue("still on the form", host.front() == form);
    }

    @Test
    public void topUpOpensAfterTheScreenIsRecreated() {
        host = Host.boot().signedIn("j30r@example.org", "secret30", "Me");
        Activity home = host.launch(20000);
        home.startActivity(new Intent().setClassName(home, EwalletMainActivity.class.getName()));
        assertTrue("wallet", host.runUntil(() -> host.front() instanceof EwalletMainActivity, 15000));
        host.front().recreate();
        host.run(500);

        Activity wallet = host.front();
        wallet.findViewById(R.id.btn_ewallet_topup).performClick();
        assertTrue("payment picker", host.runUntil(() -> inDialog(wallet, R.id.ib_ewallet_select_payment_indomog) != null, 5000));
    }
}
