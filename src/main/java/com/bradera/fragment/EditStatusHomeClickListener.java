/*
 * Handles a tap on the top bar home area like handleBackPress without the panel check: it sets a
 * canceled result, flags an edited status, and asks the host to refresh emoticons.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class EditStatusHomeClickListener implements View.OnClickListener
{

	final EditStatusFragment fragment;

	EditStatusHomeClickListener(EditStatusFragment outer)
	{
		this.fragment = outer;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent statusInt = new Intent();
		fragment.getActivity().setResult(Activity.RESULT_CANCELED, statusInt);

		// check if success or not
		if (fragment.editStatus)
		{
			statusInt.putExtra("editstatus", fragment.editStatus);
		}

		fragment.listener.refreshEmoticons();
	}
}
