/*
 * Carries a StatusCommentFragment and an optional result Intent inside a Handler message. The
 * fragment is held only weakly, so a queued message does not keep a destroyed fragment alive.
 * getFragment returns null once the fragment has been collected.
 */
package com.bradera.fragment;

import android.content.Intent;

import java.lang.ref.WeakReference;

/*-------------------------------------------------
 * weakref class
 * -------------------------------------------------
 */
final class FragmentMessage {
	private WeakReference fragmentRef = null;
	public Intent intent;
	public FragmentMessage(StatusCommentFragment aFragment) {
		fragmentRef = new WeakReference<>(aFragment);
		intent = null;
	}
	public FragmentMessage(StatusCommentFragment aFragment, Intent data) {
		fragmentRef = new WeakReference<>(aFragment);
		intent = data;
	}
	
	public final StatusCommentFragment getFragment() {
		return (fragmentRef == null) ? null : (StatusCommentFragment)fragmentRef.get();
	}
	
}
