/*
 * Clear action for the search bar. Because setText runs before hidePanel, any text watcher on the
 * input sees the empty text while the panel is still open.
 */
package com.bradera.customview;

import android.view.View;

final class SearchClearClickListener implements View.OnClickListener {

    private final CFTopbarSearch search;

    SearchClearClickListener(final CFTopbarSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(final View v) {
        // Empties the input, then closes the bar.
        this.search.searchInput.setText("");
        this.search.hidePanel();
    }

}
