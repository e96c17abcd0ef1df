/*
 * Fills the fragment's chat input with a quote of the message at the position stored under
 * cf_position, read from the fragment's shared message cursor. How the quoted text is built
 * depends on the row's message type. The dialog is dismissed on every path. The quoted flag is set
 * only when text was inserted.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.service.LongMessageSplitter;
import com.bradera.service.MessageType;

final class QuoteMessageClickListener implements View.OnClickListener {
    final Bundle arguments;
    final android.support.v4.app.DialogFragment dialog;
    final PoolDiscussFragment owner;

    @Override
    public final void onClick(View view) {
        int columnIndex=-1;
        // A missing key gives -1, which is handled like a null cursor: the dialog is dismissed and
        // nothing is quoted.
        int position=arguments.getInt("cf_position",-1);  //$NON-NLS-1$
        if((position>=0)&&(owner.messageCursor!=null)) {
            // The cursor belongs to the fragment, so moving it here also changes the fragment's
            // current row, and every column read below depends on this move.
            owner.messageCursor.moveToPosition(position);
            columnIndex=owner.messageCursor.getColumnIndex("message");  //$NON-NLS-1$
            int finalIndex = owner.messageCursor.getColumnIndex("sendername");  //$NON-NLS-1$
            int typeIndex = owner.messageCursor.getColumnIndex("messagetype");  //$NON-NLS-1$
            int sequenceIndex = owner.messageCursor.getColumnIndex("sequence");  //$NON-NLS-1$
            // The type column holds MessageType ordinals, so reordering that enum changes which
            // branch a stored row takes.
            if(owner.messageCursor.getInt(typeIndex)==MessageType.SHARE_SLINK_AT_POOL.ordinal()) {
                String _message = PoolDiscussFragment.extractPath(owner.messageCursor.getString(
                                                   columnIndex),"message");
                // If the message part is null or empty, the quote holds only the slink part, as
                // @name, a newline, then the quoted slink; otherwise the message and the slink are
                // separated by a blank line.
                if((_message==null)
                        ||(_message.compareTo("")==0)) { //$NON-NLS-1$
                    owner.chatMenuView.setText("@"+  //$NON-NLS-1$
                                         owner.messageCursor.getString(finalIndex)+":\n\""+ //$NON-NLS-1$
                                         (PoolDiscussFragment.extractPath(owner.messageCursor.getString(
                                                 columnIndex),"slink")+"\"\n") //$NON-NLS-1$
                                         );
                } else {
                    owner.chatMenuView.setText("@"+  //$NON-NLS-1$
                                         owner.messageCursor.getString(finalIndex)+":\n\""+ //$NON-NLS-1$
                                         (_message+
                                          "\n\n"+PoolDiscussFragment.extractPath(owner.messageCursor.getString(columnIndex),
                                                             "slink")+"\"\n") //$NON-NLS-1$
                                         );
                }
            } else if ((owner.messageCursor.getInt(typeIndex)==MessageType.LONG_MESSAGE.ordinal())
                    || (owner.messageCursor.getInt(typeIndex)==MessageType.BCASTCONFERENCE_LONGMESSAGE.ordinal())){
                // Long messages take their full text from LongMessageSplitter, looked up by the
                // row's sequence value, instead of from the message column.
                owner.chatMenuView.setText("@"+  //$NON-NLS-1$
                                     owner.messageCursor.getString(finalIndex)+":\n\""+ //$NON-NLS-1$
                                LongMessageSplitter.readText(owner.messageCursor.getLong(sequenceIndex))+"\"\n");
            }else {
                owner.chatMenuView.setText("@"+  //$NON-NLS-1$
                                     owner.messageCursor.getString(finalIndex)+":\n\""+ //$NON-NLS-1$
                                     owner.messageCursor.getString(columnIndex)+"\"\n");
            }
            dialog.dismiss();
            // Focus moves to the static input, and the caret is placed at the length of the new
            // text so the user types after the quote.
            owner.chatMenuView.getStaticInput().requestFocus();
            owner.chatMenuView.getStaticInput().setSelection(
                owner.chatMenuView.getText().length());
            owner.quoted=true;
        } else {
            dialog.dismiss();
        }
    }

    QuoteMessageClickListener(PoolDiscussFragment b, Bundle bundle, android.support.v4.app.DialogFragment h1) {
        owner = b;
        arguments = bundle;
        dialog = h1;
    }
}
