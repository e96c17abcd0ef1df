package com.bradera.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the register dialog when the user exits before confirming.
 */
final class EwalletRegisterExitClickListener
implements View.OnClickListener {
    final Dialog dialog;
    final EwalletRegisterClickListener parent;

    EwalletRegisterExitClickListener(EwalletRegisterClickListener registerClickListener, Dialog dialog) {
        this.parent = registerClickListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
