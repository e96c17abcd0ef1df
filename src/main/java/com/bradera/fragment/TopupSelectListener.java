/*
 * Handles the payment button of dialog 47: it starts the activity registered for the product list
 * action through the fragment, then dismisses the dialog fragment handed in from onPageShown.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

final class TopupSelectListener
implements View.OnClickListener {
    final DialogFragment dialog;
    final EwalletMainFragment fragment;

    TopupSelectListener(EwalletMainFragment ewalletmainfragment, DialogFragment h2) {
        this.fragment = ewalletmainfragment;
        this.dialog = h2;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("com.bradera.EwalletTopupListProductActivity");
        this.fragment.startActivity(intent);
        this.dialog.dismiss();
    }
}
