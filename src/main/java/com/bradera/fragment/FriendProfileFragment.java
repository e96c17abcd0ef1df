/*
 * Creates no view of its own. It binds to the UI service; once FriendProfileConnection reports the
 * binder, the service fetches the friend's profile, and FriendProfileDbListener turns the result
 * into a chat screen. State is shared through package-private fields that the connection and
 * listener read and write: friendPin from the arguments, dbListener, service and isBound.
 * onCreate() builds the listener before binding, and onDestroy() unbinds and drops the references.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;

public final class FriendProfileFragment extends Fragment {
	
	private Context				hostActivity 	= null ;
	String 						friendPin 		= null ;
	FriendProfileDbListener		dbListener 		= null ;
	boolean						isBound 		= false ;
	CatfishApi					service 		= null ;
	/**
	 * Created with the fragment; onDestroy() sets it to null, so a bind attempted after onDestroy() would pass
	 * null.
	 */
	ServiceConnection 			serviceConnection = new FriendProfileConnection(this) ;

	/**
	 * args must be non-null and should carry friendpin, because onCreate() reads it straight from
	 * getArguments().
	 */
	public static FriendProfileFragment newInstance(Bundle args) {
		FriendProfileFragment f = new FriendProfileFragment() ;
		f.setArguments(args) ;
		return f ;
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy() ;
		// Unbinds only after the connection has reported success; the references are then cleared
		// so the service and listener are not held after destruction.
		if( isBound ) {
			getActivity().getApplicationContext().unbindService(serviceConnection);
		} // if( isBound ) {
		
		dbListener = null ;
		service = null ;
		serviceConnection = null ;
	}
	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity) ;
		hostActivity = activity ;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The listener is created before the bind call because the connection hands it to the
		// service as soon as it connects.
		dbListener = new FriendProfileDbListener(this) ;
		
		if( isBound == false ) {
			isBound = false ;
			Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE") ;
			// The bind uses the application context, so the unbind in onDestroy() goes through the
			// same context.
			getActivity().getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		} // if( isBound == false ) {
		
		Bundle receivedBundle = getArguments() ;
		// friendPin is read after the bind request, but the connection callback runs on the main
		// thread only after onCreate() returns, so it sees the value.
		friendPin	= receivedBundle.getString("friendpin") ;
		
	}
	
	@Override
	public final void onStart() {
		super.onStart() ;
		if( isBound == false ) {
			isBound = false ;
			Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE") ;
			getActivity().getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		} // if( isBound == false ) {
	}
	
	@Override
	public final void onStop() {
		super.onStop() ;
		// release() is called on each stop, so dbListener must be non-null here, which holds
		// between onCreate() and onDestroy().
		dbListener.release();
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
