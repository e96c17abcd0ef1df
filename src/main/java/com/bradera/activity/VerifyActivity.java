/*
 * Shows a VerifyFragment built from the launching intent's extras inside the fr_verify container.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.VerifyFragment;
import com.dkm.imes.R;

public class VerifyActivity extends FragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Placed only on a fresh start; on recreation the fragment manager restores the previous
        // fragment.
        if(savedInstanceState == null){
            VerifyFragment mainLayout = VerifyFragment.newInstance(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fr_verify, mainLayout);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
		setContentView(R.layout.verifyview);
	}
}
