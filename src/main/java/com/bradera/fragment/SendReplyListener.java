/*
 * Sends the text typed in the stored view's usermessage field as a pending request to the sender
 * of the message at the stored position, then dismisses the dialog. The position comes from the
 * constructor rather than from a Bundle. The field is looked up in the stored view, not in the
 * clicked one.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.bradera.service.CatfishService;
import com.dkm.imes.R;

final class SendReplyListener implements View.OnClickListener {

    final PoolDiscussFragment fragment;
    final DialogFragment dialog;
    final int position;
    final View view;

    SendReplyListener(PoolDiscussFragment poolDiscussFragment, int i, View view, DialogFragment dialog) {
        fragment = poolDiscussFragment;
        position = i;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // get reply
        // send reply
        fragment.messageCursor.moveToPosition(position);
        int pinIndex = fragment.messageCursor.getColumnIndex("senderpin");
        int nameIndex = fragment.messageCursor.getColumnIndex("sendername");
        TextView messageView = (TextView) (this.view.findViewById(R.id.usermessage));
        // Nothing is sent when the view has no usermessage field; dialog.dismiss() still runs.
        if(messageView!=null){
            // The request carries this device's id from CatfishService.getCatfishId(), the row's
            // sender pin and the typed text.
            fragment.catfishApi.addPendingRequest(fragment.poolCallback,
                    CatfishService.getCatfishId(),
                    fragment.messageCursor.getString(pinIndex),messageView.getText().toString()
            );
        }
        dialog.dismiss();
    }
}
