package com.bradera.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.dkm.imes.R;

/**
 * Inflates addfrienddialog and reports to its PageLifecycle under id 27, the same id in every
 * call.
 */
public final class AddFriendDialog extends android.support.v4.app.h 
{ 
	private PageLifecycle callback = null;
	private View rootView;
	private EditText nameInput = null;
	private Context context = null;
	
	/**
	 * The host returned by l() must implement ViewFactory or the cast throws. The "tag" string
	 * from the Bundle returned by k() selects the callback.
	 */
	private void loadCallback()
	{
		Bundle args = this.k();
		String tag = args.getString("tag");
		callback = ((ViewFactory) this.l()).createView(tag);	
	}

	public static AddFriendDialog newInstance(Bundle bundle)
	{
		AddFriendDialog f = new AddFriendDialog();
		f.e(bundle);
		return f;	
	}	

	@Override
	public final View a(LayoutInflater inflater, 
			ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.addfrienddialog, container);
		
		// This class has no setter, so the callback is resolved from the tag on first use.
		if (callback == null)
		{
			loadCallback();
		}
		callback.onPageHidden(27, this, rootView, this.k());
		
		return rootView;
	}

	@Override
	public final void f()
	{
		super.f();
		if (callback == null)
		{
			loadCallback();
		}
		callback.onPageShown(27, this, rootView, this.k());
	}
	
	@Override
	public final void a(Bundle savedInstanceState)
	{
		super.a(savedInstanceState);
		a();
	}

}
