/*
 * Sends an UNLIKE response for the message at "cf_position" and then dismisses the dialog; apart
 * from the message type it matches LikeListener.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.service.MessageType;

final class UnlikeListener implements View.OnClickListener {

    final PoolDiscussFragment fragment;
    final Bundle args;
    final DialogFragment dialog;

    UnlikeListener(PoolDiscussFragment poolDiscussFragment, Bundle bundle, DialogFragment dialog) {
        fragment = poolDiscussFragment;
        args = bundle;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A missing position reads as -1; that or a null messageCursor closes the dialog without
        // sending.
        int cursor = args.getInt("cf_position", -1);
        if(cursor < 0 || fragment.messageCursor==null){
            dialog.dismiss();
            return;
        }
        fragment.messageCursor.moveToPosition(cursor);
        int seqIndex = fragment.messageCursor.getColumnIndex("sequence");
        int senderIndex = fragment.messageCursor.getColumnIndex("senderpin");

        // The call passes the topic key, the user's pin and name, and the row's sender pin and
        // long sequence.
        fragment.catfishApi.sendPoolResponse(fragment.poolCallback,
                fragment.topicKey, fragment.userPin, fragment.userName,
                MessageType.UNLIKE,
                fragment.messageCursor.getString(senderIndex), fragment.messageCursor.getLong(seqIndex));
        dialog.dismiss();
    }
}
