/*
 * On a fresh start, builds the time-adjust fragment from the intent extras and places it under the
 * tag "AdjustTimeFragment".
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.AdjustTimeFragment;
import com.dkm.imes.R;

public class AdjustTimeActivity extends FragmentActivity
{	
	/**
	 * Assigned only on a fresh start; after a recreation it stays null, because the restored
	 * fragment is not read back.
	 */
	private AdjustTimeFragment adjustTimeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) 
		{
			adjustTimeFragment =  AdjustTimeFragment.newInstance(getIntent().getExtras());			
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			tx.replace(R.id.fr_adjust_time, adjustTimeFragment, "AdjustTimeFragment");
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);		
			tx.commit();
		}
		
		setContentView(R.layout.adjust_time_activity);
	}
}
