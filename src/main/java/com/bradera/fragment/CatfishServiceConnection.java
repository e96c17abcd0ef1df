/*
 * Wires a pool member screen to the bound service. On connect, the binder becomes the fragment's
 * API client and the bound flag is set. The pool conversation is then refreshed and the controller
 * is registered for topic member updates. Next the topic's members and the contact list are
 * requested, and the controller is started if present. On disconnect only the flag is cleared.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class CatfishServiceConnection implements ServiceConnection {
	final PoolMemberFragment fragment;
	
	CatfishServiceConnection(PoolMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName,
			IBinder iBinder) {

		this.fragment.serviceClient = (CatfishApi) iBinder;
		this.fragment.serviceBound = true;
		this.fragment.serviceClient.refreshPoolConversation(PoolMemberFragment.currentUserId, fragment.topicKey);
		this.fragment.serviceClient.addTopicMemberListener(fragment.controller);
		this.fragment.serviceClient.fetchConferenceMembers(fragment.controller,
				fragment.topicKey);
		this.fragment.serviceClient.fetchContactList(fragment.controller, false);
		if (this.fragment.controller != null) {
			this.fragment.controller.start();
		}
		String logLine = "topic_keynya  : " +  fragment.topicKey;

	}
	
	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		this.fragment.serviceBound = false;
	}

}
