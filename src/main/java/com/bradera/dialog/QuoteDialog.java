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

/**
 * Quote dialog filled in by a host page looked up by tag; reported to the host as page 3.
 */
public final class QuoteDialog extends android.support.v4.app.h {
	private PageLifecycle host = null;
	private Context context = null;
	private View view = null;

	private void loadHost() {
		final String tag = k().getString(
				"tag");

		host = ((ViewFactory) l())
				.createView(tag);
	}
	
	public static QuoteDialog newInstance(Bundle arguments) {
		QuoteDialog fragemnt = new QuoteDialog();
		fragemnt.e(arguments);

		return fragemnt;
	}
	
	@Override
	public final View a(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// The inflated view is kept in the field, so onPageShown
		// receives it.
		view = inflater.inflate(R.layout.quotedialog,
				container);

		if (host == null) {
			loadHost();
		}
		host.onPageHidden(3, this, view,
				k());

		return view;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	@Override
	public final void a(Bundle arg0) {
		super.a(arg0);
		a();
		
	}

	public final void setHost(PageLifecycle host) {
		this.host = host;
	}

	@Override
	public final void f() {
		super.f();
		if (host == null) {
			loadHost();
		}

		// Passes the view field, assigned when the view is created.
		host.onPageShown(3, this, view,
				k());

	}
	@Override
	public final void onDismiss(final DialogInterface dlg) {
		if (host == null) {
			loadHost();
		}

		final View dialogView = view;
		k();
		// Notifies the host of removal before the dialog is dismissed.
		host.onPageRemoved(3);
		super.onDismiss(dlg);
	}
}
