/*
 * Caches the three views of one category row so CategoryAdapter can refill a recycled row without
 * looking them up again.
 */
package com.bradera.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

final class CategoryViewHolder {

	final CategoryAdapter adapter;
	LinearLayout rootLayout;
	TextView titleView;
	TextView countView;

	private CategoryViewHolder(CategoryAdapter categoryAdapter) {
		adapter = categoryAdapter;
	}
	
	CategoryViewHolder(CategoryAdapter categoryAdapter, byte b) {
		this(categoryAdapter);
	}
}
