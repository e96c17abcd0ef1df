/*
 * Shares the message at "cf_position" through the app's send-via screen as an ACTION_SEND intent.
 * The text is quoted and prefixed with "@" and the sender's name. Shared links are rebuilt from
 * their stored parts, long messages are read in full through LongMessageSplitter, and other types
 * are sent as stored. An "intentstring" extra from the host activity is passed on before the
 * screen starts.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.LongMessageSplitter;
import com.bradera.service.MessageType;

final class ShareMessageListener implements View.OnClickListener {

    final PoolDiscussFragment fragment;
    final Bundle args;
    final DialogFragment dialog;

    ShareMessageListener(PoolDiscussFragment poolDiscussFragment, Bundle bundle, DialogFragment dialog) {
        fragment = poolDiscussFragment;
        args = bundle;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A missing "cf_position" yields -1, so an absent row and a cleared cursor both end in
        // dialog.dismiss() with nothing sent.
        int cursor = args.getInt("cf_position", -1);
        if(cursor < 0 || fragment.messageCursor==null){
            dialog.dismiss();
            return;
        }
        fragment.messageCursor.moveToPosition(cursor);
        int messageIndex = fragment.messageCursor.getColumnIndex("message");
        int senderIndex = fragment.messageCursor.getColumnIndex("sendername");
        int messageTypeIndex = fragment.messageCursor.getColumnIndex("messagetype");
        int seqIndex = fragment.messageCursor.getColumnIndex("sequence");

        android.content.Intent intent = IntentRouter.createIntent(fragment.activity,"com.bradera.ui.SENDVIAACTIVITY");
        intent.setAction(Intent.ACTION_SEND);
        // For link shares, extractPath is called on the stored string with the keys "message" and
        // "slink" to get the note and the link.
        if(fragment.messageCursor.getInt(messageTypeIndex)==MessageType.SHARE_SLINK_AT_POOL.ordinal()){
            String message = fragment.extractPath(fragment.messageCursor.getString(messageIndex),"message");
            // Example: sender Ann, empty note and link L give @Ann:\n"L"; with the note hi they
            // give @Ann:\n"hi\n\nL".
            if(message==null || message.compareTo("")==0){
                intent.putExtra(Intent.EXTRA_TEXT,
                        "@"+fragment.messageCursor.getString(senderIndex)+":\n"
                                + '"'
                                +fragment.extractPath(fragment.messageCursor.getString(messageIndex),"slink")
                                +'"');
            } else{
                intent.putExtra(Intent.EXTRA_TEXT,
                        "@"+fragment.messageCursor.getString(senderIndex)+":\n"
                                + '"'
                                +message+'\n'+'\n'
                                +fragment.extractPath(fragment.messageCursor.getString(messageIndex),"slink")
                                +'"');
            }
        }else if(fragment.messageCursor.getInt(messageTypeIndex)==MessageType.LONG_MESSAGE.ordinal()
                ||fragment.messageCursor.getInt(messageTypeIndex)==MessageType.BCASTCONFERENCE_LONGMESSAGE.ordinal()){
            //Long messagetype
            String messageText = LongMessageSplitter.readText(fragment.messageCursor.getLong(seqIndex));
            // The full text is looked up by the row's sequence, not taken from the message column.
            intent.putExtra(Intent.EXTRA_TEXT,
                    "@"+fragment.messageCursor.getString(senderIndex)+":\n"
                            +'"'+messageText+'"');
        } else{

            intent.putExtra(Intent.EXTRA_TEXT,
                    "@"+fragment.messageCursor.getString(senderIndex)+":\n"
                    + '"'
                    +fragment.messageCursor.getString(messageIndex)
                    +'"');
        }

        // Only a present, non-null "intentstring" is copied, so the send-via screen sees the
        // host's value unchanged.
        Bundle intentBundle = fragment.getHostActivity().getIntent().getExtras();
        if(intentBundle!=null) {
            if(intentBundle.containsKey("intentstring")){
                if(intentBundle.getString("intentstring")!=null){
                    intent.putExtra("intentstring", intentBundle.getString("intentstring"));
                }
            }
        }
        fragment.activity.startActivity(intent);
        dialog.dismiss();
    }
}
