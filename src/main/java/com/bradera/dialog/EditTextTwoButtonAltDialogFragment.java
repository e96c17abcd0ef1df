/*
 * Shows a title-less dialog built from the edittext_twobutton_dialog layout and reports it as page
 * 15. It sends onPageHidden from onCreateView, onPageShown from onStart and onPageRemoved on
 * dismissal. A listener given to setListener is used as it is. Otherwise onCreateView fetches one
 * from the host activity through ViewFactory.createView with the "tag" argument, and onStart
 * repeats that lookup only while the listener is still null.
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

public final class EditTextTwoButtonAltDialogFragment  extends DialogFragment{
	private PageLifecycle listener = null;
	private Context context = null;
	private View rootView = null;
	
	public static EditTextTwoButtonAltDialogFragment newInstance(Bundle args){
		EditTextTwoButtonAltDialogFragment fragment = new EditTextTwoButtonAltDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.edittext_twobutton_dialog, container);
		if(this.listener == null){
			// Requires a host activity that implements ViewFactory and non-null arguments. A
			// missing "tag" key makes createView receive null.
			this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
		}
		// Every report passes page number 15, so the listener can tell this dialog apart from page
		// 16, which inflates the same layout.
		this.listener.onPageHidden(15, this,  rootView, this.getArguments());
		return this.rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(this.listener == null){
			// This is the same lookup as in onCreateView. It runs only if no listener has been set
			// by this point.
			this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
		}
		this.listener.onPageShown(15, this, rootView, this.getArguments());
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// There is no null check here. This relies on onCreateView or onStart having filled the
		// listener earlier.
		this.listener.onPageRemoved(15);
		super.onDismiss(dialog);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called in onCreate so that the style is in place before the base class builds the
		// dialog.
		this.setStyle(STYLE_NO_TITLE, 0);
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public void setListener(PageLifecycle listener){
		this.listener = listener;
	}
}
