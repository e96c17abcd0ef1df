/*
 * Shows a title-less dialog built from the friends_category_child_action_fragment_layout and
 * reports it as page 17. It sends onPageHidden from onCreateView, onPageShown from onStart and
 * onPageRemoved on dismissal. Before each report, a null listener is filled from the host activity
 * through ViewFactory.createView using the "tag" argument. The first of these methods to run
 * performs the lookup and the later ones reuse it. Calling setListener before the dialog is
 * created avoids the lookup entirely.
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

public final class FriendsCategoryChildActionDialogFragment extends DialogFragment{
	private PageLifecycle listener = null;
	private Context context = null;
	/**
	 * Set by onCreateView and reused by onStart so that both reports carry the same view.
	 */
	private View rootView = null;
	
	public static FriendsCategoryChildActionDialogFragment newInstance(Bundle args){
		final FriendsCategoryChildActionDialogFragment fragment = new FriendsCategoryChildActionDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate because the base class reads the style when it builds the dialog, which
		// happens after this.
		this.setStyle(STYLE_NO_TITLE, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.friends_category_child_action_fragment_layout, container);	
		if(this.listener == null){
			// The host activity must implement ViewFactory and the arguments must be non-null. A
			// missing "tag" key makes createView receive null.
			this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
		}
		this.listener.onPageHidden(17, this, this.rootView, this.getArguments());
		return this.rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(this.listener == null){
			this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
		}
		// Runs after super.onStart, so the base class has already shown the dialog when the
		// listener is told.
		this.listener.onPageShown(17, this, this.rootView, this.getArguments());
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if(this.listener == null){
			this.listener = ((ViewFactory) this.getActivity()).createView(this.getArguments().getString("tag"));
		}
		// Reported before super.onDismiss, so the listener hears of the removal before the base
		// class acts on it.
		this.listener.onPageRemoved(17);
		super.onDismiss(dialog);
	}
	
	public void setListener(PageLifecycle listener){
		this.listener = listener;
	}
	
	public void setContext(Context context){
		this.context = context;
	}
}
