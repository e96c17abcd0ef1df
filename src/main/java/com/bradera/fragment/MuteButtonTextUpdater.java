/*
 * Updates the mute button label when run, after PoolListCallback posts it following a mute-state
 * change. It shows the "unmute" text when the fragment's ready flag is true and "mute" otherwise;
 * if the weak reference has been cleared, it only logs an error.
 */
package com.bradera.fragment;

import android.util.Log;

import com.dkm.imes.R;

import java.lang.ref.WeakReference;

final class MuteButtonTextUpdater implements Runnable {

		private WeakReference fragmentRef = null;
		
		public MuteButtonTextUpdater(PoolInfoFragment fragment){
			fragmentRef = new WeakReference(fragment);
		}
		
		@Override
		public final void run(){
			PoolInfoFragment fragment;
			if (fragmentRef == null){
				fragment = null;
			} else {
				fragment = (PoolInfoFragment)fragmentRef.get();
			}
			if (fragment == null){
				Log.e("PoolInfoFragment", "SetMuteButtonTextRunnable: Fragment is already destroyed");
			} else {
				if (fragment.ready){
					fragment.muteButton.setText(fragment.activity.getResources().getString(R.string.unmute));
				} else {
					fragment.muteButton.setText(fragment.activity.getResources().getString(R.string.mute));
				}
			}
		}
	}
