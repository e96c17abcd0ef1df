/*
 * On connecting, stores the service as the broadcast fragment's sender, clears its active
 * conversations and registers the fragment's callback. It then restores state from a retained
 * fragment: a saved voice path is re-added as a voice item, saved recipients become active
 * conversations with their count shown, and a saved group id starts a child group contact fetch
 * reported to the broadcast callback. Disconnecting only clears showRecipients.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.bradera.service.CatfishApi;
import com.bradera.service.ServiceCallback;

final class VoiceServiceConnection implements ServiceConnection {

	final BroadcastFragment owner;

	VoiceServiceConnection(BroadcastFragment broadcastFragment) {
		this.owner = broadcastFragment;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {

		// retrieve reference to the CatfishApi instance
		owner.broadcastSender = (CatfishApi) service;

		// The active list is cleared next, so only the recipients restored below are active.
		owner.showRecipients = true;

		// clear contact list
		owner.broadcastSender.clearActiveConversations();

		// register callback
		owner.broadcastSender.registerDefaultListener(owner.broadcastCallback);

		// The retained fragment is looked up once and kept on the fragment for later connections.
		if (owner.retainFragment == null)
			owner.retainFragment = RetainFragment.findOrCreate(owner.getActivity().getSupportFragmentManager(),
					"RetainBroadcastFragment");

		Bundle savedInstance = owner.retainFragment.getExtraBundle();
		if (savedInstance != null) {

			owner.voicePath = savedInstance.getString("voice");
			owner.addVoiceItem();
		}

		// add retains into list
		Object[] array = (Object[]) owner.retainFragment.getData();
		if (array != null) {
			for (Object obj : array) {
				// obj + "" turns each retained entry into its string form; for example, the
				// Integer 42 becomes "42" and a null entry becomes "null".
				owner.broadcastSender.setActiveConversation(obj + "", true);
			}

			int size = owner.broadcastSender.getActiveConversations().length;
			owner.updateRecipientsView(size);
		}

		// load saved selected groups
		if (owner.groupId >= 0)
			owner.broadcastSender.fetchChildGroupContacts((ServiceCallback) owner.broadcastCallback, owner.groupId);

	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		owner.showRecipients = false;
	}
}
