/*
 * Shares one chat message through the send-via activity as quoted text. The message's cursor row
 * and column come from the dialog arguments. The row's sender pin decides the attribution: the
 * friend's name when it differs from our own pin, otherwise our username. The text has the form
 * @name, a line break, then the content in double quotes. How the content is built depends on the
 * message type read from the row.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.LongMessageSplitter;
import com.bradera.service.MessageType;
import com.dkm.imes.R;

final class ShareMessageClickListener implements View.OnClickListener {
    final ChatFragment chatFragment;
    final Bundle args;
    final android.support.v4.app.DialogFragment dialog;

    ShareMessageClickListener(com.bradera.fragment.ChatFragment chatFragment, Bundle bundle, final android.support.v4.app.DialogFragment dialog) {
        this.chatFragment = chatFragment;
        this.args = bundle;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both keys default to -1, so if either is missing or negative nothing happens and the
        // dialog stays open.
        int position = this.args.getInt("conv_position", -1);
        // This is a column index into the cursor, not a message id; its value is what gets quoted
        // for most types.
        int idx = this.args.getInt("conv_message_idx", -1);
        if (position >= 0 && idx >= 0) {
            chatFragment.messageCursor.moveToPosition(position);
            int mt_idx = chatFragment.messageCursor.getColumnIndex("messagetype");
            chatFragment.messageCursor.getColumnIndex("sendername");
            int seq_idx = chatFragment.messageCursor.getColumnIndex("sequence");
            int p_idx = chatFragment.messageCursor.getColumnIndex("senderpin");
            String pin = chatFragment.messageCursor.getString(p_idx);
            // The stored messagetype integer is used as an ordinal into MessageType.values().
            MessageType mtype = MessageType.values()[chatFragment.messageCursor.getInt(mt_idx)];
            chatFragment.chatMenuView.getStaticInput();
            Intent pickIntent = IntentRouter.createIntent(chatFragment.getActivity(), "com.bradera.ui.SENDVIAACTIVITY");
            // Shared text is quoted and prefixed with the sender's name
            if (mtype == MessageType.LONG_MESSAGE) {
                // Long messages are read back by sequence number. This block runs before the null
                // check below, so their text is set even when the idx column is null.
                if (pin.compareTo(chatFragment.myPin) != 0) {
                    String str = "@" + chatFragment.friendName + ": \n\"";
                    String readText = LongMessageSplitter.readText(chatFragment.messageCursor.getLong(seq_idx));
                    pickIntent.putExtra("android.intent.extra.TEXT", str + readText + "\"");
                } else {
                    pickIntent.putExtra("android.intent.extra.TEXT", "@" + chatFragment.myUsername + ": \n\"" + LongMessageSplitter.readText(chatFragment.messageCursor.getLong(seq_idx)) + "\"");
                }
            }
            String substring;
            // When the idx column is null, only a long message (set above) carries text; every
            // other type opens the activity with no EXTRA_TEXT.
            if (chatFragment.messageCursor.getString(idx) != null) {
                switch (mtype) {
                    // A ping contributes no text, but the share activity is still opened.
                    case PING:
                        break;
                    // The slink column holds JSON; the optional "message" value is placed before
                    // the "slink" value with a blank line between them.
                    case SHARE_SLINK:
                        String substring2;
                        if (pin.compareTo(chatFragment.myPin) != 0) {
                            substring2 = ChatFragment.getJsonValue(chatFragment.messageCursor.getString(idx), "message");
                            // An absent or empty "message" leaves only the link inside the quotes.
                            if (substring2 != null && substring2.compareTo("") != 0) {
                                pickIntent.putExtra("android.intent.extra.TEXT", "@" + chatFragment.friendName + ": \n\"" + substring2 + "\n\n" + ChatFragment.getJsonValue(chatFragment.messageCursor.getString(idx), "slink") + "\"");
                                break;
                            } else {
                                pickIntent.putExtra("android.intent.extra.TEXT", "@" + chatFragment.friendName + ": \n\"" + ChatFragment.getJsonValue(chatFragment.messageCursor.getString(idx), "slink") + "\"");
                                break;
                            }
                        }
                        // Reached only for our own messages, since the friend branch always
                        // breaks; the same layout is used under our username.
                        substring2 = ChatFragment.getJsonValue(chatFragment.messageCursor.getString(idx), "message");
                        if (substring2 != null && substring2.compareTo("") != 0) {
                            substring = "@" + chatFragment.myUsername + ": \n\"" + substring2 + "\n\n" + ChatFragment.getJsonValue(chatFragment.messageCursor.getString(idx), "slink") + "\"";
                            pickIntent.putExtra("android.intent.extra.TEXT", substring);
                            break;
                        } else {
                            substring = "@" + chatFragment.myUsername + ": \n\"" + ChatFragment.getJsonValue(chatFragment.messageCursor.getString(idx), "slink") + "\"";
                            pickIntent.putExtra("android.intent.extra.TEXT", substring);
                            break;
                        }
                    // Repeats the text set before the switch, so the result is the same.
                    case LONG_MESSAGE:
                        if (pin.compareTo(chatFragment.myPin) != 0) {
                            substring = "@" + chatFragment.friendName + ": \n\"" + LongMessageSplitter.readText(chatFragment.messageCursor.getLong(seq_idx)) + "\"";
                            pickIntent.putExtra("android.intent.extra.TEXT", substring);
                            break;
                        }
                        substring = "@" + chatFragment.myUsername + ": \n\"" + LongMessageSplitter.readText(chatFragment.messageCursor.getLong(seq_idx)) + "\"";
                        pickIntent.putExtra("android.intent.extra.TEXT", substring);
                        break;
                    case PERSONCONTACT:
                        if (pin.compareTo(chatFragment.myPin) != 0) {
                            // A contact card is shown as a localized label followed by the names
                            // extracted from the stored contact data.
                            substring = "@" + chatFragment.friendName + ": \n\"" + chatFragment.getString(R.string.contact_sending_textshort) + ":\n" + ChatFragment.getContactNames(chatFragment.messageCursor.getString(idx)) + "\"";
                            pickIntent.putExtra("android.intent.extra.TEXT", substring);
                            break;
                        }
                        substring = "@" + chatFragment.myUsername + ": \n\"" + chatFragment.getString(R.string.contact_sending_textshort) + ":\n" + ChatFragment.getContactNames(chatFragment.messageCursor.getString(idx)) + "\"";
                        pickIntent.putExtra("android.intent.extra.TEXT", substring);
                        break;
                    default:
                        // For any other type, the raw column value is quoted, e.g. "hi" from the
                        // friend becomes @friend, a newline, then "hi" in quotes.
                        if (pin.compareTo(chatFragment.myPin) != 0) {
                            substring = "@" + chatFragment.friendName + ": \n\"" + chatFragment.messageCursor.getString(idx) + "\"";
                            pickIntent.putExtra("android.intent.extra.TEXT", substring);
                            break;
                        }
                        substring = "@" + chatFragment.myUsername + ": \n\"" + chatFragment.messageCursor.getString(idx) + "\"";
                        pickIntent.putExtra("android.intent.extra.TEXT", substring);
                        break;
                }
            }
            // The activity is started for every type that reaches this point, and the dialog is
            // closed afterwards.
            chatFragment.getActivity().startActivity(pickIntent);
            this.dialog.dismiss();
        }
    }
}
