/*
 * Receives service results for PoolInfoFragment on top of CatfishEmptyListener. Cursors of the
 * conference-member and friend-list types are dropped and all others go to the base class. Every
 * error is ignored. A mute-state change is stored in the fragment's ready flag and then posted as
 * a MuteButtonTextUpdater to PoolInfoFragment's handler.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.ServiceErrorCode;

public final class PoolListCallback extends CatfishEmptyListener {

		final PoolInfoFragment fragment; 
		
		public PoolListCallback(PoolInfoFragment poolInfoFragment) {
			super();
			this.fragment = poolInfoFragment;
		}

		@Override
		public final void onCursor(final String type, 
				final Cursor result,
				final int errorCode){
			 if (type.compareTo("com.bradera.pool.db.CONFERENCE_MEMBER") == 0
					 || type.compareTo("com.bradera.db.FRIENDLIST") == 0){
				 //ignore
			 } else {
				 super.onCursor(type, result, errorCode);
			 }			
		}
		
		@Override
		public final void onError(final String key, 
				final ServiceErrorCode e){
			switch (e) {
			default:
				break;
			}
		}
		
		@Override
		public final void onMuteState(final boolean muted){
			fragment.ready = muted;
			PoolInfoFragment.handler.post(new MuteButtonTextUpdater(fragment));
		}
  
	}
