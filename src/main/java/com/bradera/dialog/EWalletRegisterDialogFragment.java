/*
 * Shows a title-less dialog built from the ewallet_register_dialog_layout. It reports three events
 * as page 46: onPageHidden with the newly inflated view in onCreateView, onPageShown with that
 * same view in onStart, and onPageRemoved on dismissal. Unlike dialogs that ask the host activity,
 * it never looks a listener up itself. The listener, and with it every report, depends on
 * setListener alone.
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
 * Page 46 dialog; setListener must be called before it is created, because every callback
 * is skipped while the listener is not set.
 */
public final class EWalletRegisterDialogFragment extends DialogFragment{
	private PageLifecycle listener = null;
	private Context context = null;
	/**
	 * Keeps the view from onCreateView so that onStart can pass the same instance to onPageShown.
	 */
	private View rootView = null;
	
	public static EWalletRegisterDialogFragment newInstance(Bundle args){
		final EWalletRegisterDialogFragment fragment = new EWalletRegisterDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate because the base class reads the style afterwards, when it creates the
		// dialog.
		this.setStyle(STYLE_NO_TITLE, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.ewallet_register_dialog_layout, container);
		if (this.listener != null) {
			this.listener.onPageHidden(46, this, this.rootView, this.getArguments());
		}
		return this.rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (this.listener != null) {
			// Runs after super.onStart, so the dialog is already shown when the listener hears of
			// it.
			this.listener.onPageShown(46, this, this.rootView, this.getArguments());
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.listener != null) {
			// Reported before super.onDismiss, so the listener learns of the removal before the
			// base class handles the dismissal.
			this.listener.onPageRemoved(46);
		}
		super.onDismiss(dialog);
	}
	
	public void setListener(PageLifecycle listener){
		this.listener =listener;
	}
	public void setContext(Context context){
		this.context = context;
	}
}
