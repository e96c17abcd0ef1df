package com.bradera.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.h;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.dkm.imes.R;

/**
 * Page id 34, shared by all lifecycle events.
 */
public final class UserActivityDialog extends h {
	private PageLifecycle listener = null;
	private Context context = null;
	private View view = null;

	private String label = null;

	/**
	 * Needs "tag" in the arguments and a ViewFactory host from l().
	 */
	private void resolveListener() {
		final String tag = this.k().getString("tag");
		this.listener = ((ViewFactory) this.l()).createView(tag);
	}

	public void setContext(final Context context) {
		this.context = context;
	}

	public static UserActivityDialog newInstance(final Bundle arguments) {
		final UserActivityDialog instance = new UserActivityDialog();
		instance.e(arguments);
		return instance;
	}

	@Override
	public View a(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.useractivity_dialog, container);
		// The lazy lookup keeps an injected listener.
		if (listener == null) {
			resolveListener();
		}
		this.listener.onPageHidden(34, this, view, this.k());
		return view;

	}

	@Override
	public void a(final Bundle savedInstanceState) {
		super.a(savedInstanceState);
		a();

	}

	public void setListener(final PageLifecycle listener) {
		this.listener = listener;
	}

	@Override
	public void f() {
		super.f();

		if (listener == null) {
			resolveListener();
		}
		this.listener.onPageShown(34, this, view, this.k());

	}

	@Override
	public void onDismiss(final DialogInterface dialog) {

		// Dismiss resolves the listener too, so the removal event is always reported before the
		// superclass call.
		if (this.listener == null) {
			resolveListener();
		}
		this.listener.onPageRemoved(34);
		super.onDismiss(dialog);
	}
}
