/*
 * Handles the send button of the type-5 dialog. When the bundle's "type" is "fizzlink", it adds
 * the typed text as "message" to the fragment's linkJson and passes that JSON, a flag and linkUri
 * to the send-via activity. The dialog is dismissed for every type.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.bradera.navigation.IntentRouter;

import org.json.JSONException;
import org.json.JSONObject;

final class SendLinkClickListener implements View.OnClickListener {
    final QrCodeViewerFragment owner;
    final Bundle bundle;
    final EditText input;
    final DialogFragment dialog;

    SendLinkClickListener(QrCodeViewerFragment fragment, Bundle bundle, EditText editText, DialogFragment dialog) {
        owner = fragment;
        this.bundle = bundle;
        input = editText;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        String t = bundle.getString("type");
        if (t.compareTo("fizzlink") == 0) {
            Intent intent = IntentRouter.createIntent(owner.getActivity(), "com.bradera.ui.SENDVIAACTIVITY");
            String text = owner.linkJson;
            try {
                // If linkJson cannot be parsed, the catch below leaves text as the unmodified
                // linkJson, and that is sent.
                JSONObject json = new JSONObject(owner.linkJson);
                json.put("message", input.getText().toString());
                text = json.toString();
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            String debug = "json fixzzlink:" + text;

            intent.putExtra("android.intent.extra.TEXT", text);
            intent.putExtra("slink", true);
            intent.putExtra("slinkuri", owner.linkUri);

            // A failure to start the activity is only logged, so the dialog still closes.
            try {
                owner.startActivity(intent);
            } catch (Exception ex) {
                Log.e("NicQRCodeViewerFragment", "no activity found to handle unknown slink uri");
            } finally {
                // Runs whether or not the activity started, so each link is sent at most once.
                owner.linkUri = null;
                owner.linkJson = null;
            }
        }
        dialog.dismiss();
    }
}
