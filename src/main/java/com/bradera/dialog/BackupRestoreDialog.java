/*
 * Shows a title-less dialog from the backup_restore_dialog layout and keeps a PageLifecycle
 * informed under request code 33, the DialogFactory case for it. The view inflated in onCreateView
 * goes to onPageHidden, onStart passes that stored view to onPageShown, and onDismiss sends
 * onPageRemoved(33) before the superclass dismissal. A listener given through setListener is used
 * as is; otherwise each of the three callbacks loads one from the activity's ViewFactory by the
 * arguments' "tag" string.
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

public final class BackupRestoreDialog extends android.support.v4.app.DialogFragment
{

	private PageLifecycle listener;
	private Context context;
	private View view;

	public BackupRestoreDialog()
	{
		listener = null;
		context = null;
		view = null;
	}

	/**
	 * Resolves the listener from the "tag" string in the bundle returned by getArguments(). getActivity() must be a
	 * ViewFactory, or this throws ClassCastException.
	 */
	private void loadListener()
	{
		String s = getArguments().getString("tag");
		ViewFactory viewfactory = (ViewFactory)getActivity();
		listener = viewfactory.createView(s);
	}

	/**
	 * The bundle becomes the fragment arguments, which the framework keeps across recreation;
	 * loadListener reads its "tag" entry, and the listener callbacks receive the whole bundle.
	 */
	public static BackupRestoreDialog newInstance(Bundle bundle)
	{
		BackupRestoreDialog backuprestoredialog;
		backuprestoredialog = new BackupRestoreDialog();
		backuprestoredialog.setArguments(bundle);
		return backuprestoredialog;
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
		view = layoutinflater.inflate(R.layout.backup_restore_dialog, viewgroup);
		if(listener == null)
		{
			loadListener();
		}
		listener.onPageHidden(33, this, view, getArguments());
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
		listener.onPageRemoved(33);
		super.onDismiss(dialoginterface);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		// Loads the listener again if it is still unset when onStart() runs first.
		if(listener == null)
		{
			loadListener();
		}
		listener.onPageShown(33, this, view, getArguments());
	}
}
