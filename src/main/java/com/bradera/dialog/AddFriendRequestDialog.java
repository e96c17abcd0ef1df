/*
 * Shows a title-less dialog built from the addfrienddialog layout and reports its lifecycle to a
 * PageLifecycle under request code 4, the same code DialogFactory uses to create it. onCreateView
 * inflates the view and passes it to onPageHidden, and onStart passes that same stored view to
 * onPageShown. The listener comes from setListener or, when still null, from the activity's
 * ViewFactory keyed by the arguments' "tag" string.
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

public final class AddFriendRequestDialog extends android.support.v4.app.DialogFragment
{

	/**
	 * Null after construction. The framework rebuilds fragments through the no-argument
	 * constructor and keeps only the arguments bundle, so a recreated instance gets a listener
	 * only through loadListener.
	 */
	private PageLifecycle listener;
	private EditText input;
	private Context context;
	private View view;

	public AddFriendRequestDialog()
	{
		listener = null;
		input = null;
		context = null;
	}

	/**
	 * Looks up the listener by the "tag" string in the bundle returned by getArguments(). getActivity() must implement
	 * ViewFactory, or the cast throws.
	 */
	private void loadListener()
	{
		String s = getArguments().getString("tag");
		ViewFactory viewfactory = (ViewFactory)getActivity();
		listener = viewfactory.createView(s);
	}

	public static AddFriendRequestDialog newInstance(Bundle bundle)
	{
		AddFriendRequestDialog dialog;
		dialog = new AddFriendRequestDialog();
		dialog.setArguments(bundle);
		return dialog;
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
		view = layoutinflater.inflate(R.layout.addfrienddialog, viewgroup);
		if(listener == null)
		{
			loadListener();
		}
		listener.onPageHidden(4, this, view, getArguments());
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
		listener.onPageShown(4, this, view, getArguments());
	}
}
