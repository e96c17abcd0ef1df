/*
 * Shows a title-less dialog built from the friends_category_delete_dialog_layout and reports it as
 * page 14. It sends onPageHidden from onCreateView, onPageShown from onStart and onPageRemoved on
 * dismissal. When setListener has not supplied a listener, whichever of these methods runs first
 * fetches one from the host activity through ViewFactory.createView with the "tag" argument. The
 * others reuse it.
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

public final class FriendsCategoryDeleteDialogFragment extends DialogFragment{
	private PageLifecycle listener = null;
	private Context context = null;
	/**
	 * Set by onCreateView and handed unchanged to onPageShown in onStart.
	 */
	private View rootView = null;
	
	public static FriendsCategoryDeleteDialogFragment newInstance(Bundle args){
		final FriendsCategoryDeleteDialogFragment fragment = new FriendsCategoryDeleteDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.friends_category_delete_dialog_layout, container);	
		if(this.listener == null){
			// The host activity must implement ViewFactory and the arguments must be non-null. A
			// missing "tag" key passes null to createView.
			this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
		}
		this.listener.onPageHidden(14, this, this.rootView, this.getArguments());
		return this.rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(this.listener == null){
			this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
		}
		// Runs after super.onStart, so the base class has already shown the dialog when the
		// listener is called.
		this.listener.onPageShown(14, this, this.rootView, this.getArguments());
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if(this.listener == null){
			this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
		}
		// Reported before super.onDismiss, ahead of the base class's own handling of the
		// dismissal.
		this.listener.onPageRemoved(14);
		super.onDismiss(dialog);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placed in onCreate because the base class applies the style when it later creates the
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
