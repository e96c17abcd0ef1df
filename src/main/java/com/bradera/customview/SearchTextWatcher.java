/*
 * Keeps the search bar's stored query in step with its input field after each edit, but only while
 * a search listener is set. Edits made while no listener is set leave the stored query unchanged.
 */
package com.bradera.customview;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    private final CFTopbarSearch search;

    SearchTextWatcher(final CFTopbarSearch search) {
        this.search = search;
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {}

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {}

    @Override
    public void afterTextChanged(final Editable editable) {
        if (this.search.searchListener != null) {
            final String newQuery = this.search.searchInput.getText().toString();
            // equals is called on the stored query, so query must not be null whenever a listener
            // is set; equal text leaves the stored value as it is.
            if (!this.search.query.equals(newQuery)) {
                this.search.query = newQuery;
            }
        }
    }

}
