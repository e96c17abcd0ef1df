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

/**
 * Inflates profile_custom_button_dialog and reports to its PageLifecycle under id 16 in every
 * call.
 */
public final class ProfileCustomButtonDialog extends android.support.v4.app.h 
{ 
	private PageLifecycle callback = null;
	private Context context = null;
	private View rootView = null;

	/**
	 * The "tag" string from the Bundle returned by k() selects the callback; the cast needs the
	 * host from l() to implement ViewFactory.
	 */
	private void loadCallback()
	{
		Bundle args = this.k();
		String tag = args.getString("tag");
		callback = ((ViewFactory) this.l()).createView(tag);	
	}

	public static ProfileCustomButtonDialog newInstance(Bundle bundle)
	{
		ProfileCustomButtonDialog f = new ProfileCustomButtonDialog();
		f.e(bundle);
		return f;	
	}	

	@Override
	public final View a(LayoutInflater inflater, 
													ViewGroup container,
													Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.profile_custom_button_dialog, container);
		
		// setCallback is optional, because each hook loads the callback from the tag while the
		// field is null.
		if (callback == null)
		{
			loadCallback();
		}
		callback.onPageHidden(16,this,rootView, this.k());
		
		return rootView;
	}

	public final void setContext(Context context)
	{
		this.context = context;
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
		if (callback == null)
		{
			loadCallback();
		}
		callback.onPageShown(16, this, rootView, this.k());
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		if (callback == null)
		{
			loadCallback();
		}
		this.k();
		// The callback is notified before super.onDismiss runs.
		callback.onPageRemoved(16);
		super.onDismiss(dialog);
	}
	
}
