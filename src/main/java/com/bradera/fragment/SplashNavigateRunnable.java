/*
 * Runs after the splash delay posted by checkSessionTimeout(). When the service was missing, it
 * first starts the client service through the application context. Then, if the fragment is still
 * added, it opens the friend list and finishes the splash activity.
 */
package com.bradera.fragment;

import android.content.Intent;

import com.bradera.navigation.IntentRouter;

final class SplashNavigateRunnable implements Runnable {
	final SplashFragment fragment ;
	SplashNavigateRunnable(SplashFragment splashfragment) {
		fragment = splashfragment ;
	}
	@Override
	public final void run() {
		if( fragment.serviceMissing == true && fragment.getActivity() != null ) {
			Intent serviceIntent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.service.CLIENTSERVICE") ;
			fragment.getActivity().getApplicationContext().startService(serviceIntent) ;
		} // if( fragment.serviceMissing == true ) {
		
		// isAdded() is checked first so nothing starts after the fragment has left its host.
		if( fragment.isAdded() == true ) {
			Intent intent = new Intent() ;
			intent.setClassName(fragment.context, "com.bradera.activity.FriendListActivity");
			fragment.startActivity(intent);
			if( fragment.getActivity() != null ) {
				fragment.getActivity().finish();
			}
		}
	}
} // runnable
