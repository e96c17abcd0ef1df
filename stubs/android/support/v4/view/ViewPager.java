// Stand-in for the support-v4 ViewPager (android.support.v4.view.ViewPager): a minimal working pager. It shows the
// adapter's current page full size (the page fragment goes into this view, so it needs an id), setCurrentItem
// switches pages and tells the page change listener; the current page is kept in the view state.
// There is no swiping.
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    /** Every callback does nothing. */
    public static class SimpleOnPageChangeListener implements OnPageChangeListener {

        public SimpleOnPageChangeListener() {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private FragmentPagerAdapter adapter;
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

    public void setAdapter(FragmentPagerAdapter newAdapter) {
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

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current) {
            return;
        }
        current = item;
        populate();
        if (listener != null) {
            listener.onPageSelected(item);
            listener.onPageScrolled(item, 0f, 0);
        }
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
        if (adapter != null && adapter.getCount() > 0 && getId() != NO_ID && isAttachedToWindow()) {
            adapter.showPage(this, Math.min(current, adapter.getCount() - 1));
        }
    }
}
