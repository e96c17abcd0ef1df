package com.bradera.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.dkm.imes.R;

/**
 * Asks for confirmation before removing the sender of the chosen message from the pool.
 */
final class GrillMemberClickListener implements View.OnClickListener {

    final PoolDiscussFragment fragment;
    final Bundle args;
    final DialogFragment dialog;

    GrillMemberClickListener(PoolDiscussFragment poolDiscussFragment, Bundle bundle, DialogFragment dialog) {
        fragment = poolDiscussFragment;
        args = bundle;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int cursor = args.getInt("cf_position", -1);
        String senderPin = null;
        // The sender pin is read only when the position and the cursor are both valid.
        if( cursor >= 0 && fragment.messageCursor!=null) {
            fragment.messageCursor.moveToPosition(cursor);
            int senderIndex = fragment.messageCursor.getColumnIndex("senderpin");
            senderPin = fragment.messageCursor.getString(senderIndex);
        }
        // Copied into a final local so the yes-handler keeps this pin.
        final String pin = senderPin;
        String myPin = fragment.userPin;
        // Choosing your own message does not open the confirm dialog; dialog.dismiss() is all that runs.
        if(pin == null || pin.compareTo(myPin)==0){
            dialog.dismiss();
        }else{
            AlertDialog confirmDelete = new AlertDialog.Builder(view.getContext()).create();
            confirmDelete.setTitle(fragment.getStringRes(R.string.grill_fizz));
            confirmDelete.setIcon(android.R.drawable.ic_dialog_alert);
            confirmDelete.setMessage(fragment.getStringRes(R.string.grill_fizz_alert));
            confirmDelete.setButton(fragment.getStringRes(R.string.yes),
                    new ConfirmYesListener(GrillMemberClickListener.this,pin));
            confirmDelete.setButton2(fragment.getStringRes(R.string.cancel_button_title),
                    new ConfirmNoListener(GrillMemberClickListener.this));
            confirmDelete.show();
            // dialog.dismiss() runs after show(), so the confirm dialog stays up and stands alone.
            dialog.dismiss();
        }
    }
}
