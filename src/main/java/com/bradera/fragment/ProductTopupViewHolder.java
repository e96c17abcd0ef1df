/*
 * Holds one list row's name and price views so a recycled row can be refilled without looking them
 * up again.
 */
package com.bradera.fragment;

import android.widget.TextView;

final class ProductTopupViewHolder 
{
	final EwalletTopupListProductFragment fragment;
	
	ProductTopupViewHolder(final EwalletTopupListProductFragment fragment)
	{
		this.fragment = fragment;
	}
	
	TextView nameView;
	TextView priceView;
}
