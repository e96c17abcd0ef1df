/*
 * Holds a download fragment weakly so queued messages do not keep it alive; getFragment returns
 * null once it is collected.
 */
package com.bradera.fragment;

import java.lang.ref.WeakReference;

final class WeakFragmentHolder {
    private WeakReference fragmentRef;

    public WeakFragmentHolder(FizzlinkDownloadFragment fragment) {
        this.fragmentRef = new WeakReference(fragment);
    }

    public final FizzlinkDownloadFragment getFragment() {
        return (FizzlinkDownloadFragment)this.fragmentRef.get();
    }
}
