/*
 * Handles selections in a friend-list menu where the index is a resource id: update-all calls
 * updateAllFriends on the friend service, optimize-memory opens a DialogFactory dialog and toggles
 * the bottom list, profile passes the stored name, status and id to the action listener, and any
 * other id becomes a tab index.
 */
package com.bradera.fragment;

import android.os.Bundle;

import com.bradera.customview.IndexSelectionListener;
import com.bradera.dialog.DialogFactory;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

final class CatfishMenuListener implements IndexSelectionListener {
	
	FriendListFragment fragment;
	
	CatfishMenuListener(FriendListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onIndexSelected(int index) {
		switch(index) {
			case R.id.catfish_update_all :
				// Updating all friends needs the bound service, so while it is not bound this
				// selection does nothing.
				if (this.fragment.serviceBound) {
					CatfishService.getCatfishId();
					this.fragment.friendService.updateAllFriends(this.fragment.friendServiceCallback);
				}
				break;
			case R.id.catfish_optimize_memory :
				Bundle args = new Bundle();
				args.putString("tag", "FriendListFragment");
				DialogFactory.showDialog(35, args, this.fragment.activity.getSupportFragmentManager(), this.fragment, this.fragment.context);
				this.fragment.bottomFriendList.toggle();
				break;
			case R.id.catfish_profile :
				CatfishService.getPreferenceStore();
				CatfishPreferences prefs = CatfishService.getPreferenceStore();
				String userName = prefs.getString("username", null);
				String userStatus = prefs.getString("userstatus", null);
				String userPin = CatfishService.getCatfishId();
				Bundle prefsbundle = new Bundle();
				prefsbundle.putString("userpin", userPin);
				prefsbundle.putString("username", userName);
				prefsbundle.putString("userstatus", userStatus);
				this.fragment.actionListener.onLoadData(prefsbundle);	
				break;
			default :
				// Ids without their own case end up here, so a new menu entry with its own action
				// needs a case above this one.
				this.fragment.actionListener.setTabIndex(index);
				if (this.fragment.bottomFriendList.isExpanded()) {
					this.fragment.bottomFriendList.toggle();
				}
				break;
		}
	}

}
