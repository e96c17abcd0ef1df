/*
 * Connects FriendsNewRequestFragment to the UI service. On connect it stores the API, marks the
 * fragment bound and at once fetches all friend requests into the fragment's request listener. On
 * disconnect it leaves the fragment's fields unchanged.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class RequestServiceConnection implements ServiceConnection {
	 RequestServiceConnection(
			FriendsNewRequestFragment friendsnewrequestfragment) {
		super();
		this.fragment = friendsnewrequestfragment;
	}

	public final void onServiceConnected(ComponentName componentname,
			IBinder ibinder) {
		fragment.service = (CatfishApi) ibinder;
		fragment.serviceBound = true;
		fragment.service.fetchAllFriendRequests(fragment.requestListener);
	}

	public final void onServiceDisconnected(ComponentName componentname) {
	}
	final FriendsNewRequestFragment fragment;
}
