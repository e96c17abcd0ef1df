package com.bradera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class DoneClickListener2 implements View.OnClickListener
{

	final EditStatusFragment fragment;

	DoneClickListener2(EditStatusFragment outer)
	{
		this.fragment = outer;
	}
	
	@Override
	public void onClick(View v)
	{
		// Does the same as the other done listener: RESULT_CANCELED plus the editstatus flag, then
		// it refreshes the emoticons.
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
