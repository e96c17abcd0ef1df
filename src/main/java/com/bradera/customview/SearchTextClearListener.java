package com.bradera.customview;

import android.view.View;

final class SearchTextClearListener implements View.OnClickListener {

    private final CFTopbarSearch search;

    SearchTextClearListener(final CFTopbarSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(final View v) {
        // Only empties the field. Unlike SearchClearClickListener, it does not close the bar.
        this.search.searchInput.setText("");
    }

}
