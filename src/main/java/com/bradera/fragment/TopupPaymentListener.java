/*
 * Sends a top-up payment for EwalletTopupFragment according to the payment method the user picked.
 * selectedIndex holds a string resource id naming the method. Each case except the transfer case
 * builds a PaymentRequest from the product extras of the host activity's intent. It then calls the
 * matching CatfishApi method with the fragment's presenter and the input fields that method needs,
 * and shows the progress dialog. The transfer case sends only transferMode, and every response
 * goes to the fragment's presenter.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.indomog.PaymentRequest;
import com.dkm.imes.R;

final class TopupPaymentListener
implements View.OnClickListener {

    TopupPaymentListener(EwalletTopupFragment ewallettopupfragment) {
        this.fragment = ewallettopupfragment;
    }

    @Override
    public final void onClick(View view) {
        // selectedIndex is compared with string resource ids, so it must have been set to one of
        // them; any other value falls to default and sends nothing. Every sending case
        // dereferences fragment.service and fragment.progressDialog, so both must be set before
        // this button is usable.
        switch (fragment.selectedIndex) {
            // The account method takes topupInput1 as its extra argument and no separate price.
            case R.string.ewallet_bmod_indomog_account: {
                PaymentRequest pr = new PaymentRequest();
                // The same six bradera_product extras are read in each of the seven product cases,
                // so renaming a key means changing it in all seven. getExtras() must be non-null,
                // and missing string keys just leave the fields null.
                pr.productId = fragment.activity.getIntent().getExtras().getString("bradera_product_id");
                pr.productDetail = fragment.activity.getIntent().getExtras().getString("bradera_product_detail");
                pr.productName = fragment.activity.getIntent().getExtras().getString("bradera_product_name");
                // The price arrives as a string and is parsed to an int, so "25000" gives 25000; a
                // missing or non-numeric value makes parseInt throw NumberFormatException, and no
                // request is sent.
                pr.productPrice = Integer.parseInt(fragment.activity.getIntent().getExtras().getString("bradera_product_price"));
                pr.productDescription = fragment.activity.getIntent().getExtras().getString("bradera_product_description");
                pr.productType = fragment.activity.getIntent().getExtras().getString("bradera_product_type");
                fragment.service.topUpViaAccount(fragment.presenter, pr, fragment.topupInput1.getText().toString());
                fragment.progressDialog.show();
                break;
            }
            // This method takes topupInput2 and also the parsed price as a separate argument,
            // besides the price inside pr.
            case R.string.ewallet_bmod_klikbca: {
                PaymentRequest pr = new PaymentRequest();
                pr.productId = fragment.activity.getIntent().getExtras().getString("bradera_product_id");
                pr.productDetail = fragment.activity.getIntent().getExtras().getString("bradera_product_detail");
                pr.productName = fragment.activity.getIntent().getExtras().getString("bradera_product_name");
                pr.productPrice = Integer.parseInt(fragment.activity.getIntent().getExtras().getString("bradera_product_price"));
                pr.productDescription = fragment.activity.getIntent().getExtras().getString("bradera_product_description");
                pr.productType = fragment.activity.getIntent().getExtras().getString("bradera_product_type");
                fragment.service.topUpViaKlikBca(fragment.presenter, pr, fragment.topupInput2.getText().toString(), pr.productPrice);
                fragment.progressDialog.show();
                break;
            }
            // topUpViaKlikPay takes the price before topupInput1, the reverse of the argument
            // order in the case above.
            case R.string.ewallet_bmod_klikpay: {
                PaymentRequest pr = new PaymentRequest();
                pr.productId = fragment.activity.getIntent().getExtras().getString("bradera_product_id");
                pr.productDetail = fragment.activity.getIntent().getExtras().getString("bradera_product_detail");
                pr.productName = fragment.activity.getIntent().getExtras().getString("bradera_product_name");
                pr.productPrice = Integer.parseInt(fragment.activity.getIntent().getExtras().getString("bradera_product_price"));
                pr.productDescription = fragment.activity.getIntent().getExtras().getString("bradera_product_description");
                pr.productType = fragment.activity.getIntent().getExtras().getString("bradera_product_type");
                fragment.service.topUpViaKlikPay(fragment.presenter, pr, pr.productPrice, fragment.topupInput1.getText().toString());
                fragment.progressDialog.show();
                break;
            }
            // The voucher method takes topupInput1 only, with no separate price.
            case R.string.ewallet_bmod_evoucher: {
                PaymentRequest pr = new PaymentRequest();
                pr.productId = fragment.activity.getIntent().getExtras().getString("bradera_product_id");
                pr.productDetail = fragment.activity.getIntent().getExtras().getString("bradera_product_detail");
                pr.productName = fragment.activity.getIntent().getExtras().getString("bradera_product_name");
                pr.productPrice = Integer.parseInt(fragment.activity.getIntent().getExtras().getString("bradera_product_price"));
                pr.productDescription = fragment.activity.getIntent().getExtras().getString("bradera_product_description");
                pr.productType = fragment.activity.getIntent().getExtras().getString("bradera_product_type");
                fragment.service.topUpViaVoucher(fragment.presenter, pr, fragment.topupInput1.getText().toString());
                fragment.progressDialog.show();
                break;
            }
            // The credit card method takes the price and then the nine inputs topupInput2 through
            // topupInput10 in that order; reordering these arguments changes what the service
            // receives.
            case R.string.ewallet_bmod_credit_card: {
                PaymentRequest pr = new PaymentRequest();
                pr.productId = fragment.activity.getIntent().getExtras().getString("bradera_product_id");
                pr.productDetail = fragment.activity.getIntent().getExtras().getString("bradera_product_detail");
                pr.productName = fragment.activity.getIntent().getExtras().getString("bradera_product_name");
                pr.productPrice = Integer.parseInt(fragment.activity.getIntent().getExtras().getString("bradera_product_price"));
                pr.productDescription = fragment.activity.getIntent().getExtras().getString("bradera_product_description");
                pr.productType = fragment.activity.getIntent().getExtras().getString("bradera_product_type");
                fragment.service.topUpViaCreditCard(fragment.presenter, pr, pr.productPrice, fragment.topupInput2.getText().toString(), fragment.topupInput3.getText().toString(), fragment.topupInput4.getText().toString(), fragment.topupInput5.getText().toString(), fragment.topupInput6.getText().toString(), fragment.topupInput7.getText().toString(), fragment.topupInput8.getText().toString(), fragment.topupInput9.getText().toString(), fragment.topupInput10.getText().toString());
                fragment.progressDialog.show();
                break;
            }
            // topUpViaIntman takes the price and topupInput6 alone.
            case R.string.ewallet_bmod_mandiri_internet: {
                PaymentRequest pr = new PaymentRequest();
                pr.productId = fragment.activity.getIntent().getExtras().getString("bradera_product_id");
                pr.productDetail = fragment.activity.getIntent().getExtras().getString("bradera_product_detail");
                pr.productName = fragment.activity.getIntent().getExtras().getString("bradera_product_name");
                pr.productPrice = Integer.parseInt(fragment.activity.getIntent().getExtras().getString("bradera_product_price"));
                pr.productDescription = fragment.activity.getIntent().getExtras().getString("bradera_product_description");
                pr.productType = fragment.activity.getIntent().getExtras().getString("bradera_product_type");
                fragment.service.topUpViaIntman(fragment.presenter, pr, pr.productPrice, fragment.topupInput6.getText().toString());
                fragment.progressDialog.show();
                break;
            }
            // topUpViaSmsBanking takes the price and topupInput2.
            case R.string.ewallet_bmod_mandiri_mobile: {
                PaymentRequest pr = new PaymentRequest();
                pr.productId = fragment.activity.getIntent().getExtras().getString("bradera_product_id");
                pr.productDetail = fragment.activity.getIntent().getExtras().getString("bradera_product_detail");
                pr.productName = fragment.activity.getIntent().getExtras().getString("bradera_product_name");
                pr.productPrice = Integer.parseInt(fragment.activity.getIntent().getExtras().getString("bradera_product_price"));
                pr.productDescription = fragment.activity.getIntent().getExtras().getString("bradera_product_description");
                pr.productType = fragment.activity.getIntent().getExtras().getString("bradera_product_type");
                fragment.service.topUpViaSmsBanking(fragment.presenter, pr, pr.productPrice, fragment.topupInput2.getText().toString());
                fragment.progressDialog.show();
                break;
            }
            // The transfer case reads no intent extras and parses no price, so it cannot fail on a
            // missing product extra; it passes only the presenter and transferMode.
            case R.string.ewallet_bmod_trf: {
                fragment.service.prepareTransferTopup(fragment.presenter, fragment.transferMode);
                fragment.progressDialog.show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Set once in the constructor, while each click reads the fragment's fields at that moment, so
     * the inputs are taken as they stand when the button is pressed.
     */
    final EwalletTopupFragment fragment;
}
