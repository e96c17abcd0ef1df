/*
 * Only inflates the e-wallet top-up product list layout; it adds no fragment and reads no intent
 * extras.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dkm.imes.R;

public class EwalletTopupListProductActivity extends FragmentActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.list_product_topup_ewallet_main_layout);	
	}
}
