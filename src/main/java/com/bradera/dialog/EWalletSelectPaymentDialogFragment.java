/*
 * Shows a title-less dialog built from the ewallet_select_payment_dialog_layout and reports it as
 * page 47. It sends onPageHidden from onCreateView, onPageShown from onStart and onPageRemoved on
 * dismissal. There is no setListener. onAttach always fetches the listener from the host activity
 * by calling createView with a null tag. Because attachment comes before view creation, start and
 * dismissal, the listener is in place for all three reports, which therefore skip any null check.
 */
package com.bradera.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.dkm.imes.R;

public class EWalletSelectPaymentDialogFragment extends DialogFragment{
	private PageLifecycle listener = null;
	private Context context = null;
	/**
	 * Holds the view inflated in onCreateView so that onStart can report the same instance.
	 */
	private View rootView = null;
	private static final String TAG = EWalletSelectPaymentDialogFragment.class.getName();
	
	public static EWalletSelectPaymentDialogFragment newInstance(Bundle args){
		EWalletSelectPaymentDialogFragment fragment = new EWalletSelectPaymentDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ViewFactory. Otherwise this cast throws
		// ClassCastException and attaching fails.
		final ViewFactory vfActivity = (ViewFactory) activity;
		// The listener is replaced on every attach, so a fragment recreated with a new activity
		// takes its listener from that activity.
		this.listener = vfActivity.createView(null);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here because the base class reads the style later, when it builds the dialog.
		this.setStyle(STYLE_NO_TITLE, 0);
	}
	
	@Override
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.ewallet_select_payment_dialog_layout, container);
		this.listener.onPageHidden(47, this, this.rootView, this.getArguments());
		return this.rootView;
	};
	
	@Override
	public void onStart() {
		super.onStart();
		this.listener.onPageShown(47, this, rootView, getArguments());
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Reported before the base class handles the dismissal.
		this.listener.onPageRemoved(47);
		super.onDismiss(dialog);
	}
	
	public void setContext(Context context){
		this.context = context;
	}

}
