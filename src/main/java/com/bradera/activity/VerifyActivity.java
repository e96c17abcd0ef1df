package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.aa;

import com.bradera.fragment.VerifyFragment;
import com.dkm.imes.R;

public class VerifyActivity extends FragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Only a fresh start adds the fragment; the restored one is reused otherwise.
        if(savedInstanceState == null){
            VerifyFragment mainLayout = VerifyFragment.newInstance(getIntent().getExtras());
            aa ft = d().a();
            // No tag is given, so the fragment can be found only by container id.
            ft.b(R.id.fr_verify, mainLayout);
            ft.a();
            ft.c();
        }
		setContentView(R.layout.verifyview);
	}
}
