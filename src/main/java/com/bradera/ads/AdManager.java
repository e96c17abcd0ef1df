/*
 * Shows a banner ad and keeps a local-service binding for fetched ad views. The constructor builds
 * both the network AdView and the inflated custom layout and wires the event listener and service
 * handler. useCustomLayout decides which of the two views getView, show, hide and loadAd act on.
 * destroy releases the handler, unbinds if connected and destroys the AdView, so it should be the
 * last call.
 */
package com.bradera.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.view.View;

import com.bradera.service.CatfishApi;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Date;
import java.util.StringTokenizer;

public final class AdManager {

	private AdView adView;
	private Context activity;
	private boolean useCustomLayout = false;

	private AdViewLayout customView;
	AdCallback listener;
	
	CatfishApi binder;
	ServiceConnection serviceConnection;
	AdServiceHandler serviceCallback;
	/**
	 * Set by AdServiceConnection on connect and cleared on disconnect; destroy reads it before
	 * unbinding.
	 */
	boolean bound;
	
	public AdManager(Activity activity) {
		this.activity = activity;
		
		serviceConnection = new AdServiceConnection(this);
		
		customView = new AdViewLayout(activity);
		
		// Create the adView
		adView = new AdView(activity, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		
		// Set event listener
		AdEventListener listener = new AdEventListener(this);
	    adView.setAdListener(listener);

	    serviceCallback = new AdServiceHandler(this);
	}
	
	// Set the ad network specific request parameters and load an ad into the view
	public void loadAd() {
	    
		// With the custom layout the banner is only stopped, and no request is made.
		if (useCustomLayout) {
			adView.stopLoading();
		}
		else {
			adView.stopLoading();
			AdRequest adRequest = new AdRequest(); 
			// A stored gender of 0 means male and 1 means female; any other value leaves the
			// gender unset.
			SharedPreferences prefs = adView.getContext().getSharedPreferences("USER_PROFILE", Context.MODE_PRIVATE);
			if(prefs.contains("gender"))
			{
				if(prefs.getInt("gender", 0) == 0)
				{
					adRequest.setGender(AdRequest.Gender.MALE);
				}
				else if(prefs.getInt("gender", 0) == 1)
				{
					adRequest.setGender(AdRequest.Gender.FEMALE);
				}
			}
			if(prefs.contains("birthday"))
			{
				// A short or non-numeric birthday throws and is swallowed, so the ad still loads,
				// just without a birthday.
				try
				{
					// Expects day-month-year, with spaces stripped first: "15-03-1990" gives day
					// 15, month 2 (zero-based) and Date year 90.
					StringTokenizer st = new StringTokenizer(prefs.getString("birthday", "").replace(" ", ""), "-");
					int day = Integer.parseInt(st.nextToken());
					int month = Integer.parseInt(st.nextToken()) - 1;
					int year = Integer.parseInt(st.nextToken());
					adRequest.setBirthday(new Date(year - 1900, month, day));
				}
				catch(Exception e){}
			}
			adView.loadAd(adRequest);
		}
	}
	
	public void setListener(AdCallback cb) {
		
		listener = cb;
	}

	public View getView() {
		
		return useCustomLayout ? customView.getView() : adView;
	}

	public void show() {
		if (useCustomLayout) {
			customView.getView().setVisibility(View.VISIBLE);
		}
		else {
			adView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hide() {
		if (useCustomLayout) {
			customView.getView().setVisibility(View.GONE);
		}
		else {
			adView.setVisibility(View.GONE);
		}
	}
	
	public void destroy() {
		
		if (serviceCallback != null) {
			serviceCallback.release();
		}
		// unbindService throws on a connection that is not bound, so the flag guards the call.
		if (bound)
			activity.unbindService(serviceConnection);
		bound = false;
		adView.destroy();
	}
}
