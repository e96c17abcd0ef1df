package com.bradera.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.dkm.imes.R;

/**
 * Inflates gallery_delete_dialog and reports to its PageLifecycle under id 28.
 */
public final class GalleryDeleteDialog extends android.support.v4.app.h 
{ 
	private PageLifecycle callback;
	private View rootView;
	private String message = null;

	public static GalleryDeleteDialog newInstance(Bundle bundle)
	{
		GalleryDeleteDialog f = new GalleryDeleteDialog();
		f.e(bundle);
		return f;	
	}	

	@Override
	public final View a(LayoutInflater inflater, 
			ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.gallery_delete_dialog, container);
		
		// Without a callback the view is still returned, but its creation is not reported.
		if (callback != null)
		{
			callback.onPageHidden(28, this, rootView, this.k());
		}
		return rootView;
	}

	@Override
	public final void a(Bundle savedInstanceState)
	{
		super.a(savedInstanceState);
		a();
	}

	public final void setCallback(com.bradera.callback.PageLifecycle callback2)
	{
		callback = callback2;
	}

	@Override
	public final void f()
	{
		super.f();
		// With no callback, b() is called instead of onPageShown.
		if (callback == null)
		{
			b();
		}
		else
			callback.onPageShown(28, this, rootView, this.k());
	}

	@Override
	public final void g()
	{
		super.g();
		// Removal is always reported: a missing callback is first resolved from the "tag" string
		// through the ViewFactory host from l().
		if (callback == null)
		{
			Bundle args = this.k();
			String tag = args.getString("tag");
			String message = "isi dari tag adalah" + tag;
			callback = ((ViewFactory) this.l()).createView(tag);	
		}
		this.k();
		callback.onPageRemoved(28);
	}

}
