/*
 * Shows a title-less dialog built from the addfrienddialog layout and hands all of its behaviour
 * to a PageLifecycle callback. The callback is never injected; it is looked up lazily from the
 * host activity, which must implement ViewFactory, using the "tag" string in the fragment
 * arguments. onCreateView and onStart both make sure the callback exists and then report the fixed
 * id 27, this fragment, the inflated root view and the arguments.
 */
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

public final class AddFriendDialog extends android.support.v4.app.DialogFragment 
{ 
	private PageLifecycle callback = null;
	private View rootView;
	private EditText nameInput = null;
	private Context context = null;
	
	/**
	 * Needs the arguments set by newInstance and a host activity that implements ViewFactory; with
	 * null arguments getString throws, and any other activity fails the cast.
	 */
	private void loadCallback()
	{
		Bundle args = this.getArguments();
		String tag = args.getString("tag");
		callback = ((ViewFactory) this.getActivity()).createView(tag);	
	}

	/**
	 * The bundle should carry a "tag" string, since every callback lookup in this class reads it.
	 */
	public static AddFriendDialog newInstance(Bundle bundle)
	{
		AddFriendDialog f = new AddFriendDialog();
		f.setArguments(bundle);
		return f;	
	}	

	@Override
	public final View onCreateView(LayoutInflater inflater, 
			ViewGroup container,
			Bundle savedInstanceState)
	{
		// Kept in a field so onStart can pass the same view to the callback later.
		rootView = inflater.inflate(R.layout.addfrienddialog, container);
		
		if (callback == null)
		{
			loadCallback();
		}
		callback.onPageHidden(27, this, rootView, this.getArguments());
		
		return rootView;
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		if (callback == null)
		{
			loadCallback();
		}
		callback.onPageShown(27, this, rootView, this.getArguments());
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Called before the dialog is built, so the window has no title bar; theme 0 leaves the
		// theme to the framework.
		setStyle(STYLE_NO_TITLE, 0);
	}

}
