/*
 * Switches one container between an email register fragment and an email login fragment, and
 * records which one is shown in state. The "login" extra picks the login fragment at start. Back
 * on the register view closes the activity, while Back on the login view swaps the register
 * fragment back in.
 */
package com.bradera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.EmailLoginFragment;
import com.bradera.fragment.EmailRegisterFragment;
import com.dkm.imes.R;

public class EmailRegisterActivity extends FragmentActivity
{
	// 1 = register fragment shown, 2 = login fragment shown
	private int state = 1;
	
	public final void showLoginFragment()
	{
		Fragment emailLoginFragment = EmailLoginFragment.newInstance(getIntent().getExtras());
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		tx.replace(R.id.fr_emailreg, emailLoginFragment);
		// Both switch methods push onto the back stack, but onBackPressed never calls super to pop
		// it, so state alone decides what Back does.
		tx.addToBackStack(null);
		
		// Set before commit, which only schedules the swap, so a Back press right after already
		// sees state 2.
		this.state = 2;
		
		tx.commit();
	}
	
	public final void showRegisterFragment()
	{
		Fragment emailRegisterFragment = EmailRegisterFragment.newInstance(getIntent().getExtras());
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		tx.replace(R.id.fr_emailreg, emailRegisterFragment);
		tx.addToBackStack(null);
		
		this.state = 1;
		
		tx.commit();	
	}
	
	@Override
	public void onBackPressed()
	{
		if (this.state == 1)
		{
			finish();
		}
		else
		{
			showRegisterFragment();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		
		Intent intent = this.getIntent();
		boolean showLogin = intent.getBooleanExtra("login", false);
		// With the login extra, the login fragment is shown even on recreation; the
		// savedInstanceState check applies only to the register fragment.
		if (showLogin == true)
		{
			this.showLoginFragment();
		}
		else
		{
			if (savedInstanceState == null)
			{
				Fragment emailRegisterFragment = EmailRegisterFragment.newInstance(getIntent().getExtras());
				
				FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
				tx.replace(R.id.fr_emailreg, emailRegisterFragment);
				tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);		
				tx.commit();
			}
		}
		
		setContentView(R.layout.emailregview);
	}
}
