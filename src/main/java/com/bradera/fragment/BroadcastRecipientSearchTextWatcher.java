package com.bradera.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.bradera.navigation.IntentRouter;
import com.bradera.util.FilteredCursor;

/**
 * Refilters the list on every text change by alias.
 */
final class BroadcastRecipientSearchTextWatcher implements TextWatcher {

	final BroadcastRecepientFragment fragment;

	BroadcastRecipientSearchTextWatcher(BroadcastRecepientFragment broadcastrecepientfragment) {
		fragment = broadcastrecepientfragment;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// With no contacts loaded yet, typing starts the bind or callback registration that loads
		// them.
		if (fragment.contactCursor == null) {
			if (!fragment.serviceBound) {
				Intent intent = IntentRouter.createIntent(
						fragment.getActivity(), "com.bradera.service.UISERVICE");
				fragment.activity.bindService(intent,
						fragment.serviceConnection, Context.BIND_AUTO_CREATE);
			} else {
				fragment.service.registerDefaultListener(fragment.dataCallback);
			}
		} else {
			// In group mode the alias filter runs on the group cursor, and the result is joined to
			// contacts by pin; otherwise contacts are filtered directly.
			if (fragment.filterCursor != null) {
				fragment.filterCursor = new FilteredCursor(
						fragment.groupCursor,
						fragment.searchEditText
								.getText().toString(),
						fragment.groupCursor
								.getColumnIndex("friendalias"));
				fragment.searchCursor = new FilteredCursor(
						fragment.contactCursor,
						fragment.filterCursor, fragment.contactCursor
								.getColumnIndex("friendpin"),
						fragment.filterCursor
								.getColumnIndex("friendpin"));
			} else
				fragment.searchCursor = new FilteredCursor(
						fragment.contactCursor,
						fragment.searchEditText
								.getText().toString(),
						fragment.contactCursor
								.getColumnIndex("friendalias"));
			fragment.listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i,
			int j, int k) {
	}
}
