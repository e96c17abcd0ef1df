/*
 * Continues the splash once the UI service is bound. It stores the binder on the fragment, runs
 * the session check that onStart() skipped when the service was missing, and then routes unless
 * that check has turned shouldRoute off.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class SplashServiceConnection implements ServiceConnection {
	final SplashFragment fragment ;
	SplashServiceConnection(SplashFragment splashfragment) {
		fragment = splashfragment ;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		fragment.service = (CatfishApi)service ;
		// isBound is set before routing because routeToNextScreen() accepts a bound service in
		// place of a known id.
		fragment.isBound = true ;

		if( fragment.serviceMissing == true ) {
			fragment.checkSessionTimeout() ;
		}
		if( fragment.shouldRoute == true ) {
			fragment.routeToNextScreen() ;
		}
	} // public final void onServiceConnected(ComponentName className, IBinder service) {

	@Override
	public final void onServiceDisconnected(ComponentName arg0) {
		fragment.isBound = false ;
	}

}
