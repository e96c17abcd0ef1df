package com.bradera.fragment;

import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Wrapper class for holding Intents and Fragment references.
 */
final class FragmentIntentHolder {
	/**
	 * The contained Fragment reference.
	 */
	private WeakReference fragmentRef;

	/**
	 * @param fragment
	 *            The initial Fragment
	 * @param i
	 *            The initial Intent
	 */
	public FragmentIntentHolder(final PoolListFragment fragment, final Intent i) {
		// Kept weakly so a queued message does not keep a destroyed fragment in memory.
		this.fragmentRef = new WeakReference(fragment);
		this.intent = i;
	}

	/**
	 * The public {@link Intent}.
	 */
	public Intent intent;

	/**
	 * Get the contained {@link PoolListFragment} if it still exists.
	 * 
	 * @return The Fragment, or null if the reference has been cleared.
	 */
	public final PoolListFragment getFragment() {
		// Callers must check for null, since the fragment may be collected at any time.
		return (PoolListFragment) this.fragmentRef.get();
	}
}
