/*
 * Click handler that empties the pool member fragment's search field, whatever view it is attached
 * to.
 */
package com.bradera.fragment;

import android.view.View;

final class ClearInputClickListener implements View.OnClickListener {
	final PoolMemberFragment fragment;
	
	ClearInputClickListener(PoolMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.searchField.setText("");
	}
}
