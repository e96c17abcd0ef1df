/*
 * Edit handler set on the exit button while RegisterDialogListener is confirming; it brings back
 * the input fields and hides the copied text.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dkm.imes.R;

final class RegisterEditListener
implements View.OnClickListener {
    final RegisterDialogListener parent;

    RegisterEditListener(RegisterDialogListener registerDialogListener) {
        this.parent = registerDialogListener;
    }

    @Override
    public final void onClick(View view) {
        ((EditText)this.parent.dialog.findViewById(R.id.et_ewallet_name)).setVisibility(View.VISIBLE);
        ((EditText)this.parent.dialog.findViewById(R.id.et_ewallet_mobile_phone)).setVisibility(View.VISIBLE);
        ((TextView)this.parent.dialog.findViewById(R.id.tv_ewallet_fullname)).setVisibility(View.GONE);
        ((TextView)this.parent.dialog.findViewById(R.id.tv_ewallet_mobile_phone)).setVisibility(View.GONE);
        // Clearing confirming makes the next main click read the inputs again, and the exit button
        // is then rebound so that a further press only dismisses the dialog.
        this.parent.confirming = false;
        ((Button)this.parent.dialog.findViewById(R.id.btn_ewallet_exit)).setOnClickListener(new RegisterEditDismissListener(this));
    }
}
