/*
 * Cancel action after RegisterFormEditListener reopens editing: it dismisses the register dialog
 * fragment held by RegisterFormListener.
 */
package com.bradera.fragment;

import android.view.View;

final class RegisterFormCancelListener
implements View.OnClickListener {
    final RegisterFormEditListener parent;

    RegisterFormCancelListener(RegisterFormEditListener registerFormEditListener) {
        this.parent = registerFormEditListener;
    }

    @Override
    public final void onClick(View view) {
        this.parent.parent.dialog.dismiss();
    }
}
