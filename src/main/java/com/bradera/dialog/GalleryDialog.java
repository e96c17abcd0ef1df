/*
 * Shows a title-less dialog from the gallery_dialog layout whose behaviour comes from a
 * PageLifecycle callback, reported under the fixed id 26. onAttach always fetches the callback
 * from the host activity's ViewFactory by the "tag" argument, replacing any earlier value. The
 * later hooks reload it only if it is still null. Visibility follows resume and stop: onResume
 * reports onPageShown and onStop reports onPageRemoved, so one view can go through several
 * shown/removed pairs.
 */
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

public final class GalleryDialog extends android.support.v4.app.DialogFragment 
{ 
	private String tag = null;
	private PageLifecycle callback;
	private View rootView;
	private Resources resources = null;
	private String message = null;
	private boolean visible= false;
	
	/**
	 * Shared fallback lookup that needs the newInstance arguments and a host activity that
	 * implements ViewFactory.
	 */
	private void loadCallback()
	{
		Bundle args = this.getArguments();
		String tag = args.getString("tag");
		String message = "isi dari tag adalah" + tag;
		callback = ((ViewFactory) this.getActivity()).createView(tag);	
	}

	public static GalleryDialog newInstance(Bundle bundle)
	{
		GalleryDialog f = new GalleryDialog();
		f.setArguments(bundle);
		return f;	
	}	

	@Override
	public final View onCreateView(LayoutInflater inflater, 
			ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.gallery_dialog, container);
		
		if (callback == null)
		{
			loadCallback();
		}
		callback.onPageHidden(26, this, rootView, this.getArguments());
		
		return rootView;
	}

	/**
	 * Runs before onCreateView, so the callback is normally ready by then. The casts here fail if
	 * the activity does not implement ViewFactory or if the arguments are missing.
	 */
	@Override
	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
		callback = ((ViewFactory)activity).createView(this.getArguments().getString("tag"));
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public final void onStop()
	{
		super.onStop();
		if (callback == null)
		{
			loadCallback();
		}
		this.getArguments();
		callback.onPageRemoved(26);
	}

	/**
	 * Reported on every resume, for example after returning from another activity, not just once
	 * per view.
	 */
	@Override
	public final void onResume()
	{
		super.onResume();
		if (callback == null)
		{
			loadCallback();
		}
		callback.onPageShown(26, this, rootView, this.getArguments());
	}

}
