package com.bradera.fragment;

import android.view.View;

/**
 * Listener for the find button
 */
final class FriendsCategoryShowSearchClickListener implements View.OnClickListener {

    final FriendsCategoryChildFragment fragment;

    FriendsCategoryShowSearchClickListener(FriendsCategoryChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Opens the search bar.
        FriendsCategoryChildFragment.showSearch(fragment);
    }
}
