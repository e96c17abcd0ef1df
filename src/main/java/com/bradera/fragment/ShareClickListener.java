/*
 * Handles the picker's status button. For an ordinary share it sets shareMode to 2 and opens
 * dialog 45, whose message box SendViaFragment wires up. For a slink share it sends straight
 * through the bound service and then closes the activity. The picker is dismissed in every case,
 * even when the service is not bound.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;

import com.bradera.dialog.DialogFactory;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.bradera.setting.CatfishPreferences;

final class ShareClickListener implements View.OnClickListener {
	final SendViaFragment fragment;
	final DialogFragment dialog;
	ShareClickListener(SendViaFragment fragmentContact,DialogFragment dialog) {
		this.fragment = fragmentContact;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (!this.fragment.slink){

			this.fragment.shareMode = 2;
			Bundle args = new Bundle();
			args.putString("tag","SendViaFragment");
			DialogFactory.showDialog(45, null,
					this.fragment.getFragmentManager(), this.fragment,this.fragment.activity);

		} else {
			Bundle data = new Bundle();
			if(fragment.shareService==null){
				Log.e("SendViaFragment",
						"ERROR: Unbound to Service. TODO: Handle this situation");
			} else {
				// The user's own id is passed as both id arguments of each send below.
				String fizzUserId = CatfishService.getCatfishId();
				String message = data.getString("message");
				// No text means the share was a stream, so sharedUri holds the resolved path,
				// which is sent as status media.
				if(fragment.sharedText==null){
					try{
						CatfishPreferences prefs = CatfishService.getPreferenceStore();
						long statusSeq = prefs.getLong("userstatus_seq", 0);
						String path = this.fragment.sharedUri.getPath();
						// A path ending in .jpg or .jpeg, written all in lower or all in upper
						// case, is typed image_JPEG; any other path, such as a .png, stays image.
						String type = "image";
						if(path!=null && path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".JPG") || path.endsWith(".JPEG") )
							type = "image_JPEG";
						this.fragment.shareService.sendStatusMedia(this.fragment.presenter,this.fragment.activity,fizzUserId,fizzUserId,fragment.sharedUri.getPath(),message,statusSeq,this.fragment.shareService,type);
					}catch(Exception e){
						e.printStackTrace();
					}
				} else {
					CatfishPreferences prefs = CatfishService.getPreferenceStore();
					String username = prefs.getString("username", null);
					long statusSeq = prefs.getLong("userstatus_seq", 0);
					String data_share = this.fragment.sharedText;
					if(message!=null && message.compareTo("")!=0){
						data_share = message+" :\n"+fragment.sharedText ;
					}
					if(!this.fragment.slink){
						this.fragment.shareService.sendFileTypeMessage(this.fragment.presenter,fizzUserId,username,fizzUserId,data_share,statusSeq,MessageType.STATUSCOMMENT);
					}
					else{
						// A missing or empty slinkUri sends the raw text through
						// storeFizzlinkAndSend; otherwise the text goes out directly as a
						// SHARE_SLINK_AT_COMMENT message.
						if(this.fragment.slinkUri==null || this.fragment.slinkUri.compareTo("")==0){
							this.fragment.shareService.storeFizzlinkAndSend(this.fragment.presenter,fizzUserId,fizzUserId,username,this.fragment.sharedText,MessageType.SHARE_SLINK_AT_COMMENT,this.fragment.activity,1,statusSeq);	
						} else {
							String debug = "Send fizzlink"+fragment.sharedText+" to :"+statusSeq;
							this.fragment.shareService.sendFileTypeMessage(this.fragment.presenter,fizzUserId,username,fizzUserId,this.fragment.sharedText,statusSeq,MessageType.SHARE_SLINK_AT_COMMENT);
						}
					}
				}
				// The activity finishes only after a send attempt; with no service it stays open.
				fragment.activity.finish();
			}
		}
		dialog.dismiss();
	}
}
