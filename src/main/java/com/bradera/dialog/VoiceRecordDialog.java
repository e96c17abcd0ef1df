/*
 * Shows a title-less dialog from the voice_record_dialog layout and reports it to a PageLifecycle
 * under request code 8, the DialogFactory case that creates it. Unlike the sibling dialogs, it
 * never looks up a listener from the activity; each callback checks for null and skips the call.
 * So a dialog without a listener, such as one recreated by the framework, dismisses itself as soon
 * as it starts.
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

public final class VoiceRecordDialog extends android.support.v4.app.DialogFragment
{

	private PageLifecycle listener;
	private Context context;
	private View view;
	private boolean active;

	public VoiceRecordDialog()
	{
		listener = null;
		context = null;
		view = null;
		active = false;
	}

	public static VoiceRecordDialog newInstance(Bundle bundle)
	{
		VoiceRecordDialog voicerecorddialog;
		voicerecorddialog = new VoiceRecordDialog();
		voicerecorddialog.setArguments(bundle);
		return voicerecorddialog;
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
		// The view is kept so onStart() can hand the same view to onPageShown.
		view = layoutinflater.inflate(R.layout.voice_record_dialog, viewgroup);
		if(listener != null)
		{
			listener.onPageHidden(8, this, view, getArguments());
		}
		
		return view;
	}
	
	public final void setListener(PageLifecycle pagelifecycle)
	{
		listener = pagelifecycle;
	}

	public final void onDismiss(DialogInterface dialoginterface)
	{
		// Without a listener, dismissal skips onPageRemoved; the superclass onDismiss always runs.
		if(listener != null)
		{
			listener.onPageRemoved(8);
		}
		super.onDismiss(dialoginterface);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		// With no listener, dismiss() runs in place of the shown notification.
		if(listener == null)
		{
			// dismiss() leads to onDismiss, where listener is still null, so only the superclass
			// runs and no listener call happens on this path.
			dismiss();
		} else
		{
			listener.onPageShown(8, this, view, getArguments());
		}
	}
}
