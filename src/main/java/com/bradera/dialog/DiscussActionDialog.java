/*
 * Dialog shell whose content is filled in by a PageLifecycle host obtained from the activity,
 * which must implement ViewFactory. The host is looked up by the 'tag' argument and receives page
 * id 11: onPageHidden after the layout is inflated, onPageShown on each start and onPageRemoved on
 * dismissal. Each of these callbacks looks the host up again if it is still null.
 */
package com.bradera.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.dkm.imes.R;

public class DiscussActionDialog extends android.support.v4.app.DialogFragment {
	private static final String TAG = DiscussActionDialog.class.getName();
	private PageLifecycle host = null;
	private Context context = null;
	private View view = null;

	/**
	 * Arguments must hold the 'tag' key, which the lifecycle methods read to look up the host.
	 */
	public static DiscussActionDialog newInstance(Bundle arguments) {
		DiscussActionDialog fragemnt = new DiscussActionDialog();
		fragemnt.setArguments(arguments);

		return fragemnt;
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.pool_discuss_action_dialog_layout,
				container);

		// Fallback lookup for when host is still null, such as after setHost(null).
		if (host == null) {
			final String tag = getArguments().getString(
					"tag");

			host = ((ViewFactory) getActivity())
					.createView(tag);
		}
		host.onPageHidden(11,
				this,
				view,
				getArguments());

		return view;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host is first created with a null tag when attached, then replaced using the tag in
		// onCreate(Bundle).
		host = ((ViewFactory) activity)
				.createView(null);
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	@Override
	public final void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setStyle(STYLE_NO_TITLE, 0);

		final String tag = getArguments().getString(
				"tag");

		host = ((ViewFactory) getActivity())
				.createView(tag);

	}

	/**
	 * A host set before the fragment is attached is overwritten by onAttach and then by onCreate,
	 * so it only sticks when set afterwards.
	 */
	public final void setHost(PageLifecycle host) {
		this.host = host;
	}

	@Override
	public final void onStart() {
		super.onStart();

		if (host == null) {
			final String tag = getArguments().getString(
					"tag");

			host = ((ViewFactory) getActivity())
					.createView(tag);
		}
		// view is null if onStart() runs before the view has been created.
		host.onPageShown(11,
				this,
				view,
				getArguments());
	}

	@Override
	public void onDismiss(final DialogInterface dlg) {
		final String logTag = TAG;
		if (host == null) {
			final String tag = getArguments().getString(
					"tag");

			host = ((ViewFactory) getActivity())
					.createView(tag);
		}

		final View dialogView = view;
		getArguments();
		// The host is notified before the framework's own dismissal handling runs.
		host.onPageRemoved(11);
		super.onDismiss(dlg);
	}
}
