package com.bradera.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.DialogHelper;
import com.bradera.service.ServiceErrorCode;

import java.util.ArrayList;

public final class LikeViewPoolCallback extends CatfishEmptyListener
{
	final LikeViewPoolFragment friendFragment;

	public LikeViewPoolCallback (LikeViewPoolFragment fragment)
	{
		super();
		this.friendFragment = fragment;
	}

	@Override
	public final void onCursor (String key, Cursor cursor, int code)
	{
		// Keys are matched by exact string equality; each load kind replaces its own cursor or
		// opens a screen.
		if (key.compareTo("com.bradera.pool.db.POOL_LIKE_LIST") == 0)
		{
			// The previous like-list cursor is closed before replacement so only one stays open; a
			// null result clears it without a refresh.
			if(this.friendFragment.senderCursor !=  null)
				this.friendFragment.senderCursor.close();
			this.friendFragment.senderCursor =  cursor;
			if (this.friendFragment.senderCursor != null)
			{
				((BaseAdapter)this.friendFragment.adapter).notifyDataSetChanged();
			}
		}
		else if (key.compareTo("com.bradera.db.FRIENDLIST") == 0)
		{
			// The old friend cursor is closed first; the new one is then read to its end and kept
			// in that position.
			if(this.friendFragment.friendCursor !=  null)
				this.friendFragment.friendCursor.close();
							
			this.friendFragment.friendCursor =  cursor;
			if (this.friendFragment.friendCursor  != null)
			{
				// The parameter code is reused to hold the friendpin column index; its incoming
				// value is dropped.
				code = this.friendFragment.friendCursor.getColumnIndex("friendpin");
				// A fresh list is built on every load, so pins from an earlier cursor never
				// linger.
				this.friendFragment.friendPins = new ArrayList<String>();
								
				// collect the pin of every friend row
				for(this.friendFragment.friendCursor =  cursor;  this.friendFragment.friendCursor.moveToNext();  this.friendFragment.friendPins.add(this.friendFragment.friendCursor.getString(code)))
				{
					;
				}
				// The friend-list path returns without calling the base listener.
				return;
			}
		}
		else
		{
			if (key.compareTo("com.bradera.db.GET_FRIEND_PROFILEINFO_DB_KEY") == 0)
			{
				// With no cursor or no rows, only the base listener runs and no profile screen
				// opens.
				if (cursor == null)
				{
					super.onCursor(key, cursor, code);
					return;
				}
								
				if (cursor.getCount() == 0)
				{
					super.onCursor(key, cursor, code);
					return;
				}
								
				// Only the first row is read; extra rows are ignored.
				cursor.moveToPosition(0);
				int pinIndex = cursor.getColumnIndex("friendpin");
				int nameIndex = cursor.getColumnIndex("friendname");
				int statusIndex = cursor.getColumnIndex("status");
				int aliasIndex = cursor.getColumnIndex("friendalias");
				int useAliasIndex = cursor.getColumnIndex("usealias");
				int likeStatusIndex = cursor.getColumnIndex("likestatus");
				int statusSeqIndex = cursor.getColumnIndex("statusseq");
				int meLikeThisIndex = cursor.getColumnIndex("melikethis");
				int useAlias = cursor.getInt(useAliasIndex);
												
				Intent intent = IntentRouter.createIntent(this.friendFragment.getActivity(), "com.bradera.ui.FRIENDPROFILE");
								
				intent.putExtra("friendpin", cursor.getString(pinIndex));
				intent.putExtra("friendname", cursor.getString(nameIndex));
				intent.putExtra("friendalias", cursor.getString(aliasIndex));
				intent.putExtra("friendstatus", cursor.getString(statusIndex));
				intent.putExtra("usealias", useAlias);
				intent.putExtra("likestatus", cursor.getInt(likeStatusIndex));
				intent.putExtra("statusseq", cursor.getLong(statusSeqIndex));
				intent.putExtra("melikethis", cursor.getInt(meLikeThisIndex));
								
				// An intentstring extra from the hosting activity is passed on only when present
				// and non-null.
				if (this.friendFragment.getActivity().getIntent().getExtras() != null && this.friendFragment.getActivity().getIntent().getExtras().containsKey("intentstring"))
				{
					if (this.friendFragment.getActivity().getIntent().getExtras().getString("intentstring") != null)
					{
						intent.putExtra("intentstring", this.friendFragment.getActivity().getIntent().getExtras().getString("intentstring"));
					}
				}
								
				this.friendFragment.hostActivity.startActivity(intent);
			}
			super.onCursor(key, cursor, code);
		}
	}
		
	@Override
	public final void onError (String friendPin, ServiceErrorCode errorCode)
	{
		switch (errorCode)
		{
			case ALLREADY_A_FRIEND:
			{
				Bundle args = new Bundle();
				args.putString("friendpin", friendPin);
				DialogHelper.showDialog(this.friendFragment.hostActivity, 2, "allready_a_friend_dialog", args);
				break;
			}
			default:
			{
				break;
			}
		}
	}
}
