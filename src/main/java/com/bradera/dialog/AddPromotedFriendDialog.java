/*
 * Shows a title-less dialog from the add_promoted_friend_dialog_layout layout and reports its
 * lifecycle to a PageLifecycle under request code 48, matching the DialogFactory case that creates
 * it. The calls come in lifecycle order: onPageHidden from onCreateView with the freshly inflated
 * view, onPageShown from onStart with that stored view, and onPageRemoved from onDismiss. Each of
 * these three callbacks resolves a null listener inline through the activity's ViewFactory with
 * the arguments' "tag" string.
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

public final class AddPromotedFriendDialog extends android.support.v4.app.DialogFragment
{

	private PageLifecycle listener;
	private Context context;
	private View view;

	public AddPromotedFriendDialog()
	{
		listener = null;
		context = null;
		view = null;
	}

	public static AddPromotedFriendDialog newInstance(Bundle bundle)
	{
		AddPromotedFriendDialog addpromotedfrienddialog;
		addpromotedfrienddialog = new AddPromotedFriendDialog();
		addpromotedfrienddialog.setArguments(bundle);
		return addpromotedfrienddialog;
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
		view = layoutinflater.inflate(R.layout.add_promoted_friend_dialog_layout, viewgroup);
		if(listener == null)
		{
			// Falls back to the ViewFactory lookup keyed by the bundle's "tag" when no listener
			// was set. The cast fails if getActivity() is not a ViewFactory.
			listener = ((ViewFactory)getActivity()).createView(getArguments().getString("tag"));
		}
		listener.onPageHidden(48, this, view, getArguments());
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
			listener = ((ViewFactory)getActivity()).createView(getArguments().getString("tag"));
		}
		// Unlike the other two calls, onPageRemoved receives only the code 48, with no view,
		// fragment or arguments, and it runs before the superclass dismissal.
		listener.onPageRemoved(48);
		super.onDismiss(dialoginterface);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		// onStart() can run without a prior view callback having loaded the listener.
		if(listener == null)
		{
			listener = ((ViewFactory)getActivity()).createView(getArguments().getString("tag"));
		}
		listener.onPageShown(48, this, view, getArguments());
	}
}
