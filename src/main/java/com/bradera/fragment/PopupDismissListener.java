/*
 * Holds the list fragment for the popup menu's dismiss callback and overrides no methods of its
 * own.
 */
package com.bradera.fragment;

import com.bradera.customview.DismissListener;

final class PopupDismissListener
		implements DismissListener {
	
	final PoolListFragment fragment;
	
	PopupDismissListener(PoolListFragment poolListFragment) {
		fragment = poolListFragment;
	}

}
