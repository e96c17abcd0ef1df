package com.bradera.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class SendViaSearchTextWatcher implements TextWatcher {
	final SendViaFragment fragment;

	SendViaSearchTextWatcher(SendViaFragment fragmentContact) {
		this.fragment = fragmentContact;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// Each edit runs a new contact search. The search is skipped while the service is unbound.
		fragment.filterContacts(this.fragment.searchEditText.getText().toString());
		
		
		String debug = "selectOne = "+fragment.selectOne+" pilih radio = ";
		
		// In single-select mode the selection is cleared because the filtered list may no longer
		// contain the chosen row.
		if(fragment.selectOne && fragment.selectedItems!=null){
			fragment.selectedItems.clear();
			fragment.selectedIndex=-1;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before,
			int count) {

	}
}
