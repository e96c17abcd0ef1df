/*
 * Prefills the comment box with a quoted reply to the comment at the dialog's cf_position. The
 * row's message type, read from the fragment's cursor, decides where the text comes from: long
 * messages from LongMessageSplitter by sequence, shared links from the JSON message, contact
 * promotions as a contact name, and anything else from the message column. Afterwards the input
 * takes focus with the caret at the end, and the dialog closes.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.service.LongMessageSplitter;
import com.bradera.service.MessageType;
import com.dkm.imes.R;

final class ReplyClickListener implements View.OnClickListener
{
    private final StatusCommentFragment fragment;
    private final Bundle arguments;
    private final android.support.v4.app.DialogFragment dialog;

    ReplyClickListener(StatusCommentFragment fragment, Bundle arguments, android.support.v4.app.DialogFragment dialog)
    {
        this.fragment = fragment;
        this.arguments = arguments;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        int pos = arguments.getInt("cf_position", -1);
        // A negative position or a null cursor closes the dialog at once; a position past the end
        // leaves it open.
        if(pos >= 0 && fragment.listCursor != null)
        {
            if(pos < fragment.listCursor.getCount())
            {
                fragment.listCursor.moveToPosition(pos);
                int msgIndex = fragment.listCursor.getColumnIndex("message");
                int nameIndex = fragment.listCursor.getColumnIndex("sendername");
                int seqCode = fragment.listCursor.getColumnIndex("sequence");
                int msgTypeIndex = fragment.listCursor.getColumnIndex("messagetype");
                // The stored integer is a MessageType ordinal, so a value outside the enum throws
                // ArrayIndexOutOfBoundsException.
                MessageType msgType = MessageType.values()[fragment.listCursor.getInt(msgTypeIndex)];
                switch(msgType)
                {
                    case LONG_MESSAGE:
                    case LONGSTATUSCOMMENT:
                        // Every reply takes the form name line, quoted text, then an empty line.
                        // For example, sendername X and text hi give @X: , then "hi", then a line
                        // break.
                        fragment.commentInput.setText("@" + fragment.listCursor.getString(nameIndex) + ": " + "\n\"" + LongMessageSplitter.readText(fragment.listCursor.getLong(seqCode)) + "\"" + "\n");
                        break;
                    case SHARE_SLINK_AT_COMMENT:
                    {
                        String tempMsg = fragment.getJsonValue(fragment.listCursor.getString(msgIndex), "message");
                        // A null or empty message field drops the note and its blank line, leaving
                        // only the slink value inside the quotes.
                        if(tempMsg != null && tempMsg.compareTo("") != 0)
                            fragment.commentInput.setText("@" + fragment.listCursor.getString(nameIndex) + ": " + "\n\"" + tempMsg + "\n\n" + fragment.getJsonValue(fragment.listCursor.getString(msgIndex), "slink") + "\"" + "\n");
                        else
                            fragment.commentInput.setText("@" + fragment.listCursor.getString(nameIndex) + ": " + "\n\"" + fragment.getJsonValue(fragment.listCursor.getString(msgIndex), "slink") + "\"" + "\n");
                        break;
                    }
                    case PROMOTECONTACT:
                        // The contact_sending_textshort string, a colon and a line break come
                        // before the contact name derived from the message column.
                        fragment.commentInput.setText("@" + fragment.listCursor.getString(nameIndex) + ": " + "\n\"" + fragment.getString(R.string.contact_sending_textshort) + ":\n" + fragment.getContactName(fragment.listCursor.getString(msgIndex)) + "\"" + "\n");
                        break;
                    default:
                        fragment.commentInput.setText("@" + fragment.listCursor.getString(nameIndex) + ": " + "\n\"" + fragment.listCursor.getString(msgIndex) + "\"" + "\n");
                        break;
                }
                fragment.commentInput.requestFocus();
                // Moving the selection to length() puts the caret after the prefilled text.
                fragment.commentInput.setSelection(fragment.commentInput.length());
                dialog.dismissAllowingStateLoss();
            }
        }
        else
        {
            dialog.dismissAllowingStateLoss();
        }
    }
}
