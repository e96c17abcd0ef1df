/*
 * Shows a title-less dialog from choose_video_source_dialog_layout and reports it to a
 * PageLifecycle under request code 12, the matching DialogFactory case. onCreateView inflates and
 * stores the view, then calls onPageHidden. onStart sends onPageShown with the stored view, and
 * onDismiss sends onPageRemoved(12) before letting the superclass dismiss. Before each call, a
 * null listener is replaced by the one the activity's ViewFactory creates for the arguments' "tag"
 * string.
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

public final class ChooseVideoSourceDialog extends android.support.v4.app.DialogFragment
{

	private PageLifecycle listener;
	private Context context;
	private View view;

	public ChooseVideoSourceDialog()
	{
		listener = null;
		context = null;
		view = null;
	}

	/**
	 * Looks up the listener through the ViewFactory using the "tag" string in the bundle returned
	 * by getArguments(). A non-ViewFactory getActivity() makes the cast throw.
	 */
	private void loadListener()
	{
		String s = getArguments().getString("tag");
		ViewFactory viewfactory = (ViewFactory)getActivity();
		listener = viewfactory.createView(s);
	}

	/**
	 * The bundle is kept as the fragment arguments. Its "tag" string feeds loadListener, and the
	 * whole bundle is passed on to onPageHidden and onPageShown.
	 */
	public static ChooseVideoSourceDialog newInstance(Bundle bundle)
	{
		ChooseVideoSourceDialog choosevideosourcedialog;
		choosevideosourcedialog = new ChooseVideoSourceDialog();
		choosevideosourcedialog.setArguments(bundle);
		return choosevideosourcedialog;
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
		view = layoutinflater.inflate(R.layout.choose_video_source_dialog_layout, viewgroup);
		if(listener == null)
		{
			loadListener();
		}
		
		listener.onPageHidden(12, this, view, getArguments());
		return view;
	}
	
	public final void setListener(PageLifecycle pagelifecycle)
	{
		listener = pagelifecycle;
	}

	public final void onDismiss(DialogInterface dialoginterface)
	{
		if(listener == null)
		{
			loadListener();
		}
		// Here the listener receives just the code 12, without the view or the bundle.
		listener.onPageRemoved(12);
		super.onDismiss(dialoginterface);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		// Repeated null check, because onStart() may run before any other callback has loaded the
		// listener.
		if(listener == null)
		{
			loadListener();
		}
		listener.onPageShown(12, this, view, getArguments());
	}
}
