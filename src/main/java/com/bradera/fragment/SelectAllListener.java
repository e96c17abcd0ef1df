/*
 * Bulk selection for the done button, despite the callback names: onSearchStarted deactivates
 * every row of searchCursor in the service and unchecks its box, and onSearchStopped activates and
 * checks them. Both refresh the adapter afterwards.
 */
package com.bradera.fragment;

import android.widget.CheckBox;

import com.bradera.customview.SearchCallback;

final class SelectAllListener implements SearchCallback
{
	final BroadcastRecepientFragment fragment;

	SelectAllListener(BroadcastRecepientFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onSearchStarted()
	{
		try
		{
			// Row i pairs with checkbox i and only existing boxes are touched; with 10 rows and 6
			// boxes, all 10 ids change but only 6 boxes do. Any exception, such as no cursor yet,
			// is printed and stops the loop, leaving earlier rows changed.
			for (int i = 0; i < fragment.searchCursor.getCount(); i++)
			{
				fragment.searchCursor.moveToPosition(i);
				// The id is read from the "friendpin" column, so the cursor must include that
				// column.
				fragment.service.setActiveConversation(fragment.searchCursor.getString(fragment.searchCursor.getColumnIndex("friendpin")), false);
				if (i < fragment.checkBoxes.size())
				{
					((CheckBox) fragment.checkBoxes.get(i)).setChecked(false);
				}
			}

			fragment.listAdapter.notifyDataSetChanged();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final void onSearchStopped()
	{
		try
		{
			// Mirror of onSearchStarted, with true in place of false for both the service flag and
			// the checkbox.
			for (int i = 0; i < fragment.searchCursor.getCount(); i++)
			{
				fragment.searchCursor.moveToPosition(i);
				fragment.service.setActiveConversation(fragment.searchCursor.getString(fragment.searchCursor.getColumnIndex("friendpin")), true);
				if (i < fragment.checkBoxes.size())
				{
					((CheckBox) fragment.checkBoxes.get(i)).setChecked(true);
				}
			}

			fragment.listAdapter.notifyDataSetChanged();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
