package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.EmailRegisterFailedFragment;
import com.dkm.imes.R;

/**
 * Screen that shows EmailRegisterFailedFragment, filled from the launching intent's extras.
 */
public class EmailRegisterFailedActivity extends FragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		
		if (savedInstanceState == null)
		{
			Fragment emailRegisterFragment = EmailRegisterFailedFragment.newInstance(getIntent().getExtras());
			
			FragmentTransaction tx = d().a();
			tx.b(R.id.fr_emailreg, emailRegisterFragment);
			tx.a();		
			tx.c();
		}
		
		setContentView(R.layout.emailreg_failed_activity);
	}
}
