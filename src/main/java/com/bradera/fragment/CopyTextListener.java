/*
 * Copies the text of one chat row to the system clipboard, then dismisses the dialog. The row is
 * chosen by the "cf_position" argument in PoolDiscussFragment's shared messageCursor. Long
 * messages are read in full through LongMessageSplitter using the row's sequence. Shared links are
 * rebuilt from the parts of the stored message. Every other type is copied as stored.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.ClipboardManager;
import android.view.View;

import com.bradera.service.LongMessageSplitter;
import com.bradera.service.MessageType;

final class CopyTextListener implements View.OnClickListener {

    final PoolDiscussFragment fragment;
    final Bundle args;
    final DialogFragment dialog;

    CopyTextListener(PoolDiscussFragment poolDiscussFragment, Bundle bundle, DialogFragment dialog) {
        fragment = poolDiscussFragment;
        args = bundle;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A missing position reads as -1, so an absent argument and a null cursor both just close
        // the dialog.
        int cursor = args.getInt("cf_position", -1);
        if(cursor < 0 || fragment.messageCursor==null){
            dialog.dismiss();
            return;
        }
        fragment.messageCursor.moveToPosition(cursor);

        int messageIndex = fragment.messageCursor.getColumnIndex("message");
        int messagetypeIndex = fragment.messageCursor.getColumnIndex("messagetype");
        int seqIndex = fragment.messageCursor.getColumnIndex("sequence");

        ClipboardManager clipboard = (ClipboardManager)
                fragment.activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);

        // Message types are stored as enum ordinals, so the int column is compared with ordinal()
        // values.
        if(fragment.messageCursor.getInt(messagetypeIndex)==MessageType.LONG_MESSAGE.ordinal()
                ||fragment.messageCursor.getInt(messagetypeIndex)==MessageType.BCASTCONFERENCE_LONGMESSAGE.ordinal()) {
            String messageText = LongMessageSplitter.readText(fragment.messageCursor.getLong(seqIndex));
            clipboard.setText(messageText);
        }else if(fragment.messageCursor.getInt(messagetypeIndex)==MessageType.SHARE_SLINK_AT_POOL.ordinal()) {
            if(clipboard!=null){
                String message = fragment.extractPath(fragment.messageCursor.getString(messageIndex),"message");
                // An empty note copies only the link; otherwise the note, a blank line and the
                // link, for example note "hi" and link L give "hi\n\nL".
                if(message==null || message.compareTo("")==0){
                    clipboard.setText(fragment.extractPath(fragment.messageCursor.getString(messageIndex),"slink"));
                }else{
                    clipboard.setText(message+'\n'+'\n'+
                            fragment.extractPath(fragment.messageCursor.getString(messageIndex),"slink"));
                }
            }
        } else{
            clipboard.setText(fragment.messageCursor.getString(messageIndex));
        }

        dialog.dismiss();
    }
}
