/*
 * Builds a text list of the checked optimize options and, if at least one is checked, opens dialog
 * 36 through DialogFactory with the tag "FriendListFragment".
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

final class OptimizeReportClickListener implements View.OnClickListener
{		
	OptimizeReportClickListener(final FriendListFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		String optimizereport = "";
		for (int i = 0; i < fragment.optimizeChecked.length; i++)
		{
			if (fragment.optimizeChecked[i] == true)
			{
				// Each checked index adds one line; for example, with indices 0 and 2 checked, the
				// text is "-" + item 0 + "\n-" + item 2 + "\n".
				optimizereport = optimizereport + "-" + fragment.optimizeItems[i] + "\n";				
			}
		}
		
		if (optimizereport.length() != 0)
		{
			final Bundle arguments = new Bundle();
			arguments.putString("tag", "FriendListFragment");
			
			// Only the tag goes into the arguments; the report text just decides whether the
			// dialog opens.
			DialogFactory.showDialog(36, arguments, fragment.activity.getSupportFragmentManager(), fragment, fragment.context);
		}
	}
	
	final FriendListFragment fragment;
}
