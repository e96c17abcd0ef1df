/*
 * Shares the slink of the upload row picked in a dialog by reading the row from the fragment's
 * cursor, wrapping the link and message in JSON and starting the share activity, and closes the
 * dialog in both branches.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;

import com.bradera.navigation.IntentRouter;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareSlinkClickListener implements View.OnClickListener {
	FizzLinkUploadFragment fragment;
	Bundle args;
	DialogFragment dialog;
	
	ShareSlinkClickListener(FizzLinkUploadFragment fragment, Bundle args, DialogFragment dialog) {
		this.fragment = fragment;
		this.args = args;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		int position = args.getInt("position");
    	this.fragment.cursor.moveToPosition(position);
    	String slink = this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("slink"));
    	String logger = "slink:"+slink;
    	// A null slink, or "0", which the adapter shows as still uploading, has nothing to share,
    	// so the dialog just closes.
    	if (slink == null || slink.compareTo("0") == 0) {
    		dialog.dismiss();
    	} else {
    		// The JSON goes in EXTRA_TEXT with keys slink and message, while the raw slink and an
    		// intentstring extra naming this screen travel as separate extras.
    		JSONObject json = new JSONObject();
        	try {
    			json.put("slink", "fizzlink://links.example/" + slink);
    			json.put("message", this.fragment.cursor.getString(this.fragment.cursor.getColumnIndex("message")));
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
			String jsonString = json.toString();
    		Intent shareIntent = IntentRouter.createIntent(this.fragment.activity, "com.bradera.ui.SENDVIAACTIVITY");
        	shareIntent.setAction(Intent.ACTION_SEND);
        	shareIntent.putExtra(Intent.EXTRA_TEXT, jsonString);
        	shareIntent.putExtra("slink", true);
        	shareIntent.putExtra("slinkuri", slink);
        	shareIntent.putExtra("intentstring", "com.bradera.ui.FizzLinkUpload");
        	// A failure to start the target activity is logged, and the dialog still closes.
        	try {
        		this.fragment.startActivity(shareIntent);
        	} catch (Exception e) {
        		Log.e("FizzLinkUpload", "no activity found to handle unknown slink uri");
            }
        	dialog.dismiss();
    	}
		
	}	
}
