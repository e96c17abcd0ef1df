/*
 * Shows a title-less dialog from the resetalias layout and mirrors its lifecycle to a
 * PageLifecycle listener, passing the code 2 each time. onCreateView reports onPageHidden with the
 * inflated view, onStart reports onPageShown, and onDismiss reports onPageRemoved before the
 * superclass closes the dialog. The listener comes from setListener or, on first need, from the
 * host's ViewFactory, and is then reused for later callbacks.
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

public final class ResetAliasDialog extends DialogFragment {
	private PageLifecycle listener = null;
	private Context context = null;

	public void setContext(final Context context) {
		this.context = context;
	}

	/**
	 * Kept from onCreateView so onStart can hand the same view to the listener.
	 */
	private View view = null;

	/**
	 * The host from getActivity() must implement ViewFactory, and the arguments must hold "tag", or this
	 * call fails.
	 */
	private void resolveListener() {
		this.listener = ((ViewFactory) this.getActivity()).createView(getArguments().getString(
				"tag"));
	}

	/**
	 * Arguments are stored through setArguments. The "tag" entry is read only when no listener was set
	 * through setListener.
	 */
	public static ResetAliasDialog newInstance(final Bundle arguments) {
		final ResetAliasDialog instance = new ResetAliasDialog();
		instance.setArguments(arguments);
		return instance;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.resetalias_dialog, container);

		// A listener given through setListener before showing skips the factory lookup.
		if (listener == null) {
			resolveListener();
		}

		this.listener.onPageHidden(2, this, view, this.getArguments());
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

		this.listener.onPageShown(2, this, view, this.getArguments());

	}

	@Override
	public void onDismiss(final DialogInterface dialog) {

		if (this.listener == null) {
			resolveListener();
		}
		// The listener hears of the removal before the superclass finishes dismissing.
		this.listener.onPageRemoved(2);
		super.onDismiss(dialog);
	}

}
