/*
 * Shows a title-less dialog from the profile_tipe_select_dialog layout and reports to a
 * PageLifecycle callback under the fixed id 15. The callback is either injected with setCallback
 * or fetched by loadCallback from the host activity's ViewFactory, keyed by the "tag" argument.
 * Each hook loads it only while the field is null. onCreateView passes the inflated view, onStart
 * reports onPageShown and onDismiss reports onPageRemoved.
 */
package com.bradera.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.dkm.imes.R;

public final class ProfileTipeSelectDialog extends android.support.v4.app.DialogFragment 
{ 
	private PageLifecycle callback = null;
	private Context context = null;
	private View rootView = null;

	/**
	 * Needs arguments from newInstance that contain "tag", and a host activity that implements
	 * ViewFactory.
	 */
	private void loadCallback()
	{
		Bundle args = this.getArguments();
		String tag = args.getString("tag");
		callback = ((ViewFactory) this.getActivity()).createView(tag);	
	}

	public static ProfileTipeSelectDialog newInstance(Bundle bundle)
	{
		ProfileTipeSelectDialog f = new ProfileTipeSelectDialog();
		f.setArguments(bundle);
		return f;	
	}	

	@Override
	public final View onCreateView(LayoutInflater inflater, 
													ViewGroup container,
													Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.profile_tipe_select_dialog, container);
		
		// Skipped when a callback was injected, so setCallback takes priority over the activity
		// lookup.
		if (callback == null)
		{
			loadCallback();
		}
		callback.onPageHidden(15,this,rootView, this.getArguments());
		
		return rootView;
	}

	public final void setContext(Context context)
	{
		this.context = context;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	/**
	 * Should be called before the dialog is shown so the injected callback also receives the view
	 * from onCreateView.
	 */
	public final void setCallback(com.bradera.callback.PageLifecycle callback2)
	{
		callback = callback2;
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		// The fallback keeps onPageShown(15) from running against a null callback.
		if (callback == null)
		{
			loadCallback();
		}
		callback.onPageShown(15, this, rootView, this.getArguments());
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		// The fallback keeps onPageRemoved(15) from being lost, and it is sent before the base
		// class handles the dismissal.
		if (callback == null)
		{
			loadCallback();
		}
		this.getArguments();
		callback.onPageRemoved(15);
		super.onDismiss(dialog);
	}
	
}
