/*
 * Shows a title-less dialog built from the friends_new_request_action_dialog_layout. It sends
 * onPageHidden with the inflated view from onCreateView, onPageShown with the same view after
 * super.onStart, and onPageRemoved before super.onDismiss. The listener is never looked up from
 * the host activity, so whatever setListener stored is the only source of these reports.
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
 * Page 41 dialog; setListener must come before creation, and lifecycle callbacks are skipped while
 * no listener is set.
 */
public final class FriendsNewRequestActionDialogFragment extends DialogFragment{
	private PageLifecycle listener = null;
	private Context context = null;
	/**
	 * Kept from onCreateView so that onStart reports the same view instance.
	 */
	private View rootView = null;
	
	public static FriendsNewRequestActionDialogFragment newInstance(Bundle args){
		final FriendsNewRequestActionDialogFragment fragment = new FriendsNewRequestActionDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		this.rootView = inflater.inflate(R.layout.friends_new_request_action_dialog_layout, container);
		if (this.listener != null) {
			this.listener.onPageHidden(41, this, this.rootView, this.getArguments());
		}
		return this.rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (this.listener != null) {
			this.listener.onPageShown(41, this, this.rootView, this.getArguments());
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.listener != null) {
			// Sent before super.onDismiss, so the listener learns of the removal before the base
			// class handles it.
			this.listener.onPageRemoved(41);
		}
		super.onDismiss(dialog);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate because the base class reads the style when it builds the dialog, after
		// this point.
		this.setStyle(STYLE_NO_TITLE, 0);
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public void setListener(PageLifecycle listener){
		this.listener = listener;
	}
}
