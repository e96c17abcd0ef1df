/*
 * Click handler that resets the fragment's selection: it unchecks the select-all box, empties the
 * selected collection and redraws the list so every row's checkbox shows the cleared state.
 */
package com.bradera.fragment;

import android.view.View;

final class ClearSelectionClickListener implements View.OnClickListener {

    final FriendsCategoryChildFragment fragment;

    ClearSelectionClickListener(FriendsCategoryChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onPause();
        fragment.selectAllBox.setChecked(false);
        fragment.selectedItems.clear();
        fragment.adapter.notifyDataSetChanged();
    }
}
