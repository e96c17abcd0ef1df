/*
 * Dialog shell for page id 3 whose content belongs to a PageLifecycle host that the activity, cast
 * to ViewFactory, builds from the 'tag' argument. The host gets onPageHidden with the inflated
 * layout in onCreateView, onPageShown on every start and onPageRemoved on dismissal. Each of these
 * looks the host up first if it is still null.
 */
package com.bradera.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.dkm.imes.R;

public final class QuoteDialog extends android.support.v4.app.DialogFragment {
	private PageLifecycle host = null;
	private Context context = null;
	private View view = null;

	/**
	 * Needs the fragment attached to an activity that implements ViewFactory, and a 'tag' in the
	 * arguments.
	 */
	private void loadHost() {
		final String tag = getArguments().getString(
				"tag");

		host = ((ViewFactory) getActivity())
				.createView(tag);
	}
	
	public static QuoteDialog newInstance(Bundle arguments) {
		QuoteDialog fragemnt = new QuoteDialog();
		fragemnt.setArguments(arguments);

		return fragemnt;
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// The inflated view is kept in the field, so onPageShown
		// receives it.
		view = inflater.inflate(R.layout.quotedialog,
				container);

		if (host == null) {
			loadHost();
		}
		host.onPageHidden(3, this, view,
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

		// Passes the view field, assigned when the view is created.
		host.onPageShown(3, this, view,
				getArguments());

	}
	@Override
	public final void onDismiss(final DialogInterface dlg) {
		if (host == null) {
			loadHost();
		}

		final View dialogView = view;
		getArguments();
		// Removal is reported before super.onDismiss runs.
		host.onPageRemoved(3);
		super.onDismiss(dlg);
	}
}
