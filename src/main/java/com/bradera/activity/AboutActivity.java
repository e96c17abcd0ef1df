/*
 * Shows an about fragment in the fr_about container and, when refresh() is called, replaces it
 * with a change log fragment. The about fragment is built from the launching intent's extras. It
 * is added only on a fresh start, because after a recreation the fragment manager restores it.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.callback.Refreshable;
import com.bradera.fragment.AboutFragment;
import com.bradera.fragment.ChangeLogFragment;
import com.dkm.imes.R;

public class AboutActivity extends FragmentActivity implements Refreshable
{
	@Override
	public final void refresh()
	{
		ChangeLogFragment changeLogFragment = new ChangeLogFragment();
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		tx.replace(R.id.fr_about, changeLogFragment);
		// Back then brings back the about fragment instead of leaving the activity.
		tx.addToBackStack(null);
		tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);		
		tx.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null)
		{
			AboutFragment aboutFragment = AboutFragment.newInstance(getIntent().getExtras());
			
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			tx.replace(R.id.fr_about, aboutFragment);
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);		
			tx.commit();
		}
		
		setContentView(R.layout.aboutview);
	}
}
