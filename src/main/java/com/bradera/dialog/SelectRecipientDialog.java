/*
 * Shows a title-less dialog from the selected-recipient layout and mirrors its lifecycle to a
 * PageLifecycle listener with the code 25. It needs a listener from setListener to report the
 * hidden and shown events. Without one, onStart dismisses the dialog, and onStop, which runs after
 * that, builds a listener from the "tag" argument through the host's ViewFactory and reports
 * onPageRemoved.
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

public final class SelectRecipientDialog extends DialogFragment {
	private PageLifecycle listener;
	private Context context = null;
	private View view;

	public void setContext(final Context context) {
		this.context = context;
	}

	public static SelectRecipientDialog newInstance(Bundle arguments) {
		SelectRecipientDialog instance = new SelectRecipientDialog();
		instance.setArguments(arguments);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.selected_recepient_dialog_layout,
				container);
		// With no listener, the view is returned without any callback.
		if (listener == null) {
			return view;
		}
		this.listener.onPageHidden(25, this, view, this.getArguments());
		return view;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);

	}

	public void setListener(PageLifecycle listener) {
		this.listener = listener;

	}

	/**
	 * With no listener, the dialog closes itself through dismiss() instead of reporting a shown event.
	 */
	@Override
	public void onStart() {
		super.onStart();

		if (listener == null) {
			this.dismiss();
		} else {
			this.listener.onPageShown(25, this, view, this.getArguments());
		}

	}

	@Override
	public void onStop() {

		super.onStop();

		// Only here is a listener built from "tag", so the host from getActivity() must implement
		// ViewFactory at this point.
		if (this.listener == null) {
			String tag = this.getArguments().getString("tag");

			String sss = "isi dari tag adalah" + tag;
			this.listener = ((ViewFactory) this.getActivity()).createView(tag);

		}
		// onStop runs on every stop, such as the host going to the background, so removal can be
		// reported more than once.
		this.listener.onPageRemoved(25);
	}
}
