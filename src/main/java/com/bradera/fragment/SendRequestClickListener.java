/*
 * Opens the add-friend chooser, dialog 50, for the current page. The page's title goes in under
 * tag, and that page, acting as a PageLifecycle, wires the dialog's buttons.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.callback.PageLifecycle;
import com.bradera.dialog.DialogFactory;

final class SendRequestClickListener implements View.OnClickListener {
	 SendRequestClickListener(FriendsFragment friendsfragment) {
		super();
		this.fragment = friendsfragment;
	}

	public final void onClick(View view) {
		Bundle bundle = new Bundle();
		// pages[currentPage] must implement PageLifecycle, or the cast below throws
		// ClassCastException.
		bundle.putString("tag", fragment.pages[fragment.currentPage]
				.getTitle());
		DialogFactory.showDialog(50, bundle, fragment
				.getFragmentManager(),
				(PageLifecycle) fragment.pages[fragment.currentPage],
				fragment.activity);
	}
	final FriendsFragment fragment;
}
