/*
 * When the service is bound, sends a sticker message to the pool topic. The sticker JSON from the
 * "code" argument gets the input text added as "message". The dialog is dismissed in every case.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bradera.service.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

final class StickerSendClickListener implements View.OnClickListener {
    final PoolDiscussFragment owner;
    final EditText input;
    final Bundle args;
    final android.support.v4.app.DialogFragment callback;

    StickerSendClickListener(PoolDiscussFragment owner, EditText input, Bundle args, android.support.v4.app.DialogFragment callback) {
        this.owner = owner;
        this.input = input;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        this.input.getText().toString();
        if (this.owner.serviceBound) {
            String code = this.args.getString("code");
            // If "code" is not valid JSON, the stack trace is printed and the original string is
            // sent unchanged.
            try {
                JSONObject object = new JSONObject(code);
                object.put("message", this.input.getText().toString());
                code = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String logMessage = "isi code sticker=" + code;
            // Resets sequence to 0 before each send, as the text send does.
            this.owner.sequence = 0;
            // Sent with type STIKER_MESSAGE_POOL, the same value the return button uses when it
            // updates autoplay.
            this.owner.catfishApi.sendPoolStickerMessage(this.owner.poolCallback, this.owner.topicKey, this.owner.userPin, this.owner.userName, code, MessageType.STIKER_MESSAGE_POOL);
        }

        // The dialog also closes when the service is unbound, in which case the click sends
        // nothing.
        this.callback.dismiss();
    }
}
