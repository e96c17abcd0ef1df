/*
 * Two-step confirm handler for a Dialog with name and mobile phone fields. The first click copies
 * the inputs into text views, hides the fields and rebinds btn_ewallet_exit to
 * RegisterEditListener. The second click closes the dialog, shows the fragment's progress dialog
 * and sends the registration.
 */
package com.bradera.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dkm.imes.R;

final class RegisterDialogListener
implements View.OnClickListener {
    /**
     * False while editing and true while the copied values are shown; RegisterEditListener sets it
     * back to false.
     */
    boolean confirming;
    final Dialog dialog;
    final EwalletRegisterClickListener parent;
    String name;
    String phone;

    RegisterDialogListener(EwalletRegisterClickListener registerClickListener, Dialog dialog) {
        this.parent = registerClickListener;
        this.dialog = dialog;
        this.confirming = false;
        this.name = null;
        this.phone = null;
    }

    @Override
    public final void onClick(View view) {
        // name and phone are captured only on this first click, so later edits count only after
        // another first click.
        if (!this.confirming) {
            this.name = ((EditText)this.dialog.findViewById(R.id.et_ewallet_name)).getText().toString();
            this.phone = ((EditText)this.dialog.findViewById(R.id.et_ewallet_mobile_phone)).getText().toString();
            ((EditText)this.dialog.findViewById(R.id.et_ewallet_name)).setVisibility(View.GONE);
            ((EditText)this.dialog.findViewById(R.id.et_ewallet_mobile_phone)).setVisibility(View.GONE);
            ((TextView)this.dialog.findViewById(R.id.tv_ewallet_fullname)).setText(this.name);
            ((TextView)this.dialog.findViewById(R.id.tv_ewallet_mobile_phone)).setText(this.phone);
            ((TextView)this.dialog.findViewById(R.id.tv_ewallet_fullname)).setVisibility(View.VISIBLE);
            ((TextView)this.dialog.findViewById(R.id.tv_ewallet_mobile_phone)).setVisibility(View.VISIBLE);
            ((Button)this.dialog.findViewById(R.id.btn_ewallet_exit)).setOnClickListener(new RegisterEditListener(this));
            this.confirming = true;
        } else {
            this.dialog.dismiss();
            this.parent.fragment.progressDialog.setMessage(this.parent.fragment.getString(R.string.ewallet_register));
            this.parent.fragment.progressDialog.show();
            // Arguments are presenter, phone, name, in that order. The response goes to
            // EwalletResultHandler's register branch, which needs service to be bound before this
            // click.
            this.parent.fragment.service.registerEwallet(this.parent.fragment.presenter, this.phone, this.name);
        }
    }
}
