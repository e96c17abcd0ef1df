/*
 * Final stage of the exit button in RegisterDialogListener's dialog: once editing has been
 * reopened, the button only dismisses the dialog.
 */
package com.bradera.fragment;

import android.view.View;

final class RegisterEditDismissListener
implements View.OnClickListener {
    final RegisterEditListener parent;

    RegisterEditDismissListener(RegisterEditListener registerEditListener) {
        this.parent = registerEditListener;
    }

    @Override
    public final void onClick(View view) {
        this.parent.parent.dialog.dismiss();
    }
}
