/*
 * Wraps a FriendProfileDetailFragment in a weak reference, optionally paired with an Intent, so it
 * can travel inside a handler Message without keeping the fragment alive.
 */
package com.bradera.fragment;

import android.content.Intent;

import java.lang.ref.WeakReference;

final class FragmentReference {
    private WeakReference fragmentRef;
    public Intent intent = null;
    public FragmentReference(FriendProfileDetailFragment fragment) {
        fragmentRef = new WeakReference(fragment);
        this.intent = null;
    }
    public FragmentReference(FriendProfileDetailFragment fragment, Intent intent) {
        fragmentRef = new WeakReference(fragment);
        this.intent = intent;
    }
    /**
     * Returns null once the fragment has been garbage collected, so every caller must check the
     * result before using it.
     */
    public final FriendProfileDetailFragment getFragment() {
        return (FriendProfileDetailFragment) fragmentRef.get();
    }
}
