/*
 * Shows a title-less dialog from the sendwmsgdialog layout and reports it to a PageLifecycle
 * listener with the code 5. onPageHidden fires with the inflated view when the view is created,
 * and onPageShown fires on each start; no removal is reported. The listener comes from setListener
 * or is built once from the "tag" argument by the host's ViewFactory.
 */
package com.bradera.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.dkm.imes.R;

public final class SendWmsgDialog extends DialogFragment {
	private PageLifecycle listener = null;
	private Context context = null;

	/**
	 * The inflated view, kept so that onStart passes the same one to the listener.
	 */
	private View view;

	/**
	 * Needs a "tag" string in the arguments and a host from getActivity() that implements ViewFactory.
	 */
	private void resolveListener() {
		final String tag = this.getArguments().getString("tag");

		this.listener = ((ViewFactory) this.getActivity()).createView(tag);
	}

	public void setContext(final Context context) {
		this.context = context;
	}

	public static SendWmsgDialog newInstance(final Bundle arguments) {
		final SendWmsgDialog instance = new SendWmsgDialog();
		instance.setArguments(arguments);
		return instance;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.sendwmsgdialog, container);

		if (listener == null) {
			resolveListener();
		}

		this.listener.onPageHidden(5, this, view, this.getArguments());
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

		// onStart can run many times, but the lookup happens only while the listener is still
		// null.
		if (listener == null) {
			resolveListener();
		}
		this.listener.onPageShown(5, this, view, this.getArguments());

	}

}
