/*
 * Handles the send button of the attachment confirmation dialog, choosing one of four actions from
 * the "type" string in the dialog's arguments. "image" and "file" send the file at "filepath"
 * through the fragment's chat service. "fizzlink" hands a JSON payload to the send-via activity.
 * "sticker" sends the sticker JSON from "code". Every branch reads its state from the owning
 * ChatFragment: the bound flag, the message box text, both pins and the pending link fields. The
 * dialog is dismissed afterwards in every case, including an unknown type or an unbound service,
 * where nothing is sent.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.MessageType;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class AttachSendClickListener implements View.OnClickListener {
    /**
     * Owning fragment; this listener reads and clears its fields directly rather than keeping
     * copies.
     */
    final ChatFragment chatFragment;
    /**
     * Dialog arguments; "type" must be present because each branch compares it with compareTo.
     */
    final Bundle args;
    final android.support.v4.app.DialogFragment dialog;

    AttachSendClickListener(ChatFragment chatFragment, Bundle bundle, final android.support.v4.app.DialogFragment dialog) {
        this.chatFragment = chatFragment;
        this.args = bundle;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String attachmentType;
        String filePath;
        String msg;
        // An image goes as "image" unless the format checkbox exists and is unchecked, in which
        // case it is tagged "image_JPEG".
        if (this.args.getString("type").compareTo("image") == 0) {
            attachmentType = "image";
            filePath = this.args.getString("filepath");
            if (chatFragment.imageFormatCheckBox != null && !chatFragment.imageFormatCheckBox.isChecked()) {
                attachmentType = "image_JPEG";
            }
            String str = "@@@ --- mBound? :" + chatFragment.serviceBound;
            // Without a bound service nothing is sent, but the dialog is still dismissed at the
            // end.
            if (chatFragment.serviceBound) {
                msg = chatFragment.messageEditText.getText().toString();
                // An empty message box falls back to the file's name, so "/sdcard/x/pic.png" with
                // no typed text is sent with the caption "pic.png".
                if (msg.compareTo("") == 0) {
                    msg = new File(filePath).getName();
                }
                chatFragment.chatService.sendFileMessage(chatFragment.chatCallback, chatFragment.context, chatFragment.myPin, chatFragment.friendPin, filePath, msg, chatFragment.chatService, attachmentType);
            }
        } else if (this.args.getString("type").compareTo("file") == 0) {
            // Non-image files go through the same send call with the attachment type "data".
            attachmentType = "data";
            filePath = this.args.getString("filepath");
            if (chatFragment.serviceBound) {
                msg = chatFragment.messageEditText.getText().toString();
                if (msg.compareTo("") == 0) {
                    msg = new File(filePath).getName();
                }
                chatFragment.chatService.sendFileMessage(chatFragment.chatCallback, chatFragment.context, chatFragment.myPin, chatFragment.friendPin, filePath, msg, chatFragment.chatService, attachmentType);
            }
        } else if (this.args.getString("type").compareTo("fizzlink") == 0) {
            Intent pickIntent = IntentRouter.createIntent(chatFragment.getActivity(), "com.bradera.ui.SENDVIAACTIVITY");
            try {
                // pendingFileName is expected to hold a JSON object; the typed text is added to it
                // under "message".
                JSONObject fijzzlink = new JSONObject(chatFragment.pendingFileName);
                fijzzlink.put("message", chatFragment.messageEditText.getText().toString());
                filePath = fijzzlink.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                // If pendingFileName is not valid JSON, it is passed on unchanged and the typed
                // text is dropped.
                filePath = chatFragment.pendingFileName;
            }
            String str2 = "json fixzzlink:" + filePath;
            // The send-via activity receives the payload as EXTRA_TEXT, plus the "slink" flag and
            // the link URI.
            pickIntent.putExtra("android.intent.extra.TEXT", filePath);
            pickIntent.putExtra("slink", true);
            pickIntent.putExtra("slinkuri", chatFragment.pendingFilePath);
            try {
                chatFragment.startActivity(pickIntent);
            } catch (Exception e2) {
                Log.e("ChatFragment", "no activity found to handle unknown slink uri");
            } finally {
                // The pending link fields are cleared in finally, so they are reset even when no
                // activity handles the intent.
                chatFragment.pendingFilePath = null;
                chatFragment.pendingFileName = null;
            }
        } else if (this.args.getString("type").compareTo("sticker") == 0 && chatFragment.serviceBound) {
            String code = this.args.getString("code");
            try {
                // The typed text is merged into the sticker JSON; if "code" does not parse, the
                // original code string is sent without it.
                JSONObject sticker = new JSONObject(code);
                sticker.put("message", chatFragment.messageEditText.getText().toString());
                code = sticker.toString();
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
            String str3 = "isi code sticker=" + code;
            chatFragment.chatService.sendStickerMessage(chatFragment.chatCallback, chatFragment.myPin, chatFragment.friendPin, chatFragment.myUsername, code, MessageType.STIKER_MESSAGE);
        }
        this.dialog.dismiss();
    }
}
