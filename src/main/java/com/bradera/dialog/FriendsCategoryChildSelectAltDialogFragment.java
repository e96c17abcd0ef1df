/*
 * Shows a title-less dialog built from the friends_category_child_select_dialog_layout, the layout
 * also used by page 19, and reports it as page 18. It sends onPageHidden from onCreateView,
 * onPageShown from onStart and onPageRemoved on dismissal. If setListener was not called, each of
 * these three methods fetches a listener from the host activity through ViewFactory.createView
 * with the "tag" argument while the field is still null. After the first lookup the same listener
 * is kept.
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
import com.bradera.callback.ViewFactory;
import com.dkm.imes.R;

public final class FriendsCategoryChildSelectAltDialogFragment extends DialogFragment{
	private PageLifecycle listener = null;
	private Context context = null;
	/**
	 * Holds the view inflated in onCreateView. onStart passes the same instance to the listener.
	 */
	private View rootView = null;
	
	public static FriendsCategoryChildSelectAltDialogFragment newInstance(Bundle args){
		final FriendsCategoryChildSelectAltDialogFragment fragment = new FriendsCategoryChildSelectAltDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate because the base class only applies the style when it creates the dialog
		// later.
		this.setStyle(STYLE_NO_TITLE, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.friends_category_child_select_dialog_layout, container);
		if(this.listener == null){
			// Requires a ViewFactory host and non-null arguments. A bundle without "tag" makes
			// createView receive null.
			this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
		}
		// Page number 18 is what tells this dialog apart from page 19, which inflates the same
		// layout.
		this.listener.onPageHidden(18, this, rootView, this.getArguments());
		return this.rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(this.listener == null){
			this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
		}
		this.listener.onPageShown(18, this, this.rootView, this.getArguments());
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if(this.listener == null){
			this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
		}
		// Reported before super.onDismiss lets the base class handle the dismissal.
		this.listener.onPageRemoved(18);
		super.onDismiss(dialog);
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public void setListener(PageLifecycle listener){
		this.listener = listener;
	}
}
