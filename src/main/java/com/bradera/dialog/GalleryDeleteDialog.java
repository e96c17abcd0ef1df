/*
 * Shows a title-less delete dialog from the gallery_delete_dialog layout and drives it through a
 * PageLifecycle callback under the fixed id 28. The callback normally comes from setCallback. In
 * onStart, a missing callback makes the dialog dismiss itself instead of showing. onStop tells the
 * callback the dialog was removed, and if none was injected it first looks one up from the host
 * activity's ViewFactory by the "tag" argument.
 */
package com.bradera.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.dkm.imes.R;

public final class GalleryDeleteDialog extends android.support.v4.app.DialogFragment 
{ 
	private PageLifecycle callback;
	private View rootView;
	private String message = null;

	public static GalleryDeleteDialog newInstance(Bundle bundle)
	{
		GalleryDeleteDialog f = new GalleryDeleteDialog();
		f.setArguments(bundle);
		return f;	
	}	

	@Override
	public final View onCreateView(LayoutInflater inflater, 
			ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.gallery_delete_dialog, container);
		
		// Only an injected callback can see the view here, because no lookup happens before
		// onStop.
		if (callback != null)
		{
			callback.onPageHidden(28, this, rootView, this.getArguments());
		}
		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	/**
	 * Should be called before the dialog is shown. Without it, onStart closes the dialog at once.
	 */
	public final void setCallback(com.bradera.callback.PageLifecycle callback2)
	{
		callback = callback2;
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		// A dialog that reaches onStart without a callback is dismissed rather than shown with
		// nothing handling its layout.
		if (callback == null)
		{
			dismiss();
		}
		else
			callback.onPageShown(28, this, rootView, this.getArguments());
	}

	@Override
	public final void onStop()
	{
		super.onStop();
		// Falls back to the activity lookup so that onPageRemoved(28) is still delivered. This
		// needs a "tag" argument and a host activity that implements ViewFactory.
		if (callback == null)
		{
			Bundle args = this.getArguments();
			String tag = args.getString("tag");
			String message = "isi dari tag adalah" + tag;
			callback = ((ViewFactory) this.getActivity()).createView(tag);	
		}
		this.getArguments();
		callback.onPageRemoved(28);
	}

}
