/*
 * Cancel button of register dialog 46: it dismisses the dialog and then finishes the host
 * activity, so declining registration leaves the e-wallet screen.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

final class RegisterCancelListener
implements View.OnClickListener {
    final DialogFragment dialog;
    final EwalletMainFragment fragment;

    RegisterCancelListener(EwalletMainFragment ewalletmainfragment, DialogFragment h2) {
        this.fragment = ewalletmainfragment;
        this.dialog = h2;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.fragment.activity.finish();
    }
}
