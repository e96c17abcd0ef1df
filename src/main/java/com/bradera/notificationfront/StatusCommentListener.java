/*
 * Click handler for a status row. When the sender's pin equals the user's own id, it opens the
 * status comment screen with the profile data kept in preferences. Otherwise it records a
 * STATUS_COMMENT action with the controller and asks the fragment's service for the sender's
 * profile.
 */
package com.bradera.notificationfront;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;

// Opens the own status comments, or asks the service about the sender of the status
final class StatusCommentListener implements View.OnClickListener {
	
	StatusCommentListener(NotificationAdapter adapter, NotificationItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		
		// sendKey must contain a colon, and the text after the first colon is the pin, so "s:42"
		// gives "42".
		String[] names = item.message.sendKey.split(":");
		String frpin = names[1];
		
		String pin = CatfishService.getCatfishId();
			
		if(frpin.equals(pin)){
			Intent i = IntentRouter.createIntent(
					adapter.context,
					"com.bradera.ui.STATUSCOMMENT");
			
			CatfishPreferences pref = CatfishService.getPreferenceStore();
			String username = pref.getString("username", null);
			String mystatus = pref.getString("userstatus", null);
			// Falls back to 0 when no status sequence has been stored.
			long statusSeq = pref.getLong("userstatus_seq", 0);
			
			i.putExtra("userpin", pin);
			i.putExtra("username", username);
			i.putExtra("userstatus", mystatus);
			i.putExtra("userstatusseq", statusSeq);
			i.putExtra("isowner", true);
			
			// The message's sentTime identifies the status, and intentstring carries this screen's
			// route name.
			i.putExtra("sequence", item.message.sentTime);
			i.putExtra("intentstring", "com.bradera.ui.NOTIFICATIONFRONT");
			
			adapter.context.startActivity(i);
		}
		else
		{
			adapter.fragment.controller.requestAction(StatusActionController.STATUS_COMMENT, item.message);
			// statusService must be non-null when this click arrives; there is no bound check on
			// this path.
			adapter.fragment.statusService.fetchFriendProfileInfo(adapter.fragment.controller.getTaskRunner(), frpin);
		}	
	}
	
	// Instance data
	
	final NotificationAdapter adapter;
		
	final NotificationItem item;
}
