/*
 * Shows a title-less dialog built from the edittext_twobutton_dialog layout, the same layout page
 * 15 uses, and reports it as page 16. It sends onPageHidden from onCreateView, onPageShown from
 * onStart and onPageRemoved on dismissal. Each of those three methods first fills a null listener
 * from the host activity through ViewFactory.createView with the "tag" argument. Whichever runs
 * first does the lookup and the rest reuse its result. A listener passed to setListener beforehand
 * skips the lookup altogether.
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

public final class EditTextTwoButtonDialogFragment extends DialogFragment{
	private PageLifecycle listener = null;
	private Context context = null;
	/**
	 * Set in onCreateView and passed unchanged to onPageShown in onStart.
	 */
	private View rootView = null;
	
	public static EditTextTwoButtonDialogFragment newInstance(Bundle args){
		final EditTextTwoButtonDialogFragment fragment = new EditTextTwoButtonDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.edittext_twobutton_dialog, container);	
		if(this.listener == null){
			// Needs a ViewFactory host and non-null arguments. Without the "tag" key, createView
			// is called with null.
			this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
		}
		this.listener.onPageHidden(16, this, rootView, this.getArguments());
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(this.listener == null){
			this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
		}
		// Runs after super.onStart, so the base class has already shown the dialog.
		this.listener.onPageShown(16, this, rootView, this.getArguments());
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if(this.listener == null){
			this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
		}
		// Reported before super.onDismiss hands the dismissal to the base class.
		this.listener.onPageRemoved(16);
		super.onDismiss(dialog);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate so that the base class applies it when it later creates the dialog.
		this.setStyle(STYLE_NO_TITLE, 0);
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public void setListener(PageLifecycle listener){
		this.listener = listener;
	}
}
