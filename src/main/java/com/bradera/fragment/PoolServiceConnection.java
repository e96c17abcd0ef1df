/*
 * Connects a PoolListFragment to the Catfish service once the binder arrives. It stores the binder
 * as the fragment's CatfishApi and marks the fragment bound. It then registers the fragment's
 * shared service listener for many event kinds, requests topics and contacts, and starts that
 * listener. Finally it builds the adapter and flushes queued messages. On disconnect only the
 * bound flag is cleared; poolService keeps its last value.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;

/**
 * Binds a {@link PoolListFragment} to the Catfish service.
 */
final class PoolServiceConnection implements ServiceConnection {
    final PoolListFragment fragment;

    PoolServiceConnection(final PoolListFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void onServiceConnected(final ComponentName className, final IBinder service) {
        // The cast assumes the binder implements CatfishApi; any other binder throws
        // ClassCastException here.
        this.fragment.poolService = (CatfishApi)service;
        this.fragment.serviceBound = true;

        PoolListFragment.loadUserInfo();

        this.fragment.poolService.registerDefaultListener(fragment.service);

        this.fragment.poolService.fetchTopics(fragment.service);

        this.fragment.poolService.addNewFriendListener(fragment.service);

        this.fragment.poolService.addTypingListener(fragment.service);
        this.fragment.poolService.fetchGroupContacts(fragment.service);

        this.fragment.poolService.fetchAllContacts(fragment.service);
        this.fragment.poolService.addTopicMemberListener(fragment.service);
        this.fragment.poolService.addDataFileReceivedListener(fragment.service);
        this.fragment.poolService.addStatusCommentListener(fragment.service);
        
        this.fragment.poolService.addPingListener(fragment.service);

        this.fragment.poolService.addNewThemeListener(fragment.service);

        this.fragment.poolService.addNewTopicListener(fragment.service);
        this.fragment.poolService.addNewTopicListener(fragment.service);

        // The listener is started only after every registration and fetch request above has been
        // issued.
        this.fragment.service.start();

        this.fragment.poolService.triggerRefresh();
        this.fragment.poolService.clearNotification(CatfishService.chatNotifyId);	
        this.fragment.initAdapter();
        // Pending messages are flushed last, once poolService is set, serviceBound is true and the
        // adapter exists.
        PoolListFragment.flushPendingMessages();
	}

	@Override
	public final void onServiceDisconnected(final ComponentName className) {
        this.fragment.serviceBound = false;
	}
}
