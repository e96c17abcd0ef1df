/*
 * Handles query results for the gallery screen, choosing the action from the request id string. A
 * gallery list result replaces the view's cursor, closing the previous one, and then refreshes the
 * list. A single discussion or single message result is read from its first row into Intent
 * extras, and the matching detail screen is started before the result cursor is closed. The click
 * listeners set the view's checkable flag and lastSequence before asking for a single record, and
 * this listener reads both back here. Any other request id is passed to the superclass.
 */
package com.bradera.gallery;

import android.content.Intent;
import android.database.Cursor;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishEmptyListener;

import java.util.Date;

/**
 * Event listener for which we deliver cursor object to our activity
 *
 */
final class GalleryCursorListener extends CatfishEmptyListener {
	/**
	 * Shared gallery view; this listener reads its context, user fields, checkable flag and
	 * lastSequence, and replaces its cursor.
	 */
	final GalleryGroupView groupView;

	GalleryCursorListener(final GalleryGroupView groupView) {
		this.groupView = groupView;
	}

	@Override
	public final void onCursor(final String requestId, final Cursor cursor, final int resultCode) {
		Intent intent;
		int colpos;
        String topicKey, senderpin, title, message, senderName, invitorName, imagePath, imageThumbUri, dataFilePath;
        int membersCount, discussionsCount;
        long sequence;
        Date d;
        String s;


		// compareTo returning 0 means the strings are equal; a null requestId would throw here
		// before any branch is tried.
		if (requestId.compareTo("com.bradera.gallery.db.GALLERY")==0) {

			// The old list cursor is closed before it is replaced, so the view holds one open list
			// cursor at a time; a null result still replaces it, and the adapter then reports 0
			// rows.
			if (this.groupView.cursor!=null) this.groupView.cursor.close();
			this.groupView.cursor = cursor;

			if (this.groupView.cursor!=null){
				// The adapter counts the cursor assigned just above, so the selection is cleared
				// only when the new result has rows.
				if(this.groupView.adapter.getCount()>0){
					// clear selection
					this.groupView.clearSelection();
				}

				this.groupView.refreshAdapter();
			}

			// Runs even when the new cursor is null, so the arrows also follow an empty list.
			this.groupView.updateArrowVisibility();
		}

		else if (requestId.compareTo("com.bradera.gallery.db.SINGLE_DISCUSS")==0) {

			if (cursor!=null) {
				// An empty result is closed and opens no screen.
				if(cursor.getCount()<=0) {
					cursor.close();
				} else {
					intent = IntentRouter.createIntent(this.groupView.context, "com.bradera.PoolDiscussActivity");
					colpos = this.groupView.cursor.getColumnIndex("topic_key");
					topicKey = this.groupView.cursor.getString(colpos);
					
					intent.putExtra("topic_key", topicKey);  
					
					colpos = this.groupView.cursor.getColumnIndex("senderpin");
					senderpin = this.groupView.cursor.getString(colpos);
					intent.putExtra("senderpin", senderpin);
					intent.putExtra("userpin", this.groupView.userId);
					intent.putExtra("username", this.groupView.username);
					
					// The result cursor starts before its first row and must be moved onto it
					// before any column is read.
					cursor.moveToFirst();
					
					colpos = cursor.getColumnIndex("title");
					title = cursor.getString(colpos);
					colpos = cursor.getColumnIndex("message");
					message = cursor.getString(colpos);
					colpos = cursor.getColumnIndex("sendername");
					senderName = cursor.getString(colpos);
					colpos = cursor.getColumnIndex("invitorname");
					invitorName = cursor.getString(colpos);
					colpos = cursor.getColumnIndex("invitorpin");
					cursor.getString(colpos);
					colpos = cursor.getColumnIndex("memberscount");
					membersCount = cursor.getInt(colpos);
					colpos = cursor.getColumnIndex("discusscount");
					discussionsCount = cursor.getInt(colpos);
					colpos = cursor.getColumnIndex("imagepath");
					imagePath = cursor.getString(colpos);
					colpos = cursor.getColumnIndex("imagethumburi");
					imageThumbUri = cursor.getString(colpos);
					colpos = cursor.getColumnIndex("datafilepath");
					dataFilePath = cursor.getString(colpos);
					
					colpos = cursor.getColumnIndex("sequence");
					sequence = cursor.getLong(colpos);
					d = new Date(sequence);
					// Builds day/month/year hour:minute from the sequence in milliseconds;
					// getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900,
					// and nothing is zero-padded, so 9 minutes past 14 prints as "14:9".
					s = String.valueOf(d.getDate())+"/"+String.valueOf(d.getMonth()+1)+"/"+String.valueOf(d.getYear()+1900)+
					" "+String.valueOf(d.getHours())+":"+String.valueOf(d.getMinutes());
					
					intent.putExtra("title", title);  
					intent.putExtra("message", message);  
					intent.putExtra("sender", senderName);  
					intent.putExtra("date", s);  
					intent.putExtra("member_count", membersCount);  
					intent.putExtra("discuss_count", discussionsCount);  
					intent.putExtra("image_path", imagePath);  
					intent.putExtra("image_thumb", imageThumbUri);
					intent.putExtra("attach_path", dataFilePath);
					
					intent.putExtra("invitor", invitorName);
					
					// Passes the sequence stored on the view by the row click, not the sequence
					// column of this result.
					intent.putExtra("sequence", this.groupView.lastSequence);
					intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
					this.groupView.context.startActivity(intent);
					
					// Closed only after every value has been copied into the Intent, because the
					// extras hold copies and not the cursor.
					cursor.close();
				}
			}
			
		}
		

		else if (requestId.compareTo("com.bradera.gallery.db.SINGLE_MESAGE")==0){
			String friendPin, friendName, friendStatus, friendAlias;
			int colpos2;
			int isOriginatorUseAlias;


			if (cursor!=null) {
				if(cursor.getCount()<=0) {
					cursor.close();
				} else {
					int isLike, isMeLikeThis;
					long statSeq;

					// The row click sets checkable to true for a two-part status id, which opens
					// chat, and to false for a three-part "sc" id, which opens the status comment
					// screen.
					if (this.groupView.checkable){
						intent = IntentRouter.createIntent(this.groupView.context, "com.bradera.ui.CHAT");
						cursor.moveToFirst();

						colpos2 = cursor.getColumnIndex("friendname"); friendName = cursor.getString(colpos2);
						colpos = cursor.getColumnIndex("friendpin"); friendPin = cursor.getString(colpos);
						colpos2 = cursor.getColumnIndex("status"); friendStatus = cursor.getString(colpos2);
						colpos2 = cursor.getColumnIndex("haveunread");
						colpos2 = cursor.getColumnIndex("friendalias");  friendAlias = cursor.getString(colpos2);
						colpos2 = cursor.getColumnIndex("usealias"); isOriginatorUseAlias = cursor.getInt(colpos2);
						colpos2 = cursor.getColumnIndex("likestatus");
						isLike = cursor.getInt(colpos2);

						colpos2 = cursor.getColumnIndex("statusseq");
						statSeq = cursor.getLong(colpos2);

						colpos2 = cursor.getColumnIndex("melikethis");
						isMeLikeThis = cursor.getInt(colpos2);


						intent.putExtra("friendpin", friendPin);
						intent.putExtra("friendname", friendName);
						intent.putExtra("friendalias", friendAlias);
						intent.putExtra("friendstatus", friendStatus);
						intent.putExtra("usealias", isOriginatorUseAlias);
                        intent.putExtra("likestatus", isLike);
						intent.putExtra("statusseq", statSeq);
						intent.putExtra("melikethis", isMeLikeThis);

						intent.putExtra("sequence", this.groupView.lastSequence);
					} else {
						// Status comment branch: the same friend columns are passed under
						// user-prefixed extra names, read straight from the cursor.
						cursor.moveToFirst();
						
						colpos = cursor.getColumnIndex("friendpin");
						int nameColpos = cursor.getColumnIndex("friendname");
						int statusColpos = cursor.getColumnIndex("status");
						colpos2 = cursor.getColumnIndex("friendalias"); friendAlias = cursor.getString(colpos2);
						colpos2 = cursor.getColumnIndex("usealias"); isOriginatorUseAlias = cursor.getInt(colpos2);
						colpos2 = cursor.getColumnIndex("statusseq");
						statSeq = cursor.getLong(colpos2);

						colpos2 = cursor.getColumnIndex("likestatus");
						isLike = cursor.getInt(colpos2);

						colpos2 = cursor.getColumnIndex("melikethis");
						isMeLikeThis = cursor.getInt(colpos2);

						intent = IntentRouter.createIntent(this.groupView.context, "com.bradera.ui.STATUSCOMMENT");
						intent.putExtra("userpin", cursor.getString(colpos));
						intent.putExtra("username", cursor.getString(nameColpos));
						intent.putExtra("useralias", friendAlias);
						intent.putExtra("userstatus", cursor.getString(statusColpos));
						intent.putExtra("userstatusseq", statSeq);
						intent.putExtra("usealias", isOriginatorUseAlias);
						intent.putExtra("likestatus", isLike);
						intent.putExtra("melikethis", isMeLikeThis);
						intent.putExtra("sequence", this.groupView.lastSequence);
					}
					
					
					// Both branches end with the same launch tag, the activity start and the
					// closing of the result cursor.
					intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
					this.groupView.context.startActivity(intent);
					cursor.close();
					
				}
			}
		}else super.onCursor(requestId, cursor, resultCode);  // handle by base class
	}

}
