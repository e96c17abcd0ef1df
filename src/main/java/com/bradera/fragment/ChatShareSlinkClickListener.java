package com.bradera.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bradera.dialog.DialogFactory;
import com.dkm.imes.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dismisses the dialog and prepares a share link payload in pendingFileName before opening dialog
 * 5.
 */
public final class ChatShareSlinkClickListener implements View.OnClickListener {

	final ChatFragment chat;
	String slink;
	String imagePath;
	String dataPath;
	android.support.v4.app.DialogFragment dialog;
	String ownerPin;
	long sequence;
	
	public ChatShareSlinkClickListener(ChatFragment chat, String slink, String dataPath, String imagePath, String ownerPin, long sequence, android.support.v4.app.DialogFragment dialog) {
		this.chat = chat;
		this.dialog = null;
		this.slink = slink;
		this.imagePath = imagePath;
		this.dataPath = dataPath;
		this.ownerPin = ownerPin;
		this.sequence = sequence;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.dismiss();
		
		// A null slink or "0" means no link exists yet, so the object is identified by its owner
		// and sequence instead.
		if (this.slink == null || this.slink.compareTo("0")==0) {
			JSONObject json = new JSONObject();
			try {
				json.put("objowner",this.ownerPin);
				json.put("objsequence",this.sequence);
				// Both paths use the "datapath" key, so when both are set the data path replaces
				// the image path.
				if (this.imagePath != null)
					json.put("datapath", this.imagePath);
				if (this.dataPath != null)
					json.put("datapath",this.dataPath);
				
			} catch (JSONException e1) {
				e1.printStackTrace();
				return;
			}
			String toSend = json.toString();
			Log.e("ChatFragment","json content:"+toSend+" imagepath:"+this.imagePath+" datapath:"+this.dataPath);
			
			this.chat.pendingFileName = toSend;
			// In this branch pendingFilePath receives the null or "0" slink value.
			this.chat.pendingFilePath = this.slink;
			
			Bundle args = new Bundle();
			args.putString("dialogtitle", this.chat.context.getString(R.string.slink_button_title));
			args.putString("type", "fizzlink");
			args.putString("tag", "ChatFragment");
			DialogFactory.showDialog(5,
					args, this.chat.getActivity().getSupportFragmentManager(),
					this.chat, this.chat.context);
		}else{
			// With an existing link, the share URL is built from the link id and both paths are
			// kept under separate keys.
			this.chat.pendingFilePath = this.slink;

			JSONObject json = new JSONObject();
			try {
				json.put("slink",
						"bradera://fl.share.example/" + this.slink);
				if (this.imagePath != null)
					json.put("imagepath", this.imagePath);
				if (this.dataPath != null)
					json.put("datapath", this.dataPath);
			} catch (JSONException e1) {
				e1.printStackTrace();
				return;
			}
			String toSend = json.toString();

			this.chat.pendingFileName = toSend;
	
			Bundle args = new Bundle();
			args.putString("dialogtitle", this.chat.context.getString(R.string.slink_button_title));
			args.putString("type", "fizzlink");
			args.putString("tag", "ChatFragment");
			DialogFactory.showDialog(5,
					args, this.chat.getActivity().getSupportFragmentManager(),
					this.chat, this.chat.context);
			}
	}
}
