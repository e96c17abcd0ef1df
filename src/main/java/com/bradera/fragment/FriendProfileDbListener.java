/*
 * Handles the database answer to the friend profile request. For the GET_FRIEND_PROFILEINFO_DB_KEY
 * action it reads the first cursor row, copies the friend's name, alias, status and like fields
 * into an intent for the CHAT action, starts it, and finishes the host activity. Any other action
 * is passed unchanged to CatfishEmptyListener. The pin put into the intent comes from the
 * fragment, not from the cursor.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishEmptyListener;

import android.content.Intent;

public final class FriendProfileDbListener extends CatfishEmptyListener {
	final FriendProfileFragment fragment ;
	
	public FriendProfileDbListener(FriendProfileFragment friendprofilefragment) {
		fragment = friendprofilefragment ;
	}
	
	@Override
	public final void onCursor(String dbAction, Cursor dbCursor, int rowAffected) {
		String handleMessage = "----Receive DB Response: " + dbAction + "---" ;
		// compareTo returning 0 is an exact string match, and dbAction must be non-null for this
		// call.
		if( dbAction.compareTo("com.bradera.db.GET_FRIEND_PROFILEINFO_DB_KEY") == 0 ) {
			handleMessage = "----Receive DB Response: " + dbAction + ":HANDLED---" ;
			if( dbCursor != null ) {
				int dbCount = dbCursor.getCount() ;
				handleMessage = "----Receive DB Response: " + dbAction + ":HAS " + String.valueOf(dbCount) + " records---" ;
				// Only the first row is read; with an empty cursor there is nothing to open.
				if( !dbCursor.moveToFirst() ) {
					return ;
				}
				
				Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.CHAT") ;
				// NEW_TASK is used together with CLEAR_TOP; with finish() below, the profile
				// screen leaves the stack once the chat opens.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
				// getColumnIndex returns -1 for any name the query did not select.
				int friendNameColumn = dbCursor.getColumnIndex("friendname") ;
				int friendPinColumn = dbCursor.getColumnIndex("friendpin") ;
				int friendStatusColumn = dbCursor.getColumnIndex("status") ;
				int haveUnreadMessageColumn = dbCursor.getColumnIndex("haveunread") ;
				int friendAliasColumn = dbCursor.getColumnIndex("friendalias") ;
				int usealiasColumn = dbCursor.getColumnIndex("usealias") ;
				int likestatusColumn = dbCursor.getColumnIndex("likestatus") ;
				int statusSeqColumn = dbCursor.getColumnIndex("statusseq") ;
				int me_like_thisColumn = dbCursor.getColumnIndex("melikethis") ;
				
				intent.putExtra("friendpin", fragment.friendPin) ;
				intent.putExtra("friendname", dbCursor.getString(friendNameColumn)) ;
				intent.putExtra("friendalias", dbCursor.getString(friendAliasColumn)) ;
				intent.putExtra("friendstatus", dbCursor.getString(friendStatusColumn)) ;
				// usealias, likestatus and melikethis are put as ints and statusseq as a long, so
				// the receiving screen must read them with matching types.
				intent.putExtra("usealias", dbCursor.getInt(usealiasColumn)) ;
				intent.putExtra("likestatus", dbCursor.getInt(likestatusColumn)) ;
				intent.putExtra("statusseq", dbCursor.getLong(statusSeqColumn)) ;
				intent.putExtra("melikethis", dbCursor.getInt(me_like_thisColumn)) ;
				fragment.startActivity(intent) ;
				fragment.getActivity().finish() ;
				
			} else {
				// A null cursor only changes the message text, and no screen is opened.
				handleMessage = "----Receive DB Response: " + dbAction + ":CURSOR IS NULL---" ;
			} // if( dbCursor != null ) {
		} else {
			super.onCursor(dbAction, dbCursor, rowAffected) ;
		}
	}
	
}
