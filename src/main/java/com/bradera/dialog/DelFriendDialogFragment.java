/*
 * Shows a title-less dialog built from the delfrienddialog layout and reports it as page 2 to a
 * PageLifecycle listener. The listener comes from setListener. If it is still null, it comes from
 * the host activity, which must implement ViewFactory, through createView with the "tag" argument.
 * onCreateView reports the new view through onPageHidden and onStart reports it through
 * onPageShown. The shown code sends no removal callback.
 */
package com.bradera.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.dkm.imes.R;

public class DelFriendDialogFragment extends DialogFragment{
	
	private PageLifecycle listener = null;
	
	private Button confirmButton = null;
	private Button cancelButton = null;
	private Context context = null;
	
	/**
	 * Needs non-null arguments. If the "tag" key is missing, createView receives a null tag. If
	 * the host activity is not a ViewFactory, the cast throws ClassCastException.
	 */
	private void loadListener(){
		final String tag = this.getArguments().getString("tag");
		this.listener = ((ViewFactory) this.getActivity()).createView(tag);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.delfrienddialog, container);
		
		if(this.listener == null){
			// Runs only when setListener was not called first. Whichever of onCreateView or
			// onStart runs first does the lookup, and the other reuses the result.
			this.loadListener();
			
		}
		
		this.listener.onPageHidden(2, this, view, this.getArguments());
		
		return view;
	}
	
	@Override
	public void onStart() {
		if(this.listener == null){
			this.loadListener();
		}
		// This runs before super.onStart, so the listener sees the view before the base class
		// shows the dialog. getView returns the view inflated in onCreateView.
		this.listener.onPageShown(2, this, this.getView(), this.getArguments());
		super.onStart();
	}
	
	public void setListener(PageLifecycle listener){
		this.listener = listener;
	}
	
	public static DelFriendDialogFragment newInstance(Bundle args){
		DelFriendDialogFragment fragment = new DelFriendDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}
}
