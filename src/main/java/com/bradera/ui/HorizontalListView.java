package com.bradera.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.bradera.pool.ListGestureListener;
import com.bradera.pool.ListLayoutRunnable;

/**
 * A row of its adapter's views, side by side, that scrolls sideways by drag and fling. Every item
 * has a child, child i showing item i; nextX is how far the row is scrolled. leftViewIndex (the
 * item left of the first child) stays -1, so leftViewIndex + 1 + i is child i's item.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public ListAdapter adapter;
    /**
     * maxX is the largest nextX, recomputed at each layout from the row width and the view width.
     */
    public int leftViewIndex = -1;
    public int nextX;
    public OnItemClickListener onItemClickListener;
    public OnItemSelectedListener onItemSelectedListener;

    private int rowWidth;
    private int maxX;
    private boolean rebuild = true;
    private final Scroller scroller;
    private final GestureDetector gesture;

    // A change in the adapter's data makes the next layout build the children again.
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new ListGestureListener(this));
    }

    public void setListAdapter(ListAdapter listAdapter) {
        // The old adapter is unregistered first, so its changes no longer rebuild this row.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts scrolled to the left; onChanged then forces a rebuild at the next
        // layout.
        nextX = 0;
        observer.onChanged();
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        setListAdapter(listAdapter);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public View getSelectedView() {
        // No selection is tracked: there is no selected view, and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    // The row is as wide as its items (at most its room) and as high as the highest item.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (rebuild) {
            // One child per item, made without a convert view, so every item stays built and
            // nothing is recycled.
            removeAllViewsInLayout();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Children without params take their own width and the row's full height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
            rebuild = false;
        }
        rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified width lets each child take its natural width; rowWidth is their sum.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            rowWidth += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Example: three 100 px items with 250 px of room measure 250 wide, so maxX becomes 50.
        setMeasuredDimension(resolveSize(rowWidth, widthMeasureSpec), resolveSize(rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // computeScrollOffset advances a running fling or scroll and reports whether it still
        // moves.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // nextX is clamped to 0..maxX; with rowWidth 300 and width 250, a nextX of 80 becomes 50.
        maxX = Math.max(0, rowWidth - getWidth());
        nextX = Math.max(0, Math.min(nextX, maxX));
        // Children are placed side by side, shifted left by the scroll offset.
        int x = -nextX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // A fling or a scroll to a position moves the row a step at each layout until it stops.
        if (!scroller.isFinished()) {
            post(new ListLayoutRunnable(this));
        }
    }

    /** Scrolls the row until the item at position reaches the left edge. */
    public void scrollToPosition(int position) {
        View child = getChildAt(position);
        if (child != null) {
            // A child's left already includes -nextX, so the scroll ends at the item's own offset:
            // nextX 40 and left 110 end at 150, clamped to maxX at layout.
            scroller.startScroll(nextX, 0, child.getLeft(), 0);
            requestLayout();
        }
    }

    // Touches reach the gesture listener (drag, fling, tap) and the children alike.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees every event first; the event counts as used when either part
        // used it.
        boolean used = gesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || used;
    }

    public boolean onFling(float velocityX) {
        // The velocity is negated because a leftward fling makes nextX larger; the scroll stays
        // within 0..maxX of the last layout.
        scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        requestLayout();
        return true;
    }

    public boolean onDown() {
        // A touch stops any fling, so the row holds still under the finger.
        scroller.forceFinished(true);
        return true;
    }
}
