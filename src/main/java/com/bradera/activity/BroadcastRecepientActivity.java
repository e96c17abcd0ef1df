/*
 * Hosts the recipient picker fragment and routes activity results and Back presses to it. Back
 * always ends the fragment's search mode. It leaves the screen only when the fragment reported
 * that it was not searching.
 */
package com.bradera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.BroadcastRecepientFragment;
import com.dkm.imes.R;

public class BroadcastRecepientActivity extends FragmentActivity
{
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{			
		super.onActivityResult(requestCode, resultCode, data);
		
		// Fetched by container id, so a fragment restored after recreation also receives results.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fr_broadcast_recepient);

		if (fragment != null)
		{
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		BroadcastRecepientFragment fragment = (BroadcastRecepientFragment)getSupportFragmentManager().findFragmentById(R.id.fr_broadcast_recepient);
		
		if (fragment.isSearching() == false)
		{		
			fragment.exitSearch();
			super.onBackPressed();
		}
		else
		{
			fragment.exitSearch();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		if (savedInstanceState == null) 
		{
			BroadcastRecepientFragment broadcastFragment = BroadcastRecepientFragment.newInstance(getIntent().getExtras());
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			// add is enough here, because the container is empty on a fresh start and recreation
			// skips this block.
			tx.add(R.id.fr_broadcast_recepient, broadcastFragment, "BroadcastRecepientFragment");
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);		
			tx.commit();			
		}
		
		setContentView(R.layout.broadcast_recepient_activity_layout);	
	}
}
