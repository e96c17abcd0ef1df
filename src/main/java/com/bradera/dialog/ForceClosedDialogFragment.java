/*
 * Shows a title-less dialog built from the force_closed_dialog layout. Its close button dismisses
 * the dialog through ForceCloseClickListener. When the fragment detaches, as it does once
 * dismissed and removed, it finishes the host activity, so closing this dialog also closes the
 * screen behind it. Its PageLifecycle methods are all empty, so passing it as a listener has no
 * effect on any page event.
 */
package com.bradera.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.bradera.callback.PageLifecycle;
import com.dkm.imes.R;

public final class ForceClosedDialogFragment extends DialogFragment implements PageLifecycle {
	private Button closeButton = null;
	private View rootView;
	
	public static ForceClosedDialogFragment newInstance(Bundle args) {
		final ForceClosedDialogFragment fragment = new ForceClosedDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate because the base class applies the style when it builds the dialog
		// afterwards.
		this.setStyle(STYLE_NO_TITLE, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.force_closed_dialog, container);
		// R.id.close_button must exist in the layout. Otherwise findViewById returns null and the
		// next line throws NullPointerException.
		this.closeButton = (Button) this.rootView.findViewById(R.id.close_button);
		this.closeButton.setOnClickListener(new ForceCloseClickListener(this));
		
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onDetach() {
		// Finishes the host activity on any detach, not only after the close button, and does so
		// before the base class completes detaching.
		this.getActivity().finish();
		super.onDetach();
	}

	@Override
	public void onPageShown(int page, android.support.v4.app.DialogFragment dialogFragment, View rootView, Bundle args) { }

	@Override
	public void onPageHidden(int page, android.support.v4.app.DialogFragment dialogFragment, View rootView, Bundle args) { }

	@Override
	public void onPageRemoved(int page) { }

}
