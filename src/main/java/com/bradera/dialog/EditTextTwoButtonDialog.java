/*
 * Shows a title-less dialog from the edittext_twobutton_dialog layout and reports its lifecycle to
 * a PageLifecycle callback under the fixed id 45. The callback can only arrive through
 * setCallback, and this class never looks one up itself. Each hook skips its notification while
 * callback is null, so the dialog still opens and closes without one. It reports the new view from
 * onCreateView, onPageShown from onStart, and onPageRemoved from onDismiss.
 */
package com.bradera.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradera.callback.PageLifecycle;
import com.dkm.imes.R;

public final class EditTextTwoButtonDialog extends android.support.v4.app.DialogFragment 
{ 
	private PageLifecycle callback = null;
	private Context context = null;
	private View rootView = null;

	/**
	 * Static factory that attaches the bundle as the fragment arguments, which are passed
	 * unchanged to every callback call.
	 */
	public static EditTextTwoButtonDialog newInstance(Bundle bundle)
	{
		EditTextTwoButtonDialog f = new EditTextTwoButtonDialog();
		f.setArguments(bundle);
		return f;	
	}	

	@Override
	public final View onCreateView(LayoutInflater inflater, 
													ViewGroup container,
													Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.edittext_twobutton_dialog, container);
		// If setCallback has not run by this point, the callback never receives this view, and the
		// later onPageShown call gets it only through the rootView field.
		if (callback != null)
			callback.onPageHidden(45,this,rootView, this.getArguments());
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
	 * Call this before the dialog is shown so the callback sees every step. A later call only
	 * affects onStart and onDismiss.
	 */
	public final void setCallback(com.bradera.callback.PageLifecycle callback2)
	{
		callback = callback2;
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		if (callback != null)
			callback.onPageShown(45, this, rootView, this.getArguments());
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		this.getArguments();
		// The removal notice is sent before the base class handles the dismissal.
		if (callback != null)
			callback.onPageRemoved(45);
		super.onDismiss(dialog);
	}
	
}
