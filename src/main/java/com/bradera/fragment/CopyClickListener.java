/*
 * Copies the message at a stored list position to the clipboard and dismisses the menu dialog.
 * Position and message column index come from the dialog's arguments, and a missing value (-1)
 * makes the click do nothing and leaves the dialog open. The row's messagetype picks what is
 * copied. Long messages are read back by sequence through LongMessageSplitter, shared links are
 * rebuilt from their JSON, and any other type copies the column as stored.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;

import com.bradera.service.LongMessageSplitter;
import com.bradera.service.MessageType;

final class CopyClickListener implements View.OnClickListener {
final Bundle args;
final ChatFragment fragment;
final android.support.v4.app.DialogFragment dialog;

    CopyClickListener(ChatFragment fragment, Bundle args, android.support.v4.app.DialogFragment dialog) {
        this.fragment = fragment;
        this.args = args;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int messagePos  = args.getInt("conv_position", -1);
        int messageIdx = args.getInt("conv_message_idx", -1);
        if (messagePos < 0 || messageIdx < 0) {
            return;
        }
        fragment.messageCursor.moveToPosition(messagePos);
        int mtpIdx = fragment.messageCursor.getColumnIndex("messagetype");
        int sequenceIdx = fragment.messageCursor.getColumnIndex("sequence");
        // Types are compared by enum ordinal, so the stored integer must follow MessageType's
        // declaration order.
        if (fragment.messageCursor.getInt(mtpIdx) == MessageType.LONG_MESSAGE.ordinal()) {
            // A null clipboard service skips the copy, but the dialog is still dismissed below.
            ClipboardManager clipboardManager = (ClipboardManager)fragment.context.getSystemService(fragment.context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.setText(LongMessageSplitter.readText(
                    fragment.messageCursor.getLong(sequenceIdx)));
            }
        }
        else if (fragment.messageCursor.getInt(mtpIdx) == MessageType.SHARE_SLINK.ordinal()) {
            ClipboardManager clipboardManager = (ClipboardManager)fragment.context.getSystemService(fragment.context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                // A shared link with a nonempty message field is copied as the message, a blank
                // line, then the slink field: message hi and slink L give hi, two newlines, L.
                // Otherwise only the slink is copied.
                String extractedMessage = fragment.getJsonValue(fragment.messageCursor.getString(messageIdx), "message");
                if (extractedMessage != null && extractedMessage.compareTo("") != 0) {
                    clipboardManager.setText(extractedMessage + "\n\n" + 
                        fragment.getJsonValue(fragment.messageCursor.getString(messageIdx), "slink"));
                }
                else {
                    clipboardManager.setText(
                        fragment.getJsonValue(
                            fragment.messageCursor.getString(messageIdx), "slink"));
                }
            }
        }
        else {
            ClipboardManager clipboardManager = (ClipboardManager)fragment.context.getSystemService(fragment.context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.setText(
                    fragment.messageCursor.getString(messageIdx));
            }
        }

        dialog.dismiss();
    }
}
