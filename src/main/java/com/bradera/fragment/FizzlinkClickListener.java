/*
 * On click, turns the link details stored in the Bundle into a JSON string, stores it with the
 * link type on the fragment as pendingText and pendingType, and opens dialog 5 through
 * DialogFactory with that same Bundle. The Bundle is modified in place, so the caller's object
 * gains the display, type and link keys added here. The owning dialog is dismissed only after the
 * new dialog has been requested.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bradera.dialog.DialogFactory;
import com.dkm.imes.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class FizzlinkClickListener implements View.OnClickListener {
	
	final StatusCommentFragment fragment;
	Bundle extras = null;
	android.support.v4.app.DialogFragment dialog = null;

	public FizzlinkClickListener(StatusCommentFragment fragment_, Bundle savedInstanceState_,
			android.support.v4.app.DialogFragment dialog_) {
		super();
		this.fragment = fragment_;
		this.extras = savedInstanceState_;
		this.dialog = dialog_;
	}
	
	@Override
	public final void onClick(View v) {
		// The local imagePath holds "imagePath" and dataPath holds "dataPath".
		String linkType = extras.getString("sLink");
		String imagePath = extras.getString("imagePath");
		String dataPath = extras.getString("dataPath");
		String objectOwner = extras.getString("objowner");
		long objectSequence = extras.getLong("objsequence");
		
        // The "showname" and "showthumb" entries below are taken from the comment's extras.
		extras.putString("showname", extras.getString("msg"));
        extras.putString("showthumb", extras.getString("imageThumbPath"));
		extras.putString("dialogtitle", fragment.context.getString(R.string.slink_button_title));
		extras.putString("type", "fizzlink");
		if (linkType == null || linkType.compareTo("0") == 0) {
			JSONObject json = new JSONObject();
			
			try {
				json.put("objowner", objectOwner);
				json.put("objsequence", objectSequence);
				if (imagePath != null) {
					json.put("datapath", imagePath);
				}
				// Both paths are written under the same "datapath" key, so when both are present
				// the data path, written second, is the value kept.
				if (dataPath != null) {
					json.put("datapath", dataPath);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String outtext = json.toString();
			Log.e("StatusCommentFragment", "json content:" + outtext + " imagepath:" + imagePath + " datapath:" + dataPath);

			fragment.pendingText = outtext;
			fragment.pendingType = linkType;
			extras.putString("fizzlinkdata", fragment.pendingText);
			extras.putString("fizzlink", fragment.pendingType);
			extras.putString("tag", "StatusCommentFragment");
			DialogFactory.showDialog(
					5,
					extras,
					fragment.getActivity().getSupportFragmentManager(),
					fragment,
					fragment.context);
		} else {
			fragment.pendingType = linkType;
			
			JSONObject json = new JSONObject();
			
			try {
				json.put("slink", "applink://fl.example/" + linkType);
				if (imagePath != null) {
					json.put("imagepath", imagePath);
				}
				if (dataPath != null) {
					json.put("datapath", dataPath);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String outtext = json.toString();
			fragment.pendingText = outtext;
			extras.putString("fizzlinkdata", fragment.pendingText);
			extras.putString("fizzlink", fragment.pendingType);
			extras.putString("tag", "StatusCommentFragment");
			DialogFactory.showDialog(
					5,
					extras,
					fragment.getActivity().getSupportFragmentManager(),
					fragment,
					fragment.context);
		}
		
		dialog.dismiss();
	}
}
