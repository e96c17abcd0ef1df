/*
 * On a fresh start, adds the pool-creation fragment, built from the intent extras, under the tag
 * "CreatePoolFragment", then inflates the layout.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.CreatePoolFragment;
import com.dkm.imes.R;

public class CreatePoolActivity extends FragmentActivity
{	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) 
		{	
			CreatePoolFragment createPoolFragment = CreatePoolFragment.newInstance(getIntent().getExtras());			
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			// add is enough because the container is empty on first creation; recreation skips
			// this block and the fragment manager restores the fragment.
			tx.add(R.id.fr_create_pool, createPoolFragment, "CreatePoolFragment");
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);		
			tx.commit();
		}		
		
		setContentView(R.layout.createpool_main_layout);
	}
}
