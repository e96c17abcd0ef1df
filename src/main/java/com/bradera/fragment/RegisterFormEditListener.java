/*
 * Edit handler put on the cancel button while RegisterFormListener is confirming; it shows the
 * name and email inputs again and hides the copied text views.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dkm.imes.R;

final class RegisterFormEditListener
implements View.OnClickListener {
    final RegisterFormListener parent;

    RegisterFormEditListener(RegisterFormListener registerFormListener) {
        this.parent = registerFormListener;
    }

    @Override
    public final void onClick(View view) {
        ((EditText)this.parent.formView.findViewById(R.id.et_ewallet_register_name)).setVisibility(View.VISIBLE);
        ((EditText)this.parent.formView.findViewById(R.id.et_ewallet_register_email)).setVisibility(View.VISIBLE);
        ((TextView)this.parent.formView.findViewById(R.id.tv_ewallet_register_name)).setVisibility(View.GONE);
        ((TextView)this.parent.formView.findViewById(R.id.tv_ewallet_register_email)).setVisibility(View.GONE);
        // Resetting confirming makes the next register click read the inputs anew, and the cancel
        // button then only dismisses the dialog instead of finishing the activity.
        this.parent.confirming = false;
        ((Button)this.parent.formView.findViewById(R.id.bt_ewallet_register_cancel)).setOnClickListener(new RegisterFormCancelListener(this));
    }
}
