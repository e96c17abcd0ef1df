package com.bradera.fragment;

import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Pairs an optional Intent with a ChatFragment that is held weakly, so the holder does not keep
 * the fragment alive.
 */
final class ChatFragmentIntentHolder {

	private WeakReference fragmentRef;
	public Intent intent;

	public ChatFragmentIntentHolder(ChatFragment f) {
		this.fragmentRef = new WeakReference(f);
		this.intent = null;
	}

	public ChatFragmentIntentHolder(ChatFragment f, Intent i) {
		this.fragmentRef = new WeakReference(f);
		this.intent = i;
	}

	/**
	 * Returns null once the fragment has been collected.
	 */
	public final ChatFragment getFragment() {
		return (ChatFragment) this.fragmentRef.get();
	}
}
