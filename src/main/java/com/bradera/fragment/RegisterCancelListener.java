package com.bradera.fragment;

import android.support.v4.app.h;
import android.view.View;

/**
 * Cancel on the register page closes both the page and the activity.
 */
final class RegisterCancelListener
implements View.OnClickListener {
    final h dialog;
    final EwalletMainFragment fragment;

    RegisterCancelListener(EwalletMainFragment ewalletmainfragment, h h2) {
        this.fragment = ewalletmainfragment;
        this.dialog = h2;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.b();
        this.fragment.activity.finish();
    }
}
