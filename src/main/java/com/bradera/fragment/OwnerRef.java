/*
 * Holds the discussion fragment through a weak reference, optionally together with an intent, so
 * this holder does not keep the fragment alive.
 */
package com.bradera.fragment;

import android.content.Intent;

import java.lang.ref.WeakReference;

final class OwnerRef {
    private WeakReference ownerRef;
    public Intent intent;

    public OwnerRef(PoolDiscussFragment owner) {
        this.ownerRef = new WeakReference(owner);
        this.intent = null;
    }

    public OwnerRef(PoolDiscussFragment owner, Intent intent) {
        this.ownerRef = new WeakReference(owner);
        this.intent = intent;
    }

    /**
     * Returns null once the fragment has been garbage collected, so callers must check the result.
     */
    public final PoolDiscussFragment getOwner() {
        return (PoolDiscussFragment)this.ownerRef.get();
    }
}
