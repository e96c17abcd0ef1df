/*
 * Reruns the member query for the fragment's topic after each edit of the search field. Non-empty
 * text searches the members by that text, and empty text fetches the full member list; in both
 * cases the controller receives the result.
 */
package com.bradera.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final PoolMemberFragment fragment;
	
	SearchTextWatcher(PoolMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// Nothing is requested before the service is bound, since serviceClient is still null
		// then.
		if (this.fragment.searchField.getText().toString().length() > 0) {
			if (this.fragment.serviceClient != null) {
				this.fragment.serviceClient.searchConferenceMember(fragment.controller,
						fragment.topicKey,
						this.fragment.searchField.getText().toString());
			}
		} else if (this.fragment.searchField.getText().toString().length() == 0
				&& this.fragment.serviceClient != null) {
			this.fragment.serviceClient.fetchConferenceMembers(fragment.controller,
					fragment.topicKey);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence,
			int paramInt1, int paramInt2, int paramInt3) {

	}

	@Override
	public final void onTextChanged(CharSequence charSequence,
			int paramInt1, int paramInt2, int paramInt3) {

	}

}
