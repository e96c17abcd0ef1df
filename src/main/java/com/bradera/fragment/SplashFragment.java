/*
 * Decides which screen follows the splash. After the activity is created, it binds to the UI
 * service; SplashServiceConnection then calls checkSessionTimeout() when the service instance was
 * missing, and routeToNextScreen() while shouldRoute is true. checkSessionTimeout() handles users
 * already logged in by email, turning shouldRoute off and opening the friend list either at once
 * or after a delay. routeToNextScreen() walks the password reset, email registration, activation
 * and username checks, starting the matching activity. A failed or unrecognised activity result
 * closes the splash, and the session time is kept in the default SharedPreferences.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bradera.activity.EmailRegisterActivity;
import com.bradera.activity.ResetPasswordActivationActivity;
import com.bradera.activity.SplashScreenActivity;
import com.bradera.activity.VerifyActivity;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

public final class SplashFragment extends Fragment {
	CatfishApi				service 			= null ;
	boolean 				isBound 			= false ;
	/**
	 * Set to false by checkSessionTimeout() for logged-in email users, so the connection callback
	 * does not route them a second time.
	 */
	boolean					shouldRoute			= true ;
	
	/**
	 * True when CatfishService.getInstance() was null at onActivityCreated(). In that case
	 * onStart() skips the session check, the connection callback runs it instead, and
	 * SplashNavigateRunnable starts the client service.
	 */
	boolean					serviceMissing		= false ;

	/**
	 * Delay in milliseconds before the posted runnables open the next screen.
	 */
	private int 			delayMillis 		= 1500 ;
	Context 				context 			= null ;
	private SplashScreenActivity splashActivity	= null ;
	ServiceConnection serviceConnection = new SplashServiceConnection(this) ;

	final void checkSessionTimeout() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context) ;
		boolean alreadyLogin = sp.getBoolean("alreadyCFUser", false) ;
		boolean registeredByEmail = sp.getBoolean("email_register", false) ;
		
		// Only users flagged both as already logged in and as registered by email take this path;
		// all others keep shouldRoute true for routeToNextScreen().
		if( (alreadyLogin) && (registeredByEmail) ) {
			shouldRoute = false ;
			long sessionTimeOut 			= 0;
			Resources resource 				= getResources() ;
			// The resource must hold a plain integer, because it is parsed with Long.parseLong and
			// compared with a difference in milliseconds.
			String timeOut 					= resource.getString(R.string.two_hours) ;
			long timeSpalsh 				= sp.getLong("last_time_spalsh", 0L) ;
			long currentTimeInMillisecond 	= System.currentTimeMillis() ;
			// Milliseconds since the last saved splash; with no saved time the default 0 makes
			// this the full current time. For example, saved 1,000,000 and now 1,600,000 gives
			// 600,000, which takes the delayed branch only if the resource parses to at most
			// 600,000.
			sessionTimeOut 					= currentTimeInMillisecond - timeSpalsh ;
			
			// Within the timeout window the splash delay is skipped
			if( (sessionTimeOut >= Long.parseLong(timeOut)) || (serviceMissing == true) ) {
				// On this path the saved time is renewed only in the delayed branch, and the
				// direct branch keeps the old value.
				sp.edit().putLong("last_time_spalsh", currentTimeInMillisecond).commit() ;
				new Handler().postDelayed(new SplashNavigateRunnable(this), delayMillis);
			} else {
				Intent intent = new Intent() ;
				intent.setClassName(context, "com.bradera.activity.FriendListActivity") ;
				startActivity(intent) ;
				getActivity().finish() ;
			} // if( (sessionTimeOut >= Long.parseLong(timeOut)) || (serviceMissing == true) ) {
		} // if( (alreadyLogin) && (registeredByEmail) ) {
	} // final void checkSessionTimeout() {

	public static SplashFragment newInstance(Bundle args) {
		SplashFragment f = new SplashFragment(); 
	    f.setArguments(args) ;
	    return f ;
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy() ;
		// Unbinds without checking isBound; the bind in onActivityCreated() always runs before this.
		getActivity().getApplicationContext().unbindService(serviceConnection) ;
		
		// The fields are cleared after unbinding, so the fragment no longer holds the service
		// binder.
		service = null ;
		serviceConnection = null ;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout rel_splash = (RelativeLayout)inflater.inflate(R.layout.splashfragment, container, false) ;
		
		return rel_splash ;
	}
	
	/**
	 * Needs the preference store, and for any routing either a known id or a bound service. With
	 * no store it finishes the splash activity; with neither id nor binding it does nothing.
	 */
	public final void routeToNextScreen() {
		CatfishPreferences pref = CatfishService.getPreferenceStore() ;
		if( pref == null ) {
			splashActivity.finish() ;
		} else {
			String username = pref.getString("username", null) ;
			String id = CatfishService.getCatfishId() ;
			boolean launch = false ;
			if( (id != null) || (isBound) ) {
				String userName = "usename    : " + username ;
				int locked = pref.getInt("reset_password", 0) ;
				// The checks run in order: a reset_password value of 2, then email registration,
				// then email activation, then a missing username. The first one that matches
				// decides the screen, and only a complete profile falls through to launch.
				if( locked == 2 ) {
					Intent intent = new Intent(context, ResetPasswordActivationActivity.class) ;
					if( getActivity() != null ) {
						getActivity().startActivity(intent);
						getActivity().finish();
						return ;
					}
					launch = true ;
				} else if ( pref.getBoolean("email_register", false) == false ) {
					Intent intent = new Intent(context, EmailRegisterActivity.class);
					if( getActivity() != null ) {
						// Request codes 3, 4 and 1 come back through onActivityResult(int,int,Intent); RESULT_OK
						// re-runs this routing.
						getActivity().startActivityForResult(intent, 3);
					} 
				} else if ( pref.getBoolean("email_activation", false) == false ){
					Intent intent = new Intent(context, VerifyActivity.class);
					intent.putExtra("is_from_outside", true);
					if( getActivity() != null ) {
						getActivity().startActivityForResult(intent, 4);
					}
				} else if( username == null ) {
					// With no username stored, registration starts after the delay through
					// SplashRegisterRunnable, using request code 1.
					new Handler().postDelayed(new SplashRegisterRunnable(this), delayMillis);
					
					String nb = CatfishService.getCatfishId() ;
				} else {
					launch = true ;
				}
				if(  launch  ) {
					// Marks the user as logged in and stores the splash time that
					// checkSessionTimeout() measures from on the next start.
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context) ;
					
					sp.edit().putBoolean("alreadyCFUser", true).commit() ;
					Intent intent = new Intent() ;
					intent.setClassName(context, "com.bradera.activity.FriendListActivity") ;
					startActivity(intent) ;
					getActivity().finish() ;
					sp.edit().putLong("last_time_spalsh", System.currentTimeMillis()).commit() ;
				} // if(  launch  ) {
			} else { // if( (id != null) || (isBound) ) {
				String notbound = "Splash : notbound = " + username ;
			} // if( (id != null) || (isBound) ) {
		} // if( pref == null ) {
	} // public final void routeToNextScreen() {

	
	@Override
	public final void onActivityResult(final int requestCode, int resultCode, Intent data) {
		String log = "onActivityResult: REQUESTCODE=" + String.valueOf(requestCode) ;
		// Codes 3, 4 and 1 match the email registration, verification and register screens started
		// from this fragment and its runnable; any other code closes the splash.
		if( 
				(requestCode == 3	) ||
				(requestCode == 4	) ||
				(requestCode == 1	) 
		) {
			if( resultCode == Activity.RESULT_OK ) {
				routeToNextScreen() ;
			} else { // if( resultCode == Activity.RESULT_OK ) {
				if( getActivity() != null ) {
					getActivity().finish() ;
				} // if( getActivity() != null ) {
			} // if( resultCode == Activity.RESULT_OK ) {
		} else {
			if( getActivity() != null ) {
				getActivity().finish() ;
			} // if( getActivity() != null ) {
		}
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity) ;
		context = activity ;
		// The cast requires the host to be a SplashScreenActivity, which routeToNextScreen()
		// finishes when no preference store exists.
		splashActivity = (SplashScreenActivity)activity ;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState) ;
		
		// Checked before binding, so the flag is already set when the connection callback reads
		// it.
		if( CatfishService.getInstance() == null ) {
			serviceMissing = true ;
		}
		
		isBound = false ;
		Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE") ;
		// BIND_AUTO_CREATE starts the service if needed, and routing continues in
		// SplashServiceConnection once the binder arrives.
		getActivity().getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		
		//
		// Wait until bindService() completes //
		//
		
	}
	
	@Override
	public final void onStart() {
		super.onStart() ;
		// When the service was missing, the session check is left to the connection callback.
		if( serviceMissing == false ) {
			checkSessionTimeout() ;
		}
	}
	
	@Override
	public final void onStop() {
		super.onStop() ;
		if( isBound ) {
		}
	}
	
	@Override
	public final void onResume() {
		super.onResume() ;
	}
	
	@Override
	public final void onPause() {
		super.onPause() ;
	}

}
