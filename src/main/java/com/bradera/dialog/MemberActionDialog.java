/*
 * Dialog shell for page id 24 whose views are filled in by a PageLifecycle host that the activity,
 * cast to ViewFactory, creates from the 'tag' argument. The host is looked up lazily: onCreateView
 * passes it the inflated layout through onPageHidden, and onStart calls onPageShown. onDismiss is
 * not overridden, so the host gets no onPageRemoved for this page.
 */
package com.bradera.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.dkm.imes.R;

public final class MemberActionDialog extends android.support.v4.app.DialogFragment {
	private PageLifecycle host = null;
	private Context context = null;
	private View view = null;

	/**
	 * Needs the fragment attached to an activity that implements ViewFactory and a 'tag' in the
	 * arguments.
	 */
	private PageLifecycle loadHost() {
		final String tag = getArguments().getString("tag");

		host = ((ViewFactory) getActivity()).createView(tag);
		return host;
	}
	
	public static MemberActionDialog newInstance(Bundle arguments) {
		MemberActionDialog fragemnt = new MemberActionDialog();
		fragemnt.setArguments(arguments);

		return fragemnt;
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pool_member_action_dialog, container);

		if (host == null) {
			loadHost();
		}
		host.onPageHidden(24, this, view,
				getArguments());

		return view;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	@Override
	public final void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setStyle(STYLE_NO_TITLE, 0);
	}

	public final void setHost(PageLifecycle host) {
		this.host = host;
	}

	@Override
	public final void onStart() {
		super.onStart();

		if (host == null) {
			loadHost();
		}
		// view stays null until onCreateView(LayoutInflater, ...) has inflated the layout.
		host.onPageShown(24, this, view,
				getArguments());
	}
}
