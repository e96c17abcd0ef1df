/*
 * Shows the forced version update fragment, built from the intent extras, using the about screen's
 * layout and its fr_about container.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.ForceVersionUpdateFragment;
import com.dkm.imes.R;

public class ForceVersionUpdateActivity extends FragmentActivity
{
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		
		// Skipped on recreation, which restores the fragment already in the container.
		if (savedInstanceState == null)
		{
			Fragment updateFragment = ForceVersionUpdateFragment.newInstance(getIntent().getExtras());			
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			tx.replace(R.id.fr_about, updateFragment);
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);		
			tx.commit();					
		}
		
		setContentView(R.layout.aboutview);		
	}
}
