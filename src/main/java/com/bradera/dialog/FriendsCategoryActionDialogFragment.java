/*
 * Shows a title-less dialog built from the friends_category_action_dialog_layout and reports it as
 * page 13. It sends onPageHidden from onCreateView, onPageShown from onStart and onPageRemoved on
 * dismissal. Each of these first loads a null listener from the host activity through
 * ViewFactory.createView with the "tag" argument, unless setListener supplied one. Every lookup
 * and report sits in a try block whose catch is empty. Any exception there is dropped without a
 * log, and the lifecycle method carries on.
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

public final class FriendsCategoryActionDialogFragment extends DialogFragment{
	private PageLifecycle listener = null;
	private Context context = null;
	private View rootView = null;
	
	public static FriendsCategoryActionDialogFragment newInstance(Bundle args){
		final FriendsCategoryActionDialogFragment fragment = new FriendsCategoryActionDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called here so that the base class uses the style when it later builds the dialog.
		this.setStyle(STYLE_NO_TITLE, 0);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.friends_category_action_dialog_layout, container);
	
		// A host that is not a ViewFactory, null arguments, or an exception thrown by the listener
		// all end in the empty catch. No callback is sent, but the inflated view is still
		// returned.
		try{
			if(this.listener == null){
				this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
			}
			this.listener.onPageHidden(13, this, this.rootView, this.getArguments());
		}catch(Exception e){
		}	
		
		return this.rootView;
	}



	@Override
	public void onStart() {
		super.onStart();
		// super.onStart has already run above, so the dialog is shown even if this lookup or
		// report throws.
		try{
			if(this.listener == null){
				this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
			}
			this.listener.onPageShown(13, this, this.rootView, this.getArguments());
		}catch(Exception e){
		}
	}



	@Override
	public void onDismiss(DialogInterface dialog) {
		try{
			if(this.listener == null){
				this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
			}
			// If this call throws, the exception is dropped and dismissal continues below.
			this.listener.onPageRemoved(13);
		}catch(Exception e){
		}
		// Kept outside the try block, so the base class always handles the dismissal, whatever
		// happened to the listener.
		super.onDismiss(dialog);
	}



	public void setListener(PageLifecycle listener){
		this.listener = listener;
	}
	
	public void setContext(Context context){
		this.context = context;
	}
}
