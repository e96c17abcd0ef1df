/*
 * Register button handler for dialog 46, set by EwalletMainFragment.onPageShown. The first click
 * copies name and email into text views, hides the inputs and swaps the cancel button to
 * RegisterFormEditListener. The second click dismisses the dialog fragment, shows the shared
 * progress dialog with the register message and sends the registration through CatfishApi.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dkm.imes.R;

final class RegisterFormListener
implements View.OnClickListener {
    final DialogFragment dialog;
    /**
     * True from the first click until either the send or a return to editing.
     */
    boolean confirming;
    final EwalletMainFragment fragment;
    final View formView;
    String name;
    String email;

    RegisterFormListener(EwalletMainFragment ewalletmainfragment, View view, DialogFragment h2) {
        this.fragment = ewalletmainfragment;
        this.formView = view;
        this.dialog = h2;
        this.confirming = false;
        this.name = null;
        this.email = null;
    }

    @Override
    public final void onClick(View view) {
        // confirming picks the step, and RegisterFormEditListener resets it to false.
        if (!this.confirming) {
            this.name = ((EditText)this.formView.findViewById(R.id.et_ewallet_register_name)).getText().toString();
            this.email = ((EditText)this.formView.findViewById(R.id.et_ewallet_register_email)).getText().toString();
            ((EditText)this.formView.findViewById(R.id.et_ewallet_register_name)).setVisibility(View.GONE);
            ((EditText)this.formView.findViewById(R.id.et_ewallet_register_email)).setVisibility(View.GONE);
            ((TextView)this.formView.findViewById(R.id.tv_ewallet_register_name)).setText(this.name);
            ((TextView)this.formView.findViewById(R.id.tv_ewallet_register_email)).setText(this.email);
            ((TextView)this.formView.findViewById(R.id.tv_ewallet_register_name)).setVisibility(View.VISIBLE);
            ((TextView)this.formView.findViewById(R.id.tv_ewallet_register_email)).setVisibility(View.VISIBLE);
            ((Button)this.formView.findViewById(R.id.bt_ewallet_register_cancel)).setOnClickListener(new RegisterFormEditListener(this));
            this.confirming = true;
        } else {
            // The form is dismissed before the request, so a failure is reported by
            // EwalletResultHandler's toast and not inside the form.
            this.dialog.dismiss();
            this.fragment.progressDialog.setMessage(this.fragment.getString(R.string.ewallet_register));
            this.fragment.progressDialog.show();
            // Requires service to be bound. The result reaches EwalletResultHandler, which on
            // success asks for the balance again.
            this.fragment.service.registerEwallet(this.fragment.presenter, this.email, this.name);
        }
    }
}
