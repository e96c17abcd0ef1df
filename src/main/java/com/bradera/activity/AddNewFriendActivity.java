/*
 * On first creation, puts the add-friend fragment, built from the launching intent's extras, into
 * its container, then inflates the layout.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.AddNewFriendFragment;
import com.dkm.imes.R;

public class AddNewFriendActivity extends FragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null)
		{
			Fragment newFragment = AddNewFriendFragment.newInstance(getIntent().getExtras());
			
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			tx.replace(R.id.fr_add_new_friend, newFragment, "AddNewFriendFragment");
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);		
			tx.commit();
		}
		
		// commit() only schedules the transaction, so it runs after this call has created the
		// container it targets.
		setContentView(R.layout.add_new_friend_activity_layout);
	}
}
