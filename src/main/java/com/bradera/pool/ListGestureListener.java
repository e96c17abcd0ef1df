package com.bradera.pool;

import com.bradera.ui.HorizontalListView;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Routes gestures to the horizontal list view: drags move its scroll position and taps dispatch
 * item callbacks.
 */
public final class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView lv;
	
	public ListGestureListener (final HorizontalListView view) {
		super();
		
		this.lv = view;
	}
	@Override
	public final boolean onDown (final MotionEvent e) { return this.lv.onDown(); }
	@Override
	public final boolean onFling (final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) { return this.lv.onFling(velocityX); }
	/**
	 * Scrolls the list by the dragged distance.
	 * @param e1 first down motion event
	 * @param e2 current motion event
	 * @param distanceX distance scrolled along the x-axis
	 * @param distanceY distance scrolled along the y-axis
	 * @return true (always)
	 */
	@Override
	public final boolean onScroll (final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		// The scroll offset is changed under the view's lock, since layout reads the same field.
		synchronized (this.lv) { this.lv.nextX += (int)distanceX; }
		this.lv.requestLayout();
		return true;
	}
	/**
	 * Dispatches the item click and selection callbacks for the tapped child.
	 * @param e2 MotionEvent with selected item coordinates
	 * @return true (always)
	 */
	@Override
	public final boolean onSingleTapConfirmed (final MotionEvent e2) {
		// get the view contained at the specified coordinates
		final Rect bounds = new Rect();
		
		int index = 0;
		// Children are hit-tested in order and only the first one containing the tap is reported.
		for (index = 0; index < this.lv.getChildCount(); index++) {
			final View child = this.lv.getChildAt(index);
			final int left = child.getLeft();
			final int right = child.getRight();
			bounds.set(left, child.getTop(), right, child.getBottom());
			if (bounds.contains((int)e2.getX(), (int)e2.getY())) {
				// execute the on item click callback, if provided
				if (this.lv.onItemClickListener != null) { this.lv.onItemClickListener.onItemClick(this.lv, child, this.lv.leftViewIndex + 1 + index, this.lv.adapter.getItemId(this.lv.leftViewIndex + 1 + index)); }
				// execute the on item selected callback if provided
				if (this.lv.onItemSelectedListener != null) {
					this.lv.onItemSelectedListener.onItemSelected(this.lv, child, this.lv.leftViewIndex + 1 + index, this.lv.adapter.getItemId(this.lv.leftViewIndex + 1 + index));
				}
				break;
			}
		}
		// The tap is consumed even when it hits no child.
		return true;
	}
}
