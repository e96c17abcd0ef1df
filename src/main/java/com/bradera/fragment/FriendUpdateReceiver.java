/*
 * Refreshes the contact list when a broadcast carries a friendpin extra, by asking the fragment's
 * catfishService to fetch contacts with statusCallback as the listener. Intents without that extra
 * are ignored, and catfishService must already be bound when a broadcast arrives.
 */
package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FriendUpdateReceiver extends BroadcastReceiver {
	final StatusCommentFragment fragment ;
	FriendUpdateReceiver(StatusCommentFragment statuscommentfragment) {
		fragment = statuscommentfragment ;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		if( (intent == null) || (intent.getStringExtra("friendpin") == null) ) {
		} else {
			fragment.catfishService.fetchContactList(fragment.statusCallback, false) ;
		} // if( (intent == null) || (intent.getStringExtra("friendpin") == null) ) {
	} // public final void onReceive(Context context, Intent intent) {
}
