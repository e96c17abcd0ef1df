/*
 * Builds a share intent from the hosting activity's data uri and the note typed into the download
 * fragment's message field, starts it if possible, then closes the dialog.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.bradera.navigation.IntentRouter;

import org.json.JSONException;
import org.json.JSONObject;

final class SlinkShareClickListener implements View.OnClickListener {
    final FizzlinkDownloadFragment fragment;
    final android.support.v4.app.DialogFragment dialog;

    SlinkShareClickListener(FizzlinkDownloadFragment fragment, android.support.v4.app.DialogFragment dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Uri data = fragment.activity.getIntent().getData();
        String cleanSlinkUri = data.getScheme() + "://" + data.getHost() + "/" + data.getLastPathSegment();
        JSONObject shareJson = new JSONObject();
        try {
            shareJson.put("slink", cleanSlinkUri);
            String note = fragment.messageInput.getText().toString();
            shareJson.put("message", note);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        String shareText = shareJson.toString();
        Intent shareIntent = IntentRouter.createIntent(fragment.activity, "com.bradera.ui.SENDVIAACTIVITY");
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.putExtra("slink", true);
        // slinkuri carries the fragment's downloadKey, not the rebuilt link above.
        shareIntent.putExtra("slinkuri", fragment.downloadKey);
        shareIntent.putExtra("intentstring", "com.bradera.ui.POOLLIST");
        try {
            fragment.startActivity(shareIntent);
        } catch (Exception e) {
            // A failed start is only logged, and the dialog is still dismissed below.
            Log.e("FizzlinkDownloadFragment", "no activity found to handle unknown slink uri");
        }
        dialog.dismiss();
    }
}
