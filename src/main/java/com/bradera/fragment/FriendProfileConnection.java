/*
 * Receives the bind result for FriendProfileFragment. On connection it stores the binder, cast to
 * CatfishApi, on the fragment, marks it bound, and at once asks the service for the profile of
 * fragment.friendPin, with the answer going to fragment.dbListener.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class FriendProfileConnection implements ServiceConnection {
	final FriendProfileFragment fragment ;
	
	FriendProfileConnection(FriendProfileFragment friendprofilefragment) {
		fragment = friendprofilefragment ;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		fragment.service = (CatfishApi)service ;
		fragment.isBound = true ;
		
		// Both fields are set in onCreate(), and connection callbacks arrive on the main thread
		// after onCreate() has returned.
		fragment.service.fetchFriendProfileInfo(fragment.dbListener, fragment.friendPin) ;
	} // public final void onServiceConnected(ComponentName className, IBinder service) {

	@Override
	public final void onServiceDisconnected(ComponentName arg0) {
		fragment.isBound = false ;
	}

}
