/*
 * Routes taps on the chat menu's icons and share entries, identified by view id, to actions on the
 * owning StatusCommentFragment. The attach and emoticon buttons hide the soft keyboard first and
 * keep the expandable menu and the emoticon panel from staying open together. The send button
 * posts the typed comment through the bound service, then clears the input and resets the list
 * margin. Share entries call the fragment's share methods, drop input focus and toggle the menu.
 */
package com.bradera.fragment;

import android.view.ViewGroup;

import com.bradera.customview.IndexListener;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

final class ChatMenuClickListener implements IndexListener {
	/**
	 * Owning fragment; every branch reads or changes its views and service fields directly.
	 */
	final StatusCommentFragment fragment;
	ChatMenuClickListener(final StatusCommentFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onIndexSelected(int index) {
		switch(index) {
		// Each action has a static and a dynamic icon variant, so both ids share one branch.
		case R.id.iv_chat_menu_attach_static:
		case R.id.iv_chat_menu_attach_dynamic:
			fragment.hideKeyboard(fragment.chatMenu.getStaticInput());
			// The emoticon panel is closed only when the menu is about to expand, so the toggle
			// below never opens the menu beside the panel.
			if(!fragment.chatMenu.isExpanded()) {
				if(fragment.emoticonBar.isPanelShown()) fragment.emoticonBar.hidePanel();
			}
			fragment.chatMenu.clearFocusIfNeeded();
			fragment.chatMenu.toggle();
			break;
		case R.id.iv_chat_menu_emoticon_static:
		case R.id.iv_chat_menu_emoticon_dynamic:
			fragment.hideKeyboard(fragment.chatMenu.getStaticInput());
			// Opening the emoticon panel collapses an expanded menu; tapping again while the panel
			// is shown closes it.
			if(!fragment.emoticonBar.isPanelShown()){
				if(fragment.emoticonBar.isPanelShown()) fragment.emoticonBar.hidePanel();
				fragment.emoticonBar.showPanel();
				if(fragment.chatMenu.isExpanded()) fragment.chatMenu.toggle();
			}
			else {
				fragment.emoticonBar.hidePanel();
			}
			fragment.chatMenu.clearFocusIfNeeded();
			break;
		case R.id.iv_chat_menu_voice_static:
		case R.id.iv_chat_menu_voice_dynamic:
			fragment.shareVoice();
			fragment.chatMenu.clearFocusIfNeeded();
			break;
		case R.id.iv_chat_menu_send_static:
			// Empty input is ignored: nothing is sent and the text and layout stay as they are.
			if(fragment.chatMenu.getText().toString().length() > 0) {
        		String message = fragment.chatMenu.getText().toString();
        		String log = "Status Comment Message: "+message;
        		if(message.length() > 0) {
	        		// With the service unbound the comment is not sent, but the input is still
	        		// cleared and the margin reset below.
	        		if(fragment.isBound) {
        				CatfishPreferences preferences = CatfishService.getPreferenceStore();
        				String client_id = CatfishService.getCatfishId();
        				String userName = preferences.getString("username", null);
        				fragment.catfishService.sendFileTypeMessage(fragment.statusCallback, client_id, userName, StatusCommentFragment.userPin, message, StatusCommentFragment.userStatusSeq, MessageType.STATUSCOMMENT);
        				fragment.closePopups();
		        	}
		        	// Clearing the text and setting the list's bottom margin back to
		        	// fragment.bottomMargin returns the layout to its idle state; requestLayout
		        	// applies the new margin.
		        	fragment.chatMenu.setText("");
		        	ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams)fragment.listView.getLayoutParams());
		        	lp.setMargins(0,0,0, fragment.bottomMargin);
		        	fragment.listView.requestLayout();
        		}
        	}
			break;
		// Share entries run their action, drop input focus and toggle the menu that shows them.
		case R.id.video_share_menu:
			fragment.shareVideo();
			fragment.chatMenu.clearFocusIfNeeded();
			fragment.chatMenu.toggle();
			break;
		case R.id.photo_share_menu:
			fragment.sharePhoto();
			fragment.chatMenu.clearFocusIfNeeded();
			fragment.chatMenu.toggle();
			break;
		case R.id.voice_share_menu:
			fragment.shareVoice();
			fragment.chatMenu.clearFocusIfNeeded();
			fragment.chatMenu.toggle();
			break;
		case R.id.promote_menu:
			fragment.promoteContact();
			fragment.chatMenu.clearFocusIfNeeded();
			fragment.chatMenu.toggle();
			break;
		default:
			break;
		}
	}
}
