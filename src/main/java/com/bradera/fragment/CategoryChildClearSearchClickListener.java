package com.bradera.fragment;

import android.view.View;

/**
 * Listener when clear searched text
 */
final class CategoryChildClearSearchClickListener implements View.OnClickListener {

    final FriendsCategoryChildFragment fragment;

    CategoryChildClearSearchClickListener(FriendsCategoryChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Setting empty text fires the search watcher, so the list returns unfiltered.
        fragment.searchInput.setText("");
    }
}
