/*
 * Shows a title-less dialog from the yes_no_dialog layout and reports it to a PageLifecycle under
 * request code 36, the matching DialogFactory case. onCreateView passes the inflated view to
 * onPageHidden, and onStart passes the stored view to onPageShown. onDismiss sends
 * onPageRemoved(36) before the superclass dismisses. Each of these three fills a null listener
 * through loadListener first.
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

public final class YesNoDialog extends android.support.v4.app.DialogFragment
{

	private PageLifecycle listener;
	private Context context;
	private View view;

	public YesNoDialog()
	{
		listener = null;
		context = null;
		view = null;
	}

	/**
	 * Rebuilds the listener from the "tag" string in the bundle returned by getArguments(). Throws
	 * ClassCastException if getActivity() is not a ViewFactory.
	 */
	private void loadListener()
	{
		// If the bundle has no "tag" entry, getString returns null, and that null is what
		// createView receives.
		String s = getArguments().getString("tag");
		ViewFactory viewfactory = (ViewFactory)getActivity();
		listener = viewfactory.createView(s);
	}

	public static YesNoDialog newInstance(Bundle bundle)
	{
		YesNoDialog yesnodialog;
		yesnodialog = new YesNoDialog();
		yesnodialog.setArguments(bundle);
		return yesnodialog;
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
		view = layoutinflater.inflate(R.layout.yes_no_dialog, viewgroup);
		if(listener == null)
		{
			loadListener();
		}
		
		listener.onPageHidden(36, this, view, getArguments());
		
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
		// The listener is told with code 36 before super.onDismiss runs, so it hears of the
		// dismissal before the superclass handles it.
		listener.onPageRemoved(36);
		super.onDismiss(dialoginterface);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		// onStart() may run before the view callback has loaded the listener.
		if(listener == null)
		{
			loadListener();
		}
		listener.onPageShown(36, this, view, getArguments());
	}
}
