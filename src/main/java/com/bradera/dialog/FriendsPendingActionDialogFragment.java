/*
 * Shows a title-less dialog built from the friends_pending_action_dialog_layout. It sends
 * onPageHidden with the inflated view from onCreateView, onPageShown with the same view from
 * onStart, and onPageRemoved on dismissal. The listener comes only from setListener and is never
 * fetched from the host activity, so that call must precede creation for the reports to be sent.
 */
package com.bradera.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.bradera.callback.PageLifecycle;
import com.dkm.imes.R;

/**
 * Page 42 dialog; listener callbacks are skipped when no listener has been set.
 */
public final class FriendsPendingActionDialogFragment extends DialogFragment{
	private PageLifecycle listener = null;
	private Context context = null;
	/**
	 * Set in onCreateView and passed again to onPageShown in onStart.
	 */
	private View rootView = null;
	
	public static FriendsPendingActionDialogFragment newInstance(Bundle args){
		final FriendsPendingActionDialogFragment fragment = new FriendsPendingActionDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		this.rootView = inflater.inflate(R.layout.friends_pending_action_dialog_layout, container);
		if (this.listener != null) {
			this.listener.onPageHidden(42, this, rootView, this.getArguments());
		}
		return this.rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (this.listener != null) {
			// Called after super.onStart, so the base class has already shown the dialog.
			this.listener.onPageShown(42, this, this.rootView, this.getArguments());
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.listener != null) {
			// Reported before super.onDismiss hands the dismissal to the base class.
			this.listener.onPageRemoved(42);
		}
		super.onDismiss(dialog);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate so that the base class applies it when it creates the dialog later.
		this.setStyle(STYLE_NO_TITLE, 0);
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public void setListener(PageLifecycle listener){
		this.listener = listener;
	}
}
