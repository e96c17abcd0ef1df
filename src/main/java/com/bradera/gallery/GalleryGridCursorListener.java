/*
 * Receives database query results for the gallery and acts on them according to the message
 * string. A GALLERY result replaces the grid's shared cursor and refreshes the adapter.
 * SINGLE_DISCUSS and SINGLE_MESAGE results hold the details of one tapped item and are turned into
 * an Intent that opens the matching screen. That Intent combines the result with values left on
 * gridView by GalleryGridItemClickListener, such as lastSequence and checkable, and with the grid
 * cursor's current row. Any other message goes to the CatfishEmptyListener default.
 */
package com.bradera.gallery;

import android.content.Intent;
import android.database.Cursor;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishEmptyListener;

import java.util.Date;

final class GalleryGridCursorListener  extends CatfishEmptyListener
{
	final GalleryGridView gridView;
	
	GalleryGridCursorListener(GalleryGridView gridView)
	{
		this.gridView = gridView;
	}
	
	GalleryGridCursorListener(GalleryGridView gridView, byte b)
	{
		this(gridView);
	}
	
	@Override
	public final void onCursor(String message, Cursor cursor, int mode)
	{
		if(message.compareTo("com.bradera.gallery.db.GALLERY") == 0)
		{
			// The old cursor is closed before the field is replaced, since the adapter reads only
			// gridView.cursor; a null result leaves getCount returning 0 but triggers no refresh.
			if(gridView.cursor != null)
				gridView.cursor.close();
			gridView.cursor = cursor;
			if(gridView.cursor != null)
			{
				
				if(gridView.selectionManager.isEnabled())
					gridView.selectionManager.swapCursor(cursor);
				gridView.gridAdapter.notifyDataSetChanged();
				
			}
		}
		else if(message.compareTo("com.bradera.gallery.db.SINGLE_DISCUSS") == 0)
		{
			// A null cursor is ignored and an empty one is just closed, so no screen opens.
			if(cursor != null)
			{
				if(cursor.getCount() <= 0)
				{
					cursor.close();
				}
				else
				{
					Intent i = IntentRouter.createIntent(gridView.context, "com.bradera.PoolDiscussActivity");
					
					// topic_key and senderpin come from the grid cursor's current row, wherever
					// the last moveToPosition left it, not from the result cursor.
					int index = gridView.cursor.getColumnIndex("topic_key");
					i.putExtra("topic_key", gridView.cursor.getString(index));
					
					index = gridView.cursor.getColumnIndex("senderpin");
					i.putExtra("senderpin", gridView.cursor.getString(index));
					
					i.putExtra("userpin", gridView.userId);
					i.putExtra("username", gridView.username);
					// The discussion fields below are read from the first row of the result.
					cursor.moveToFirst();
					
					
					index =  cursor.getColumnIndex("title");
					String title = cursor.getString(index);
					index = cursor.getColumnIndex("message");
					String message_data = cursor.getString(index);
					
					index = cursor.getColumnIndex("sendername");
					String pinname = cursor.getString(index);
					
					index = cursor.getColumnIndex("invitorname");
					String namainvitor_data = cursor.getString(index);
					index = cursor.getColumnIndex("invitorpin");
					cursor.getString(index);
					index = cursor.getColumnIndex("memberscount");
					int memberCount = cursor.getInt(index);
					index = cursor.getColumnIndex("discusscount");
					int discussCount = cursor.getInt(index);
					
					index = cursor.getColumnIndex("imagepath");
					String galImagePath = cursor.getString(index);
					
					index = cursor.getColumnIndex("imagethumburi");
					String galImageUri = cursor.getString(index);
					
					index = cursor.getColumnIndex("datafilepath");
					String galFilePath = cursor.getString(index);
					
					index = cursor.getColumnIndex("sequence");
					long galTime = cursor.getLong(index);
					Date date = new Date(galTime);
					// The sequence is read as epoch milliseconds and shown in local time as
					// day/month/year hour:minute. Date's month is zero-based and its year counts
					// from 1900, hence the +1 and +1900. Nothing is zero-padded, so hour 9 and
					// minute 5 give 9:5.
					String pinmessageDate = String.valueOf(date.getDate())+"/"+String.valueOf(date.getMonth()+1)+"/"+String.valueOf(date.getYear()+1900)+" "+ String.valueOf(date.getHours()) +":"+ String.valueOf(date.getMinutes());
					
					i.putExtra("title", title);
					i.putExtra("message", message_data);
					i.putExtra("sender", pinname);
					i.putExtra("date", pinmessageDate);
					i.putExtra("member_count", memberCount);
					i.putExtra("discuss_count", discussCount);
					i.putExtra("image_path", galImagePath);
					i.putExtra("image_thumb", galImageUri);
					i.putExtra("attach_path", galFilePath);
					i.putExtra("invitor", namainvitor_data);
					// lastSequence is the status sequence stored by GalleryGridItemClickListener
					// when the item was tapped.
					i.putExtra("sequence", gridView.lastSequence);
					i.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
					
					// The result cursor is closed only after every value has been copied into the
					// intent.
					gridView.context.startActivity(i);
					
					
					
					cursor.close();
					
				}
				
			}
			
		}
		else if(message.compareTo("com.bradera.gallery.db.SINGLE_MESAGE") == 0)
		{
			if(cursor != null)
			{
				if(cursor.getCount() <= 0)
				{
					cursor.close();
				}
				else
				{
					Intent i = null;
					
					// checkable is set by GalleryGridItemClickListener before the fetch. It is
					// true for a two-part status key, which opens the chat screen, and false for a
					// three-part one, which opens the status comment screen.
					if(gridView.checkable)
					{
						//start the chat activity under the friendpin
						i = IntentRouter.createIntent(gridView.context, "com.bradera.ui.CHAT");
						cursor.moveToFirst();
						
						int nameIndex = cursor.getColumnIndex("friendname");
						int friendpinIndex = cursor.getColumnIndex("friendpin");
						int statusIndex = cursor.getColumnIndex("status");
						int unreadIndex = cursor.getColumnIndex("haveunread");
						int friendAliasIndex = cursor.getColumnIndex("friendalias");
						int useAliasIndex = cursor.getColumnIndex("usealias");
						int likestatusIndex = cursor.getColumnIndex("likestatus");
						int statusSeqIndex = cursor.getColumnIndex("statusseq");
						int melikethisIndex = cursor.getColumnIndex("melikethis");
						
						String userPIN = cursor.getString(friendpinIndex);
						int sUseAlias = cursor.getInt(useAliasIndex);
						
						i.putExtra("friendpin", userPIN);
						i.putExtra("friendname", cursor.getString(nameIndex));
						i.putExtra("friendalias", cursor.getString(friendAliasIndex));
						i.putExtra("friendstatus", cursor.getString(statusIndex));
						i.putExtra("usealias", sUseAlias);
						i.putExtra("likestatus", cursor.getInt(likestatusIndex));
						i.putExtra("statusseq", cursor.getLong(statusSeqIndex));
						i.putExtra("melikethis", cursor.getInt(melikethisIndex));
						
						i.putExtra("sequence", gridView.lastSequence);
					}
					else
					{
						cursor.moveToFirst();
						
						int friendpinIndex = cursor.getColumnIndex("friendpin");
						int nameIndex = cursor.getColumnIndex("friendname");
						int statusIndex = cursor.getColumnIndex("status");
						
						// useAliasIndex is the friendalias column and fills useralias, while the
						// usealias flag comes from useAliasIndex2.
						int useAliasIndex = cursor.getColumnIndex("friendalias");
						int useAliasIndex2 = cursor.getColumnIndex("usealias");
						
						int statusSeqIndex = cursor.getColumnIndex("statusseq");
						int likestatusIndex = cursor.getColumnIndex("likestatus");
						int melikethisIndex = cursor.getColumnIndex("melikethis");
						
						
						int sUseAlias = cursor.getInt(useAliasIndex2);
						
						i = IntentRouter.createIntent(gridView.context, "com.bradera.ui.STATUSCOMMENT");
						i.putExtra("userpin", cursor.getString(friendpinIndex));
						i.putExtra("username", cursor.getString(nameIndex));
						i.putExtra("useralias", cursor.getString(useAliasIndex));
						i.putExtra("userstatus", cursor.getString(statusIndex));
						i.putExtra("userstatusseq", cursor.getLong(statusSeqIndex));
						i.putExtra("usealias", sUseAlias);
						i.putExtra("likestatus", cursor.getInt(likestatusIndex));
						i.putExtra("melikethis", cursor.getInt(melikethisIndex));
						
						i.putExtra("sequence", gridView.lastSequence);
					}
					
					i.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
					gridView.context.startActivity(i);
					cursor.close();
					
				}
				
			}
		}
		else
			super.onCursor(message, cursor, mode);
	}
}
