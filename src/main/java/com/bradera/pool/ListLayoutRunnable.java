package com.bradera.pool;

/**
 * Posted to request a fresh layout of the list on whatever thread runs it.
 */
final class ListLayoutRunnable implements Runnable {
	final HorizontialListView lv;
	
	ListLayoutRunnable (final HorizontialListView view) {
		super();
		
		this.lv = view;
	}
	@Override
	public final void run () {
		this.lv.requestLayout();
	}
}
