/*
 * Shows a title-less dialog from the stikerinfo layout and mirrors its lifecycle to a
 * PageLifecycle listener with the code 20. It reports onPageHidden with the inflated view, then
 * onPageShown on each start, then onPageRemoved on dismiss. The listener is taken from setListener
 * or built lazily from the "tag" argument by the host's ViewFactory, and is then kept.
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

public final class StickerInfoDialog extends DialogFragment {

	/**
	 * Starts as null, and the first callback that finds it null fills it through resolveListener.
	 */
	private PageLifecycle listener;
	private Context context = null;

	/**
	 * Inflated in onCreateView, then handed to the listener again by onStart.
	 */
	private View view;

	/**
	 * Depends on a "tag" argument and on getActivity() implementing ViewFactory.
	 */
	private void resolveListener() {
		final String tag = this.getArguments().getString("tag");
		this.listener = ((ViewFactory) this.getActivity()).createView(tag);

	}

	public void setContext(final Context context) {
		this.context = context;
	}

	public static StickerInfoDialog newInstance(Bundle arguments) {
		StickerInfoDialog instance = new StickerInfoDialog();
		instance.setArguments(arguments);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.stikerinfo_dialog, container);
		if (listener == null) {
			resolveListener();
		}

		this.listener.onPageHidden(20, this, view, this.getArguments());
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

	@Override
	public void onStart() {
		super.onStart();
		if (listener == null) {
			resolveListener();
		}
		this.listener.onPageShown(20, this, view, this.getArguments());

	}

	@Override
	public void onDismiss(final DialogInterface dialog) {

		if (this.listener == null) {
			resolveListener();
		}
		// The removal is reported before super.onDismiss completes.
		this.listener.onPageRemoved(20);
		super.onDismiss(dialog);
	}

}
