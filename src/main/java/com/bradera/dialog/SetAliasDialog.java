/*
 * Shows a title-less dialog from the setalias layout and mirrors its lifecycle to a PageLifecycle
 * listener with the code 9. It reports onPageHidden with the inflated view on creation,
 * onPageShown on start and onPageRemoved on dismiss. A listener passed to setListener before
 * showing is used as is; otherwise one is built on first need from the "tag" argument by the
 * host's ViewFactory and kept.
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

public final class SetAliasDialog extends DialogFragment {
	private PageLifecycle listener = null;
	private Context context = null;

	public void setContext(final Context context) {
		this.context = context;
	}

	/**
	 * Filled by onCreateView and reused by onStart.
	 */
	private View view = null;

	/**
	 * Throws if the arguments lack "tag" handling in the factory, or if getActivity() is not a ViewFactory.
	 */
	private void resolveListener() {
		this.listener = ((ViewFactory) this.getActivity()).createView(getArguments().getString(
				"tag"));
	}

	public static SetAliasDialog newInstance(final Bundle arguments) {
		final SetAliasDialog instance = new SetAliasDialog();
		instance.setArguments(arguments);
		return instance;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.setalias_dialog, container);

		// Resolved here first, since onCreateView runs before onStart.
		if (listener == null) {
			resolveListener();
		}

		this.listener.onPageHidden(9, this, view, this.getArguments());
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

		this.listener.onPageShown(9, this, view, this.getArguments());

	}

	@Override
	public void onDismiss(final DialogInterface dialog) {

		if (this.listener == null) {
			resolveListener();
		}
		// The removal is reported before super.onDismiss finishes closing the dialog.
		this.listener.onPageRemoved(9);
		super.onDismiss(dialog);
	}

}
