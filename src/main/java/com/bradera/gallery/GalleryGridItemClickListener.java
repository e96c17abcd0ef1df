/*
 * Opens whatever a tapped grid item points to. The record is first stored on gridView as
 * lastSequence and in selectionManager, and is toggled in the selection when the cell's checkbox
 * is showing. A record with an alias fetches its discussion. Otherwise its status string, split on
 * colons, either opens the user's own status comment screen directly or fetches a single message,
 * which GalleryGridCursorListener turns into a screen using the checkable flag set here.
 */
package com.bradera.gallery;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.ProfileData;
import com.bradera.setting.CatfishPreferences;

public final class GalleryGridItemClickListener  implements View.OnClickListener
{
	final GalleryGridView gridView;
	
	public GalleryGridItemClickListener(GalleryGridView adapter)
	{
		this.gridView = adapter;
	}
	
	@Override
	public final void onClick(View v)
	{
		
		GalleryGridViewHolder holder = (GalleryGridViewHolder)v.getTag();		
		int index = holder.position;
		ProfileData r = gridView.getRecordAt(index);
		if(r == null)
		{
			Log.e("GalleryGridView", "Record in position=" + index + " NOT FOUND (???)");
			return;
		}
		gridView.lastSequence = r.statusSeq;
		gridView.selectionManager.setConfig(r);
		if(holder.checkBox.getVisibility() == View.VISIBLE)
		{
			if(gridView.selectionManager.containsItem(r.pin))
			{
				holder.checkBox.setChecked(false);
				gridView.selectionManager.removeItem(r.pin);
			}
			else
			{
				holder.checkBox.setChecked(true);
				gridView.selectionManager.setTag(r.pin, r);
			}
		}
		
		if(r.alias == null)
		{
			// split drops trailing empty parts, so sc:P:Q gives three parts while a:b: gives two.
			String[] imsiPart = r.status.split(":");
			if(imsiPart.length == 3)
			{
				gridView.checkable = false;
				
				if(imsiPart[0].equals("sc"))
				{
					String vPin = imsiPart[1];
					// A pin equal to the logged-in id opens the status comment screen at once,
					// filled from stored preferences, without any fetch.
					boolean ownPin = vPin.equals(CatfishService.getCatfishId());
					if(ownPin)
					{
						Intent intent = IntentRouter.createIntent(gridView.context,"com.bradera.ui.STATUSCOMMENT");
						CatfishPreferences registeredUser = CatfishService.getPreferenceStore();
						String userName = registeredUser.getString("username", null);
						String  userStatus = registeredUser.getString("userstatus", null);
						long userStatusSeq = registeredUser.getLong("userstatus_seq", 0L);
						intent.putExtra("userpin", CatfishService.getCatfishId());
						intent.putExtra("username", userName);
						intent.putExtra("userstatus",userStatus);
						intent.putExtra("userstatusseq", userStatusSeq);
						intent.putExtra("isowner", true);
						intent.putExtra("sequence", r.statusSeq);
						intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
						gridView.context.startActivity(intent);
					}
					else
					{
						gridView.messageStore.fetchSingleMessage(gridView.expandableAdapter, vPin);
					}
				}
				else if(imsiPart[0].equals("scl"))
				{
				}
				else if(imsiPart[0].equals("sl"))
				{
				}	
			}
			else if(imsiPart.length == 2)
			{
				// This must be set before the fetch, because the cursor listener reads it when the
				// result arrives.
				gridView.checkable = true;
				gridView.messageStore.fetchSingleMessage(gridView.expandableAdapter, imsiPart[1]);
			}
			else
			{
				Log.e("GalleryGridView", "INVALID convkey="+r.status);
			}
		}
		else
		{
			gridView.messageStore.fetchSingleDiscussion(gridView.expandableAdapter, r.alias);
		}
		
	}
}
