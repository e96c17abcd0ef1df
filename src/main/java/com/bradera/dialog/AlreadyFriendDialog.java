/*
 * Shows a title-less dialog from already_friend_dialog_layout and reports it to a PageLifecycle
 * under request code 23, the DialogFactory case that creates it. onCreateView hands the inflated
 * view to onPageHidden, and onStart hands the same stored view to onPageShown. No dismissal
 * callback is overridden, so onPageRemoved is never sent from this class. Both calls first fill a
 * null listener through loadListener.
 */
package com.bradera.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.dkm.imes.R;

public final class AlreadyFriendDialog extends android.support.v4.app.DialogFragment
{

	private PageLifecycle listener;
	private Context context;
	private View view;

	public AlreadyFriendDialog()
	{
		listener = null;
		context = null;
		view = null;
	}

	/**
	 * Fetches the listener from the ViewFactory using the "tag" string in the bundle returned by
	 * getArguments(). The cast throws if getActivity() is not a ViewFactory.
	 */
	private void loadListener()
	{
		// If newInstance was given a null bundle, getArguments() is null and this line throws
		// NullPointerException; a bundle without a "tag" entry yields a null string here.
		String s = getArguments().getString("tag");		
		ViewFactory viewfactory = (ViewFactory)getActivity();
		listener = viewfactory.createView(s);
	}

	public static AlreadyFriendDialog newInstance(Bundle bundle)
	{
		AlreadyFriendDialog alreadyfrienddialog;
		alreadyfrienddialog = new AlreadyFriendDialog();
		alreadyfrienddialog.setArguments(bundle);
		return alreadyfrienddialog;
	}

	public final void setContext(Context context1)
	{
		context = context1;
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle bundle)
	{
		view = layoutinflater.inflate(R.layout.already_friend_dialog_layout, viewgroup);
		if(listener == null)
		{
			loadListener();
		}
		listener.onPageHidden(23, this, view, getArguments());
		return view;
	}
	
	public final void setListener(PageLifecycle pagelifecycle)
	{
		listener = pagelifecycle;
	}

	@Override
	public final void onStart()
	{		
		super.onStart();
		if(listener == null)
		{
			loadListener();
		}		
		listener.onPageShown(23, this, view, getArguments());
	}
}
