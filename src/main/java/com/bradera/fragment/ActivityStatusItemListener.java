/*
 * Handles a pick in the activity-status list. When the fragment is bound to the service, it saves
 * the chosen position in the preference store, shows a matching indicator icon on the top bar, and
 * sends the same value to the service. The dialog is dismissed whether or not the service is
 * bound.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;

import com.bradera.service.CatfishService;
import com.dkm.imes.R;

final class ActivityStatusItemListener implements AdapterView.OnItemClickListener
{
	ActivityStatusItemListener(final FriendListFragment fragment, final DialogFragment dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(final AdapterView adapter, final View view, final int position, final long id)
	{
		// Store the selected activity status index.
		if (fragment.serviceBound)
		{
			// The position is saved as text; for example, position 2 is stored as "2" under
			// "activity_status".
			CatfishService.getPreferenceStore().edit().putString("activity_status", String.valueOf(position)).commit();
			
			switch (position)
			{
				case 0:
					{
						fragment.topbarStatus.setIndicatorIcon(R.drawable.ic_activitygreen);
					}
					break;
				case 1:
					{
						fragment.topbarStatus.setIndicatorIcon(R.drawable.ic_activityyellow);
					}
					break;
				case 2:
					{
						fragment.topbarStatus.setIndicatorIcon(R.drawable.ic_activityred);
					}
					break;
				case 3:
					{
						
						fragment.topbarStatus.setIndicatorIcon(R.drawable.ic_activitywhite);
					}
					break;
				// Any position outside 0 to 3 falls back to the white icon, the same as position
				// 3.
				default:
					{
						fragment.topbarStatus.setIndicatorIcon(R.drawable.ic_activitywhite);
					}				
			}	
			
			fragment.friendService.saveUserActivity(fragment.friendServiceCallback, CatfishService.getCatfishId(), String.valueOf(position), "activity_status");
		}

		dialog.dismiss();

	}

	final DialogFragment dialog;
	final FriendListFragment fragment;
}
