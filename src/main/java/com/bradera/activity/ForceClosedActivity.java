/*
 * Shows the force-closed dialog fragment with empty arguments and sets no layout of its own.
 * onCreate records whether the dialog was shown, and onStart finishes the activity if it was not.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.bradera.dialog.ForceClosedDialogFragment;

public class ForceClosedActivity extends FragmentActivity
{
	private boolean dialogShown = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		
		FragmentManager manager = getSupportFragmentManager();
		
		if (manager != null)
		{
			// Set in onCreate, which runs before onStart, so the check there sees it.
			dialogShown = true;
			Bundle args = new Bundle();
			ForceClosedDialogFragment fragment = ForceClosedDialogFragment.newInstance(args);
			fragment.show(manager, "ForceClosedDialog");
		}
	}

	@Override
	protected void onStart() 
	{		
		super.onStart();
		
		// nothing to show without the dialog, so close right away
		if (dialogShown == false)
		{
			finish();
		}
	}	
}
