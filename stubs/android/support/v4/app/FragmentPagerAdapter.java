// Stand-in for the support-v4 FragmentPagerAdapter (android.support.v4.app.FragmentPagerAdapter). It puts the
// ViewPager's current page fragment into the pager (by the pager's id) and detaches the page it leaves; when the
// data changes or another adapter takes the pager, its pages are removed.
package android.support.v4.app;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class FragmentPagerAdapter {

    /** Pages whose removal is committed but may not have run yet, so a tag lookup must not take them. */
    private static final Map<android.app.Fragment, Boolean> REMOVED = new WeakHashMap<>();

    private final FragmentManager manager;
    private final SparseArray<Fragment> pages = new SparseArray<>();
    private Fragment shown;
    private Runnable observer;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }

    /** Used by the ViewPager: called when the data changed (null when the pager lets go). */
    public final void setObserver(Runnable observer) {
        this.observer = observer;
    }

    /**
     * Used by the ViewPager: shows page position in container, detaching the page shown before. A page this
     * adapter doesn't hold yet is looked up by its tag first (the framework brings pages back after a re-creation),
     * and such a page is detached and attached again so that its view is made in this container.
     */
    public final void showPage(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.FragmentTransaction tx = manager.framework().beginTransaction();
        if (shown != null) {
            tx.detach(shown.host());
        }
        Fragment f = pages.get(position);
        if (f == null) {
            android.app.Fragment old = manager.framework().findFragmentByTag(tag);
            f = old == null || REMOVED.containsKey(old) ? null : Fragment.of(old);
        }
        if (f != null) {
            if (f != shown) {
                tx.detach(f.host());
            }
            tx.attach(f.host());
        } else {
            f = getItem(position);
            tx.add(container.getId(), f.host(), tag);
        }
        pages.put(position, f);
        shown = f;
        tx.commitAllowingStateLoss();
    }

    /** Used by the ViewPager: removes every page this adapter has put into the pager. */
    public final void removePages() {
        if (pages.size() > 0) {
            android.app.FragmentTransaction tx = manager.framework().beginTransaction();
            for (int i = 0; i < pages.size(); i++) {
                tx.remove(pages.valueAt(i).host());
                REMOVED.put(pages.valueAt(i).host(), Boolean.TRUE);
            }
            tx.commitAllowingStateLoss();
        }
        pages.clear();
        shown = null;
    }
}
