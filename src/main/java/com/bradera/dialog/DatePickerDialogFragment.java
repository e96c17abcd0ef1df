/*
 * Shows a title-less dialog built from the datepickerdialog layout and reports it as page 37 to a
 * PageLifecycle listener. The listener can only come from setListener. onCreateView inflates the
 * layout, keeps it in rootView and passes it to onPageHidden. onStart then passes the same view to
 * onPageShown. If no listener is set when the dialog starts, onStart dismisses the dialog right
 * after the base class shows it.
 */
package com.bradera.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.bradera.callback.PageLifecycle;
import com.dkm.imes.R;

public final class DatePickerDialogFragment extends  DialogFragment{
	private PageLifecycle listener = null;
	private EditText editText = null;
	private Context context = null;
	
	/**
	 * Set in onCreateView so that onStart can give the listener the same view that was inflated.
	 */
	private View rootView;
	
	@Override
	public void onStart() {
		super.onStart();
		
		if (listener == null) {
			// This branch is reached when setListener was never called, including when the system
			// recreates the fragment, so the dialog closes as soon as it starts.
			dismiss();	
		} 
		else {
			listener.onPageShown(37, this, rootView, getArguments());
		
		}
	}
	
	public void setListener(PageLifecycle listener){
		this.listener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The style is set in onCreate because the base class reads it later, when it builds the
		// dialog.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.datepickerdialog, container);
		
		if (this.listener == null) {
			return rootView;
		} 
		else {
			// This call is skipped without a listener. In that case onStart closes the dialog
			// anyway.
			listener.onPageHidden(37, this, rootView, getArguments());
			return rootView;
		}
    }
	
	public static DatePickerDialogFragment newInstance(Bundle args) {
		DatePickerDialogFragment fragment = new DatePickerDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	
	
}
