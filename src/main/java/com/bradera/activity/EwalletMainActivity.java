/*
 * Hosts the e-wallet main fragment and hands it out through createView. currentFragment is kept in
 * step with the fragment manager both on a fresh start and after a recreation.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.EwalletMainFragment;
import com.dkm.imes.R;

public class EwalletMainActivity extends FragmentActivity implements ViewFactory
{
	private Fragment currentFragment = null;
	
	@Override
	public final PageLifecycle createView(String tag) 
	{						
		// The tag is ignored. The current fragment is cast to PageLifecycle, so it must implement
		// that interface, and null is returned before onCreate has set it.
		PageLifecycle retView = null;
		retView = (PageLifecycle) currentFragment;
		return retView;					
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) 
		{
			currentFragment = EwalletMainFragment.newInstance(this.getIntent().getExtras());
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			tx.replace(R.id.fr_ewallet_main, currentFragment);
			tx.commit();
		}
		else
		{
			// After a recreation the fragment manager has brought the fragment back.
			currentFragment = getSupportFragmentManager().findFragmentById(R.id.fr_ewallet_main);
		}
		
		setContentView(R.layout.main_ewallet_main_layout);	
	}
}
