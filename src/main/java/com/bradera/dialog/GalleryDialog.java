package com.bradera.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.dkm.imes.R;

public final class GalleryDialog extends android.support.v4.app.h 
{ 
	private String tag = null;
	private PageLifecycle callback;
	private View rootView;
	private Resources resources = null;
	private String message = null;
	private boolean visible= false;
	
	private void loadCallback()
	{
		Bundle args = this.k();
		String tag = args.getString("tag");
		String message = "isi dari tag adalah" + tag;
		callback = ((ViewFactory) this.l()).createView(tag);	
	}

	public static GalleryDialog newInstance(Bundle bundle)
	{
		GalleryDialog f = new GalleryDialog();
		f.e(bundle);
		return f;	
	}	

	@Override
	public final View a(LayoutInflater inflater, 
			ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.gallery_dialog, container);
		
		if (callback == null)
		{
			loadCallback();
		}
		callback.onPageHidden(26, this, rootView, this.k());
		
		return rootView;
	}

	@Override
	public final void a(Activity activity)
	{
		super.a(activity);
		callback = ((ViewFactory)activity).createView(this.k().getString("tag"));
	}
	
	@Override
	public final void a(Bundle savedInstanceState)
	{
		super.a(savedInstanceState);
		a();
	}

	@Override
	public final void g()
	{
		super.g();
		if (callback == null)
		{
			loadCallback();
		}
		this.k();
		callback.onPageRemoved(26);
	}

	@Override
	public final void y()
	{
		super.y();
		if (callback == null)
		{
			loadCallback();
		}
		callback.onPageShown(26, this, rootView, this.k());
	}

}
