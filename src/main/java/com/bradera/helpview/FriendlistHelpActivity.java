/*
 * Hosts the friend-list help screen: it inflates the activity layout and, on first launch, places
 * a help fragment built from the intent extras into the list container.
 */
package com.bradera.helpview;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dkm.imes.R;

public class FriendlistHelpActivity extends FragmentActivity
{
	
	public void finishHelp(View v)
	{
		finish();
	}
	
	public void doNothingOnClick(View v)
	{
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.friendlistview);
		// Runs only on a fresh start; after recreation the fragment manager restores the fragment
		// itself, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			HelpFriendListFragment fragment1 = HelpFriendListFragment.newInstance(getIntent().getExtras());
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fr_friendlist, fragment1);
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			transaction.commit();
		}
		
		
	}

}
