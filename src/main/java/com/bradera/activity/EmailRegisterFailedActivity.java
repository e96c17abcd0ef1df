/*
 * On first creation, shows the registration-failed fragment, built from the intent extras, in the
 * fr_emailreg container of its own layout.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.EmailRegisterFailedFragment;
import com.dkm.imes.R;

public class EmailRegisterFailedActivity extends FragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		
		// Recreation skips this, since the fragment manager restores the fragment itself.
		if (savedInstanceState == null)
		{
			Fragment emailRegisterFragment = EmailRegisterFailedFragment.newInstance(getIntent().getExtras());
			
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			tx.replace(R.id.fr_emailreg, emailRegisterFragment);
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);		
			tx.commit();
		}
		
		setContentView(R.layout.emailreg_failed_activity);
	}
}
