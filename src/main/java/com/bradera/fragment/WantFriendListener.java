/*
 * Sends a friend request to the pin named at the start of the message at "cf_position". The note
 * is built from string resources, the sender's name and the pool's title. It goes through
 * catfishApi.addPendingRequest, and then the dialog closes.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.dkm.imes.R;

final class WantFriendListener implements View.OnClickListener {

    final PoolDiscussFragment fragment;
    final Bundle args;
    final DialogFragment dialog;

    WantFriendListener(PoolDiscussFragment poolDiscussFragment, Bundle bundle, DialogFragment dialog) {
        fragment = poolDiscussFragment;
        args = bundle;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A missing position reads as -1; that or a null cursor closes the dialog without a
        // request.
        int cursor = args.getInt("cf_position", -1);
        if(cursor < 0 || fragment.messageCursor==null){
            dialog.dismiss();
            return;
        }
        fragment.messageCursor.moveToPosition(cursor);
        int messageIndex = fragment.messageCursor.getColumnIndex("message");
        int senderIndex = fragment.messageCursor.getColumnIndex("sendername");

        String wantfriendMessage = fragment.messageCursor.getString(messageIndex);
        String senderName = fragment.messageCursor.getString(senderIndex);
        // Example: user Bo, sender Ann and topic T give "Bo <want-to-be-friend note>\n<reference
        // note> Ann\n<from-pool label>: "T"".
        String friendMessage = fragment.userName
                + ' ' + fragment.getHostResources().getString(R.string.wanttobe_friend_note)
                + '\n' + fragment.getHostResources().getString(R.string.reference_by_note)
                + ' ' + senderName
                + '\n' + fragment.getStringRes(R.string.from_pool)
                + ": \"" + fragment.topicTitle + '\"';

        // The target pin is the text before the first colon of the stored message; a message with
        // no colon gives the whole message.
        fragment.catfishApi.addPendingRequest(fragment.poolCallback,
                fragment.userPin,
                wantfriendMessage.split(":")[0], //friend pin
                friendMessage);
        dialog.dismiss();
    }
}
