/*
 * Shows a title-less dialog from the useractivity layout and mirrors its lifecycle to a
 * PageLifecycle listener with the code 34. It reports onPageHidden with the inflated view at
 * creation, onPageShown on each start and onPageRemoved on dismiss. The listener is set through
 * setListener or, while still null, built from the "tag" argument by the host's ViewFactory, and
 * kept for the remaining callbacks.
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

public final class UserActivityDialog extends DialogFragment {
	private PageLifecycle listener = null;
	private Context context = null;
	/**
	 * Held so that onStart can pass on the view created in onCreateView.
	 */
	private View view = null;

	private String label = null;

	/**
	 * Needs "tag" in the arguments and a ViewFactory host from getActivity().
	 */
	private void resolveListener() {
		final String tag = this.getArguments().getString("tag");
		this.listener = ((ViewFactory) this.getActivity()).createView(tag);
	}

	public void setContext(final Context context) {
		this.context = context;
	}

	public static UserActivityDialog newInstance(final Bundle arguments) {
		final UserActivityDialog instance = new UserActivityDialog();
		instance.setArguments(arguments);
		return instance;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.useractivity_dialog, container);
		// This is the earliest point at which the listener may be resolved, since onCreateView
		// runs before onStart.
		if (listener == null) {
			resolveListener();
		}
		this.listener.onPageHidden(34, this, view, this.getArguments());
		return view;

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);

	}

	public void setListener(final PageLifecycle listener) {
		this.listener = listener;
	}

	@Override
	public void onStart() {
		super.onStart();

		if (listener == null) {
			resolveListener();
		}
		this.listener.onPageShown(34, this, view, this.getArguments());

	}

	@Override
	public void onDismiss(final DialogInterface dialog) {

		if (this.listener == null) {
			resolveListener();
		}
		// The removal reaches the listener before the superclass ends the dismissal.
		this.listener.onPageRemoved(34);
		super.onDismiss(dialog);
	}
}
