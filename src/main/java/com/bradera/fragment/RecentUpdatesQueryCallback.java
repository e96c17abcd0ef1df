/*
 * Receives database cursors from the service for the recent-updates screen. The list and
 * delete-all replies replace the fragment's cursor and refresh the adapter. A friend-profile reply
 * is unpacked from its first row into extras for a profile screen. Empty profile replies and any
 * other tag go only to the base listener.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;
import com.bradera.navigation.IntentRouter;

public final class RecentUpdatesQueryCallback extends CatfishEmptyListener {
    final RecentUpdatesFragment owner;

    public RecentUpdatesQueryCallback(final RecentUpdatesFragment recentUpdatesFragment) {
        owner = recentUpdatesFragment;
    }
    
    @Override
    public final void onCursor(final String tag, final Cursor result, final int resultCode) {
    	// Both tags are handled alike: the result becomes the list's cursor.
    	if (tag.compareTo("com.bradera.db.GET_ALL_RECENTUPDATES_KEY") == 0
    			|| tag.compareTo("com.bradera.db.DELETE_ALL_RECENTUPDATES_KEY") == 0) {
    		    		
    		// The old cursor is closed before the swap; the adapter and FriendClickListener read
    		// only owner.cursor, so it has no other reader.
    		if (owner.cursor != null) {
                owner.cursor.close();
            }
    		
            owner.cursor = result;
            // With a null result the list count falls to zero, and the adapter is told so too.
            if(owner.cursor != null) {
            	@SuppressWarnings("unused")
				final
            	String recordCountLog = "Record count :"+String.valueOf(owner.cursor.getCount()); 
            }
            owner.adapter.notifyDataSetChanged();
            // The return keeps list replies away from the base onCursor; profile replies reach it
            // after the screen starts.
            return;
    	}
    	else if (tag.compareTo("com.bradera.db.GET_FRIEND_PROFILEINFO_DB_KEY") == 0) {
    		// A null or empty profile result starts no screen; only the base listener sees it.
    		if(result == null) {
    			super.onCursor(tag, result, resultCode);
    			return;
    		}
    		
    		if(result.getCount() == 0){
    			super.onCursor(tag, result, resultCode);
    			return;
    		}
    		
    		// Only the first row is read; any further rows are ignored.
    		result.moveToPosition(0);
    		final int pinIndex = result.getColumnIndex("friendpin");
			final int nameIndex = result.getColumnIndex("friendname");
			final int statusIndex = result.getColumnIndex("status");
			final int aliasIndex = result.getColumnIndex("friendalias");
			final int useAliasIndex = result.getColumnIndex("usealias");
			// "likestatus" goes to iLikeStatus, "melikethis" to hisLikeStatus and "statusseq" to
			// timestamp; each extra is then stored under its column's name, so the profile screen
			// can read it by that same name.
			final int likeStatusIndex = result.getColumnIndex("likestatus");
			final int statusSeqIndex = result.getColumnIndex("statusseq");
			final int meLikeIndex = result.getColumnIndex("melikethis");
			
			String alias, status;
			long timestamp;
			int iLikeStatus, hisLikeStatus;
			status = result.getString(statusIndex);
			alias = result.getString(aliasIndex);
			final int useAlias = result.getInt(useAliasIndex);
			iLikeStatus	= result.getInt(likeStatusIndex);
			timestamp	= result.getLong(statusSeqIndex);
			hisLikeStatus = result.getInt(meLikeIndex);
			
			final Intent detail = IntentRouter.createIntent(owner.getActivity(), "com.bradera.ui.FRIENDPROFILE");
	         detail.putExtra("friendpin", result.getString(pinIndex));
				detail.putExtra("friendname", result.getString(nameIndex));
				detail.putExtra("friendalias", alias);
				detail.putExtra("friendstatus", status);
				detail.putExtra("usealias", useAlias);
				detail.putExtra("likestatus", iLikeStatus);
				detail.putExtra("statusseq", timestamp);
				detail.putExtra("melikethis", hisLikeStatus);
				owner.startActivity(detail);
            
    	}
    	// Reached for unmatched tags and, after the screen is started, for profile results.
    	super.onCursor(tag, result, resultCode);
    }
}
