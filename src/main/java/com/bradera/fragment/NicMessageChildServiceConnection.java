package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

/**
 * Assumes the service returns its CatfishApi directly as the binder, which holds only for a
 * service in the same process.
 */
final class NicMessageChildServiceConnection implements ServiceConnection {
	final NicMessageChildFragment fragment;

	NicMessageChildServiceConnection(NicMessageChildFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		fragment.uiService = (CatfishApi) service;
		fragment.serviceBound = true;
		fragment.uiService.addNewNicMessageListener(fragment.serviceEventHandler);
		fragment.uiService.addNewNicMessageListener(fragment.serviceEventHandler);
		// Needs conversationKey, which onCreateView sets only after a successful sender/userPin
		// check.
		fragment.uiService
				.fetchNicConversation(
				fragment.serviceEventHandler, fragment.conversationKey);
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		fragment.serviceBound = false;
	}
}
