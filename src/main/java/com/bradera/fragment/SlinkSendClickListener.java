/*
 * Hands a pending link payload to the send-via screen. The typed message is merged into the JSON
 * held in contentStringA, and the result is sent with the link URI from contentStringB. The
 * launching intent's "intentstring" extra is passed on, and both fields are cleared afterwards.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bradera.navigation.IntentRouter;

import org.json.JSONException;
import org.json.JSONObject;

final class SlinkSendClickListener implements View.OnClickListener {
    final PoolDiscussFragment owner;
    final android.support.v4.app.DialogFragment callback;

    SlinkSendClickListener(PoolDiscussFragment owner, android.support.v4.app.DialogFragment callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = IntentRouter.createIntent(this.owner.getActivity(), "com.bradera.ui.SENDVIAACTIVITY");
        String json;
        try {
            // A JSONException here closes the dialog and returns without starting any screen and
            // without clearing the two fields.
            JSONObject object = new JSONObject(this.owner.contentStringA);
            // put replaces any existing "message" key with the current input text.
            object.put("message", this.owner.editText.getText().toString());
            json = object.toString();
            String logMessage = "json fixzzlink:" + json;
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.dismiss();
            return;
        }

        // EXTRA_TEXT carries the merged JSON, and the "slink" and "slinkuri" extras go with it.
        intent.putExtra("android.intent.extra.TEXT", json);
        intent.putExtra("slink", true);
        intent.putExtra("slinkuri", this.owner.contentStringB);
        Bundle extras = this.owner.getActivity().getIntent().getExtras();
        if (extras != null && extras.containsKey("intentstring") && extras.getString("intentstring") != null) {
            intent.putExtra("intentstring", extras.getString("intentstring"));
        }

        // Any launch failure, such as no matching activity, is only logged, and the dialog still
        // closes below.
        try {
            this.owner.activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("PoolDiscussFragment", "no activity found to handle unknown slink uri");
        } finally {
            // finally clears both fields whether or not the start succeeded, so the same payload
            // cannot be sent twice.
            this.owner.contentStringB = null;
            this.owner.contentStringA = null;
        }

        this.callback.dismiss();
    }
}
