/*
 * Clears the pool member fragment's search field on any click, ignoring which view was tapped.
 */
package com.bradera.fragment;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
	final PoolMemberFragment fragment;
	
	ClearTextClickListener(PoolMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
   public final void onClick(View view) {
	    fragment.searchField.setText("");
   } 
}
