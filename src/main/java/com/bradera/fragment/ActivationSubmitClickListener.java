/*
 * Validates the activation form and, when it passes, asks the fragment's service to complete the
 * password reset, with the fragment's activation callback receiving the result. All four fields
 * must be non-empty and the two password fields must match before the call is made.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.EditText;

import java.util.Locale;

final class ActivationSubmitClickListener implements View.OnClickListener {
    final ResetPasswordActivationFragment fragment;
    final EditText idEdit;
    final EditText passEdit;
    final EditText repassEdit;
    final EditText secretCodeEdit;

    ActivationSubmitClickListener(final ResetPasswordActivationFragment dialog, final EditText idEdit, final EditText passEdit, final EditText repassEdit, final EditText secretCodeEdit){
        fragment = dialog;
        this.idEdit = idEdit;
        this.passEdit = passEdit;
        this.repassEdit = repassEdit;
        this.secretCodeEdit = secretCodeEdit;
    }

    @Override
    public final void onClick(final View v){
        if (idEdit.getText().length() > 0 && passEdit.getText().length() > 0 && repassEdit.getText().length() > 0 && secretCodeEdit.getText().length() > 0) {

            // compareTo gives exact, case-sensitive equality, so "abc" and "abC" count as a
            // mismatch and only the retype field gets the error.
            if (passEdit.getText().toString().compareTo(repassEdit.getText().toString())!=0){
                repassEdit.setError("Password doesnt match");
            }else {
                // Upper-casing with Locale.US makes the code case-insensitive for the user,
                // without locale-specific letter mappings.
                final String secretcode = secretCodeEdit.getText().toString().toUpperCase(Locale.US);
                // Needs the service to be connected; fragment.service stays null until onServiceConnected
                // runs.
                fragment.service.activatePasswordReset(fragment.activationCallback, idEdit.getText().toString(), passEdit.getText().toString(), secretcode);
            }
        }else{
            // Any empty field flags all four fields, not only the empty ones.
            idEdit.setError("Fill data");
            passEdit.setError("Fill data");
            repassEdit.setError("Fill data");
            secretCodeEdit.setError("Fill data");
        }
    }
}
