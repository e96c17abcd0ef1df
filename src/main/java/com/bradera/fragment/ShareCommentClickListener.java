/*
 * Shares the comment at the dialog's cf_position through the SENDVIAACTIVITY screen. The row's
 * MessageType decides where the text comes from: long messages from LongMessageSplitter by
 * sequence, shared links from the JSON message and slink fields, contact promotions as a label
 * plus contact name, and anything else from the message column. The quoted text is carried as
 * Intent.EXTRA_TEXT and ends at the closing quote, with no trailing line break.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.LongMessageSplitter;
import com.bradera.service.MessageType;
import com.dkm.imes.R;

final class ShareCommentClickListener implements View.OnClickListener
{
    private final StatusCommentFragment fragment;
    private final Bundle arguments;
    private final android.support.v4.app.DialogFragment dialog;

    ShareCommentClickListener(StatusCommentFragment fragment, Bundle arguments, android.support.v4.app.DialogFragment dialog)
    {
        this.fragment = fragment;
        this.arguments = arguments;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        int pos = arguments.getInt("cf_position", -1);
        // A negative position or a null cursor just closes the dialog; a position past the end
        // does nothing and leaves the dialog open.
        if(pos >= 0 && fragment.listCursor != null)
        {
            if(pos < fragment.listCursor.getCount())
            {
                fragment.listCursor.moveToPosition(pos);
                int msgIndex = fragment.listCursor.getColumnIndex("message");
                int nameIndex = fragment.listCursor.getColumnIndex("sendername");
                int seqCode = fragment.listCursor.getColumnIndex("sequence");
                int msgTypeIndex = fragment.listCursor.getColumnIndex("messagetype");
                // The messagetype column holds a MessageType ordinal, so a stored value beyond the
                // enum throws before any intent is started.
                MessageType msgType = MessageType.values()[fragment.listCursor.getInt(msgTypeIndex)];
                Intent shareIntent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.SENDVIAACTIVITY");
                switch(msgType)
                {
                    case LONG_MESSAGE:
                    case LONGSTATUSCOMMENT:
                        // For example, sendername X with long text T gives @X: , a line break,
                        // then "T" in quotes.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "@" + fragment.listCursor.getString(nameIndex) + ": " + "\n\"" + LongMessageSplitter.readText(fragment.listCursor.getLong(seqCode)) + "\"");
                        break;
                    case SHARE_SLINK_AT_COMMENT:
                    {
                        String tempMsg = fragment.getJsonValue(fragment.listCursor.getString(msgIndex), "message");
                        // A null or empty message field leaves only the slink value between the
                        // quotes.
                        if(tempMsg != null && tempMsg.compareTo("") != 0)
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "@" + fragment.listCursor.getString(nameIndex) + ": " + "\n\"" + tempMsg + "\n\n" + fragment.getJsonValue(fragment.listCursor.getString(msgIndex), "slink") + "\"");
                        else
                            shareIntent.putExtra(Intent.EXTRA_TEXT,"@" + fragment.listCursor.getString(nameIndex) + ": " + "\n\"" + fragment.getJsonValue(fragment.listCursor.getString(msgIndex), "slink") + "\"");
                        break;
                    }
                    case PROMOTECONTACT:
                        // The fragment's getContactName turns the message column into a contact
                        // name, which follows the contact_sending_textshort label.
                        shareIntent.putExtra(Intent.EXTRA_TEXT,"@" + fragment.listCursor.getString(nameIndex) + ": " + "\n\"" + fragment.getString(R.string.contact_sending_textshort) + ":\n" + fragment.getContactName(fragment.listCursor.getString(msgIndex)) + "\"");
                        break;
                    default:
                        shareIntent.putExtra(Intent.EXTRA_TEXT,"@" + fragment.listCursor.getString(nameIndex) + ": " + "\n\"" + fragment.listCursor.getString(msgIndex) + "\"");
                        break;
                }
                // dialog.dismissAllowingStateLoss() runs only after startActivity returns.
                fragment.getActivity().startActivity(shareIntent);
                dialog.dismissAllowingStateLoss();
            }
        }
        else
        {
            dialog.dismissAllowingStateLoss();
        }
    }
}
