/*
 * Headless fragment that keeps one object across activity recreation by retaining its instance,
 * set in onCreate. getOrCreate returns the fragment tagged RetainFragment in the given manager or
 * adds a new one; when the fragment is finally destroyed, data that implements Clearable has
 * cleanup called.
 */
package com.bradera.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class RetainedCacheHolder extends Fragment {

    private Object data = null;

    public static RetainedCacheHolder getOrCreate(FragmentManager fm) {
        RetainedCacheHolder f = (RetainedCacheHolder)fm.findFragmentByTag("RetainFragment");

        if (f == null) {
            f = new RetainedCacheHolder();
            // commitAllowingStateLoss lets the add go through even after state is saved.
            fm.beginTransaction().add(f, "RetainFragment").commitAllowingStateLoss();
        }
        return f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (data != null)
            if (data instanceof Clearable)
                ((Clearable)data).cleanup();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRetainInstance(true);
    }

    public final void setData(Object data) {
        this.data = data;
    }

    public final Object getData() {
        return data;
    }

}
