/*
 * Shows a title-less dialog from the chatdialog layout and drives a PageLifecycle with request
 * code 6, the code DialogFactory uses for it. Calls go out in lifecycle order: onPageHidden with
 * the inflated view from onCreateView, onPageShown with the same stored view from onStart, and
 * onPageRemoved from onDismiss. The listener set by setListener is used when present; otherwise
 * loadListener fetches one from the activity's ViewFactory.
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

public final class ChatLongClickDialog extends android.support.v4.app.DialogFragment
{

	private PageLifecycle listener;
	private Context context;
	private View view;

	public ChatLongClickDialog()
	{
		listener = null;
		context = null;
		view = null;
	}

	/**
	 * Resolves the listener from the "tag" string in the bundle returned by getArguments(). It throws if getActivity()
	 * is not a ViewFactory.
	 */
	private void loadListener()
	{
		String s = getArguments().getString("tag");
		ViewFactory viewfactory = (ViewFactory)getActivity();
		listener = viewfactory.createView(s);
	}

	public static ChatLongClickDialog newInstance(Bundle bundle)
	{
		ChatLongClickDialog chatlongclickdialog;
		chatlongclickdialog = new ChatLongClickDialog();
		chatlongclickdialog.setArguments(bundle);
		return chatlongclickdialog;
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
		view = layoutinflater.inflate(R.layout.chatdialog, viewgroup);
		if(listener == null)
		{
			loadListener();
		}
		
		// Example: shown through DialogFactory case 6 with a listener set, this call goes straight
		// to that listener. After recreation the listener is null, so loadListener supplies one
		// first.
		listener.onPageHidden(6, this, view, getArguments());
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
		listener.onPageRemoved(6);
		super.onDismiss(dialoginterface);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		// onStart() can run before the view callback, so the null check is repeated.
		if(listener == null)
		{
			loadListener();
		}
		listener.onPageShown(6, this, view, getArguments());
	}
}
