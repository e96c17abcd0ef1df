/*
 * Posted with a delay by routeToNextScreen() when no username is stored. It starts the register
 * screen for a result with request code 1, one of the codes SplashFragment.onActivityResult()
 * accepts.
 */
package com.bradera.fragment;

import android.content.Intent;

import com.bradera.navigation.IntentRouter;

final class SplashRegisterRunnable implements Runnable {
	final SplashFragment fragment ;
	SplashRegisterRunnable(SplashFragment splashfragment) {
		fragment = splashfragment ;
	}
	
	@Override
	public final void run() {
		Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.dkm.paytren.RegisterActivity") ;
		if( fragment.getActivity() != null ) {
			fragment.getActivity().startActivityForResult(intent, 1);
		}
	}
} // runnable
