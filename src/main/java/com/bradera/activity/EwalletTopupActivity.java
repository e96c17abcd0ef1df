/*
 * Only inflates the top-up layout; it adds no fragment of its own and reads no intent extras.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dkm.imes.R;

public class EwalletTopupActivity extends FragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ewallet_topup_main_layout);	
	}
}
