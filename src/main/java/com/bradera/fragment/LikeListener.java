/*
 * Sends a LIKE response for the message at "cf_position" in the fragment's messageCursor, then
 * dismisses the dialog.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.service.MessageType;

final class LikeListener implements View.OnClickListener {

    final PoolDiscussFragment fragment;
    final Bundle args;
    final DialogFragment dialog;

    LikeListener(PoolDiscussFragment poolDiscussFragment, Bundle bundle, DialogFragment dialog) {
        fragment = poolDiscussFragment;
        args = bundle;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A negative or missing position, or a null cursor, closes the dialog without sending.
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
                MessageType.LIKE,
                fragment.messageCursor.getString(senderIndex), fragment.messageCursor.getLong(seqIndex));
        dialog.dismiss();
    }
}
