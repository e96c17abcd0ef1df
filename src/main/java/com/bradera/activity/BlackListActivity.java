/*
 * Hosts the blacklist fragment and passes every key press to it through onMenuKey before the
 * normal key handling runs.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.bradera.fragment.BlackListFragment;
import com.dkm.imes.R;

public class BlackListActivity extends FragmentActivity
{
	private BlackListFragment blackListFragment = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		
		if (savedInstanceState == null)
		{
			blackListFragment = BlackListFragment.newInstance(getIntent().getExtras());
			
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			tx.replace(R.id.fr_blacklist, blackListFragment);
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);		
			tx.commit();
		}
		
		setContentView(R.layout.blacklistview);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The field is set only when the fragment is created here, not after a recreation, so this
		// check keeps key presses away from a null reference.
		if (blackListFragment != null)
		{
			blackListFragment.onMenuKey(keyCode);
		}
		
		// Forwarding does not consume the event; the default handling still runs, so Back keeps
		// working.
		return super.onKeyDown(keyCode, event);
	}
}
