/*
 * Shows a title-less dialog from the send-via-action layout that the user cannot cancel, and
 * mirrors its lifecycle to a PageLifecycle listener with the code 44. onCreateView reports
 * onPageHidden with the inflated view, onStart reports onPageShown, and onDismiss reports
 * onPageRemoved. The listener is set through setListener or built once from the "tag" argument by
 * the host's ViewFactory, then reused.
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

public final class SendViaActionDialog extends DialogFragment {
	private PageLifecycle listener = null;
	private Context context = null;

	public void setContext(final Context context) {
		this.context = context;
	}

	/**
	 * Set in onCreateView so onStart passes the listener the same view.
	 */
	private View view = null;

	public static SendViaActionDialog newInstance(final Bundle arguments) {
		final SendViaActionDialog instance = new SendViaActionDialog();
		instance.setArguments(arguments);
		return instance;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.send_via_action_dialog_layout,
				container);

		// Falls back to the factory from getActivity(). That needs a "tag" argument and a host that
		// implements ViewFactory.
		if (listener == null) {
			this.listener = ((ViewFactory) this.getActivity()).createView(getArguments().getString(
					"tag"));
		}

		this.listener.onPageHidden(44, this, view, getArguments());
		return view;

	}

	/**
	 * Besides setStyle(STYLE_NO_TITLE, 0), this dialog also calls setCancelable(false) after the superclass call.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
		// The back key and outside taps no longer close the dialog, so closing it takes a dismiss
		// call from code.
		setCancelable(false);
	}

	public void setListener(final PageLifecycle listener) {
		this.listener = listener;
	}

	@Override
	public void onStart() {
		super.onStart();

		// This is the same fallback as in onCreateView, and it is skipped once the listener
		// exists.
		if (listener == null) {
			this.listener = ((ViewFactory) this.getActivity()).createView(getArguments().getString(
					"tag"));

		}

		this.listener.onPageShown(44, this, view, getArguments());

	}

	@Override
	public void onDismiss(final DialogInterface dialog) {

		if (this.listener == null) {
			this.listener = ((ViewFactory) this.getActivity())
					.createView(this.getArguments().getString("tag"));

		}
		// The removal is reported before the superclass completes the dismissal.
		this.listener.onPageRemoved(44);
		super.onDismiss(dialog);
	}

}
