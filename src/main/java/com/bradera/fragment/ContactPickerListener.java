/*
 * Handles the two actions of the recipient top bar: the first opens the friend list to pick a
 * group for a result, and the second closes the screen, reporting the selection count when sending
 * a contact.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Intent;

import com.bradera.customview.RecepientCallback;
import com.bradera.navigation.IntentRouter;

final class ContactPickerListener implements RecepientCallback {
	final BroadcastRecepientFragment fragment;

	ContactPickerListener(BroadcastRecepientFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFirstAction() {
		Intent intent = IntentRouter.createIntent(fragment.getActivity(),
				"com.bradera.FriendsActivity");
		intent.putExtra("getcontact", true);
		intent.putExtra("intentstring",
				"com.bradera.ui.BROADCAST");
		// Request code 1 is the only code DeferredInvokeHandler acts on once the result reaches
		// the fragment's onActivityResult.
		fragment.activity.startActivityForResult(intent, 1);
	}

	@Override
	public final void onSecondAction() {
		if (fragment.sendContact) {
			// The count is the number of ids active in the service; for example three selected
			// contacts give count 3.
			String[] pins = fragment.service.getActiveConversations();
			int count = pins.length;
			Intent returnIntent = new Intent();
			returnIntent.putExtra("count", count);
			fragment.activity.setResult(Activity.RESULT_OK, returnIntent);
		}
		fragment.activity.finish();
	}

}
