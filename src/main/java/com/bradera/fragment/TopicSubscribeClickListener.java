/*
 * Asks the service to refresh the pool conversation for the current user and the fragment's topic
 * when tapped.
 */
package com.bradera.fragment;

import android.view.View;

final class TopicSubscribeClickListener implements View.OnClickListener {
	final PoolMemberFragment fragment;
	
	TopicSubscribeClickListener(PoolMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.serviceClient.refreshPoolConversation(PoolMemberFragment.currentUserId, fragment.topicKey);	
	}
}
