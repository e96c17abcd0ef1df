package com.bradera.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the register dialog when the user exits before confirming.
 */
final class EwalletRegisterExitClickListener
implements View.OnClickListener {
    final Dialog dialog;
    final RegisterClickListener2 parent;

    EwalletRegisterExitClickListener(RegisterClickListener2 registerClickListener2, Dialog dialog) {
        this.parent = registerClickListener2;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
