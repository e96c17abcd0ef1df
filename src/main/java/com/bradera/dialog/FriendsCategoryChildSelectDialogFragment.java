/*
 * Shows a title-less dialog built from the friends_category_child_select_dialog_layout and reports
 * it as page 19. It sends onPageHidden from onCreateView, onPageShown from onStart and
 * onPageRemoved when dismissed. Before reporting, each of these methods takes a listener from the
 * host activity through ViewFactory.createView with the "tag" argument if the field is still null.
 * Otherwise it keeps the listener from setListener or from an earlier lookup.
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

public final class FriendsCategoryChildSelectDialogFragment extends DialogFragment{
	private PageLifecycle listener = null;
	private Context context = null;
	/**
	 * Filled in onCreateView so that onStart reports the identical view.
	 */
	private View rootView = null;
	
	public static FriendsCategoryChildSelectDialogFragment newInstance(Bundle args){
		final FriendsCategoryChildSelectDialogFragment fragment = new FriendsCategoryChildSelectDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called in onCreate because the base class reads the style when it builds the dialog
		// afterwards.
		this.setStyle(STYLE_NO_TITLE, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.friends_category_child_select_dialog_layout, container);
		if(this.listener == null){
			// Needs a ViewFactory host activity and non-null arguments. If "tag" is absent,
			// createView gets null.
			this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
		}
		// This page number, not the layout, separates this dialog from page 18, which inflates the
		// same layout.
		this.listener.onPageHidden(19, this, rootView, this.getArguments());
		return this.rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(this.listener == null){
			this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
		}
		this.listener.onPageShown(19, this, this.rootView, this.getArguments());
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if(this.listener == null){
			this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
		}
		// Runs before super.onDismiss, so the listener is told before the base class processes the
		// dismissal.
		this.listener.onPageRemoved(19);
		super.onDismiss(dialog);
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public void setListener(PageLifecycle listener){
		this.listener = listener;
	}
}
