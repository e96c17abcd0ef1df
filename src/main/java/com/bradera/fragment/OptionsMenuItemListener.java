/*
 * Handles a selected options item by id, acting only when the id belongs to an item of the given
 * menu. Gallery opens a gallery activity for this status's conversation, labelled with the user
 * name for the owner and the alias otherwise. end_conversation asks the bound service to delete
 * the status comment conversation, and clear_text empties the comment input.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.Menu;

import com.bradera.customview.IntListener;
import com.bradera.navigation.IntentRouter;
import com.dkm.imes.R;

final class OptionsMenuItemListener implements IntListener {
	final StatusCommentFragment fragment;
	final Menu menu;
	OptionsMenuItemListener(final StatusCommentFragment fragment, Menu menu) {
		this.fragment = fragment;
		this.menu = menu;
	}
	
	@Override
	public final void onIndexSelected(int index) {
		// Ids that match no item currently in the menu do nothing.
		for(int i = 0; i < menu.size(); i++) {
			if(menu.getItem(i).getItemId() == index) {
				switch(index) {
				case R.id.gallery_menu:
					Intent sharing = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.GALLERYVIEWALLITEMGROUPACTIVITY");
					sharing.putExtra("modeView", 2);
					sharing.putExtra("conversation_key", StatusCommentFragment.userPin);
					if(StatusCommentFragment.isOwner) sharing.putExtra("user", StatusCommentFragment.userName);
					else sharing.putExtra("user", StatusCommentFragment.userAlias);
					sharing.putExtra("intentstring", fragment.getArguments().getString("intentstring"));
					// This branch starts the activity itself instead of handing extras to
					// actionListener.
					fragment.startActivity(sharing);
					break;
				case R.id.end_conversation:
					
					if(fragment.isBound) fragment.catfishService.deleteStatCommConversation(fragment.statusCallback, StatusCommentFragment.userPin, StatusCommentFragment.userStatusSeq);
					break;
				case R.id.clear_text:
					fragment.chatMenu.setText("");
				default:
					break;
				}
			}
		}
	}
}
