/*
 * Pairs a result intent with a copy of a fragment's selected records and its loadState at capture
 * time. The fragment is held only weakly, so getFragment returns null once it has been collected.
 */
package com.bradera.fragment;

import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 State captured from the fragment for a deferred activity result.
 */
final class ActivityResultTask {
	public Intent intent;
	public Map extras;
	public int mode;
	private WeakReference fragmentRef;

	public ActivityResultTask (GalleryViewAllFragment fragment, Intent intent2){
		fragmentRef = new WeakReference(fragment);
		this.intent = intent2;
		extras = new HashMap(fragment.records);
		mode = fragment.loadState;
	}
	public final GalleryViewAllFragment getFragment()
	{
		return (GalleryViewAllFragment)fragmentRef.get();
	}

	
}
