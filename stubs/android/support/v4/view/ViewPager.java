// Stand-in for the support-v4 ViewPager (android.support.v4.view.ViewPager): a minimal working pager. It shows the
// adapter's current page full size (the page fragment goes into this view, so it needs an id), a(int) /
// setCurrentItem switches pages and tells the page change listener; the current page is kept in the view state.
// There is no swiping.
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.x;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    /** ViewPager.OnPageChangeListener; the obfuscated name by is the same interface. */
    public interface OnPageChangeListener {
        /** onPageSelected(int) */
        void a(int position);

        /** onPageScrolled(int, float) */
        void a(int position, float positionOffset);

        /** onPageScrollStateChanged(int) */
        void b(int state);
    }

    private x adapter;
    private int current;
    private OnPageChangeListener listener;
    private final Runnable dataChanged = new Runnable() {
        @Override
        public void run() {
            adapter.removePages();
            populate();
        }
    };

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setAdapter(x) */
    public void a(x newAdapter) {
        setAdapter(newAdapter);
    }

    public void setAdapter(x newAdapter) {
        if (adapter != null) {
            adapter.setObserver(null);
            adapter.removePages();
        }
        adapter = newAdapter;
        current = 0;
        if (adapter != null) {
            adapter.setObserver(dataChanged);
            populate();
        }
    }

    /** setCurrentItem(int) */
    public void a(int item) {
        setCurrentItem(item);
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.c() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.c() - 1));
        if (item == current) {
            return;
        }
        current = item;
        populate();
        if (listener != null) {
            listener.a(item);
            listener.a(item, 0f);
        }
    }

    /** setOnPageChangeListener(by) */
    public void a(by l) {
        setOnPageChangeListener(l);
    }

    public void setOnPageChangeListener(OnPageChangeListener l) {
        listener = l;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("current", current);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle b = (Bundle) state;
        super.onRestoreInstanceState(b.getParcelable("super"));
        if (b.getInt("current") != current) {
            current = b.getInt("current");
            populate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        populate();
    }

    private void populate() {
        if (adapter != null && adapter.c() > 0 && getId() != NO_ID && isAttachedToWindow()) {
            adapter.showPage(this, Math.min(current, adapter.c() - 1));
        }
    }
}
