package com.bradera.fragment;

import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Holds the fragment weakly so queued handler messages do not keep it alive; getFragment returns
 * null once it is collected.
 */
final class FragmentReference {
    private WeakReference fragmentRef;
    public Intent intent = null;
    public FragmentReference(FriendProfileFragment2 fragment) {
        fragmentRef = new WeakReference(fragment);
        this.intent = null;
    }
    public FragmentReference(FriendProfileFragment2 fragment, Intent intent) {
        fragmentRef = new WeakReference(fragment);
        this.intent = intent;
    }
    public final FriendProfileFragment2 getFragment() {
        return (FriendProfileFragment2) fragmentRef.get();
    }
}
