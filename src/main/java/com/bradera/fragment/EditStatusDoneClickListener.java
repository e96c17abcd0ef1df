package com.bradera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class EditStatusDoneClickListener implements View.OnClickListener
{

	final EditStatusFragment fragment;

	EditStatusDoneClickListener(EditStatusFragment outer)
	{
		this.fragment = outer;
	}
	
	@Override
	public void onClick(View v)
	{
		// Hands the edited status back under "status" with RESULT_OK (OurProfileFragment reads it
		// under request 103), plus the editstatus flag, then it refreshes the emoticons.
		Intent statusInt = new Intent();
		statusInt.putExtra("status", fragment.statusEdit.getText().toString());
		fragment.getActivity().setResult(Activity.RESULT_OK, statusInt);

		// check if success or not
		if (fragment.editStatus)
		{
			statusInt.putExtra("editstatus", fragment.editStatus);
		}


		fragment.listener.refreshEmoticons();
	}
}
