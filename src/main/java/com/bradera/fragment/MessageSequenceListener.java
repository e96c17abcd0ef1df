/*
 * Reads the sequence of the message row at "cf_position", asks catfishApi to clear the conference
 * for that sequence, then dismisses the dialog.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

final class MessageSequenceListener implements View.OnClickListener {

    final PoolDiscussFragment fragment;
    final Bundle args;
    final DialogFragment dialog;

    MessageSequenceListener(PoolDiscussFragment poolDiscussFragment, Bundle bundle, DialogFragment dialog) {
        fragment = poolDiscussFragment;
        args = bundle;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A missing position reads as -1; that or a null cursor closes the dialog without any
        // request.
        int cursor = args.getInt("cf_position", -1);
        if(cursor < 0 || fragment.messageCursor==null){
            dialog.dismiss();
            return;
        }
        fragment.messageCursor.moveToPosition(cursor);
        int sequenceIndex = fragment.messageCursor.getColumnIndex("sequence");
        long sequence = fragment.messageCursor.getLong(sequenceIndex);
        // The sequence is passed as a long, together with the user's pin and the topic key.
        fragment.catfishApi.clearConference(fragment.poolCallback,
                fragment.userPin,fragment.topicKey,sequence);
        dialog.dismiss();
    }
}
