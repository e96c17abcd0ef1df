/*
 * Captures what a later gallery action needs: the intent, loadState as mode, and a shallow copy of
 * selectedItems, so later changes to the selection leave params unchanged. The fragment is held
 * weakly, so getFragment can return null.
 */
package com.bradera.fragment;

import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

final class DeferredInvokeParams
{
	private WeakReference fragmentRef;
	public Intent intent;
	public Map params;
	public int mode;

	public DeferredInvokeParams(final GalleryMainFragment fragment, final Intent intent)
	{
		fragmentRef = new WeakReference(fragment);
		this.intent = intent;
		params = new HashMap(fragment.selectedItems);
		mode = fragment.loadState;
	}

	public final GalleryMainFragment getFragment()
	{
		return (GalleryMainFragment)fragmentRef.get();
	}
}
