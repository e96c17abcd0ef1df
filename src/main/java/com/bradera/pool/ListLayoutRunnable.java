/*
 * Holds a HorizontalListView and, each time it runs, calls requestLayout on it so the list lays
 * itself out again.
 */
package com.bradera.pool;

import com.bradera.ui.HorizontalListView;

public final class ListLayoutRunnable implements Runnable {
	final HorizontalListView lv;
	
	public ListLayoutRunnable (final HorizontalListView view) {
		super();
		
		this.lv = view;
	}
	@Override
	public final void run () {
		this.lv.requestLayout();
	}
}
