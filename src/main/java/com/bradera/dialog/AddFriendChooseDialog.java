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

/**
 * Dialog that reports its view lifecycle to a PageLifecycle under page id 50. Every callback below
 * uses that same id, so change it everywhere or nowhere.
 */
public final class AddFriendChooseDialog extends DialogFragment {

	/**
	 * The bundle handed to setArguments must carry a "tag" string whenever no listener is set, because the
	 * fallback listener is built from that tag.
	 */
	public static AddFriendChooseDialog newInstance(final Bundle arguments) {
		final AddFriendChooseDialog instance = new AddFriendChooseDialog();
		instance.setArguments(arguments);
		return instance;
	}

	private PageLifecycle listener = null;
	private Context context = null;
	private View view = null;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.add_new_friend_choose_dialog_layout,
				container);

		// The fallback casts getActivity() to ViewFactory, so a host that does not implement it throws
		// ClassCastException here.
		if (listener == null) {
			this.listener = ((ViewFactory) this.getActivity()).createView(getArguments().getString(
					"tag"));
		}

		// This runs on every inflate, before the view is returned to the caller.
		this.listener.onPageHidden(50, this, view, getArguments());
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
			this.listener = ((ViewFactory) this.getActivity()).createView(getArguments().getString(
					"tag"));

		}

		this.listener.onPageShown(50, this, view, getArguments());

	}

	@Override
	public void onDismiss(final DialogInterface dialog) {

		// The listener is resolved again here, because dismiss can arrive while it is still unset.
		if (this.listener == null) {
			this.listener = ((ViewFactory) this.getActivity())
					.createView(this.getArguments().getString("tag"));

		}
		this.listener.onPageRemoved(50);
		super.onDismiss(dialog);
	}

}
