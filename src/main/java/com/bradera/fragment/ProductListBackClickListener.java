/*
 * Back button handler for the product list that finishes the hosting activity.
 */
package com.bradera.fragment;

import android.view.View;

final class ProductListBackClickListener implements View.OnClickListener
{
	final EwalletTopupListProductFragment fragment;
	
	ProductListBackClickListener(EwalletTopupListProductFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) 
	{
		fragment.activity.finish();
	}
}
