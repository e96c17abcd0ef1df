package com.bradera.friends;

import static com.bradera.service.Host.inbox;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bradera.activity.NicQRCodeViewerActivity;
import com.bradera.activity.QRCodeFileScannerActivity;
import com.bradera.mainapp.CatfishMainApp;
import com.bradera.qrlib.encode.QrCodeEncoder;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubClient;

/**
 * J12: a friend's NIC QR code on screen (action com.bradera.ui.SHOWQRCODE) and reading one from a shared picture or
 * from a picture picked on the friends screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeShowAndFileTest {

    private Host host;

    @After
    public void switchOff() {
        if (host != null) {
            host.shutdown();
        }
    }

    @Test
    public void showsTheFriendsNicCode() throws Exception {
        Intent show = new Intent("com.bradera.ui.SHOWQRCODE").putExtra("userpin", "7Q2X9K").putExtra("customid", "C9");
        Activity a = Robolectric.buildActivity(NicQRCodeViewerActivity.class, show).setup().get();

        Bitmap code = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        assertEquals("D8A3:C9", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void aSharedPictureWithoutNicCodeIsRejected() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png");
        FileOutputStream out = new FileOutputStream(picture);
        new QrCodeEncoder("http://example.org/", "TEXT_TYPE", "QR_CODE", 300).encodeAsBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));

        Activity a = Robolectric.buildActivity(QRCodeFileScannerActivity.class, share).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.qr_code_not_nic), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(application = CatfishMainApp.class)
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void aPictureOfAFriendsCodeMakesHerAFriend() throws Exception {
        host = Host.boot().signedIn("j12file@example.org", "secret12", "Me");
        host.launch(20000);
        StubClient ana = StubClient.register(host.server, "j12fileana@example.org", "secret", "Ana");
        String anasCustomId = Host.customId(ana);
        // a picture holding Ana's own QR code, as her app draws it
        File picture = new File(host.app.getCacheDir(), "ana.png");
        FileOutputStream out = new FileOutputStream(picture);
        new QrCodeEncoder("D8A3:" + anasCustomId, "TEXT_TYPE", "QR_CODE", 300).encodeAsBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Host.pickerReturns(host.addFriendBy(R.id.bt_by_qr_code_file), picture);
        String me = CatfishService.getCatfishId();
        assertTrue("request in Ana's inbox", host.runUntil(() -> inbox(ana).contains("\"messagetype\":5,\"sender\":\"" + me + "\""), 20000));

        host.acceptedBy(ana);
    }
}
