/*
 * Shows a title-less dialog from the statcommdialog layout and mirrors its lifecycle to a
 * PageLifecycle listener with the code 1. It reports onPageHidden with the inflated view when the
 * view is created, onPageShown on start and onPageRemoved on dismiss. The listener is either
 * injected through setListener or built once from the "tag" argument by the host's ViewFactory,
 * and later callbacks reuse it.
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

public final class StatCommDialog extends DialogFragment {
	private PageLifecycle listener = null;
	private Context context = null;

	/**
	 * Set in onCreateView and passed again to onPageShown in onStart.
	 */
	private View view;

	/**
	 * The tag is read from the arguments set in newInstance. The host from getActivity() must be a
	 * ViewFactory.
	 */
	private void resolveListener() {
		final String tag = this.getArguments().getString("tag");

		this.listener = ((ViewFactory) this.getActivity()).createView(tag);
	}

	public void setContext(final Context context) {
		this.context = context;
	}

	public static StatCommDialog newInstance(final Bundle arguments) {
		final StatCommDialog instance = new StatCommDialog();
		instance.setArguments(arguments);
		return instance;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.statcommdialog, container);

		if (listener == null) {
			resolveListener();
		}

		this.listener.onPageHidden(1, this, view, this.getArguments());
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
		this.listener.onPageShown(1, this, view, this.getArguments());

	}

	@Override
	public void onDismiss(final DialogInterface dialog) {

		// A dismiss that comes before the view was ever created still gets a listener here.
		if (this.listener == null) {
			resolveListener();
		}
		// Reported before the superclass finishes the dismissal.
		this.listener.onPageRemoved(1);
		super.onDismiss(dialog);
	}
}
