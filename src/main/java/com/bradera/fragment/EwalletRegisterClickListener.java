package com.bradera.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.dkm.imes.R;

/**
 * Opens the register dialog with a two-step confirm; the exit button starts out as a plain
 * dismiss.
 */
final class EwalletRegisterClickListener
implements View.OnClickListener {
    final EwalletMainFragment fragment;

    EwalletRegisterClickListener(EwalletMainFragment ewalletmainfragment) {
        this.fragment = ewalletmainfragment;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = new Dialog(fragment.activity);
        dialog.setContentView(R.layout.ewallet_register_dialog);
        dialog.setTitle(R.string.ewallet_register);
        Button btn_ewallet_register = (Button)dialog.findViewById(R.id.btn_ewallet_register);
        // This listener rebinds the exit button as the dialog moves between edit and confirm
        // modes.
        btn_ewallet_register.setOnClickListener(new RegisterDialogListener(this, dialog));
        ((Button)dialog.findViewById(R.id.btn_ewallet_exit)).setOnClickListener(new EwalletRegisterExitClickListener(this, dialog));
        dialog.show();
    }
}
