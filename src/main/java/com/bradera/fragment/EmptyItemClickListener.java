/*
 * Item click listener tied to a BlackListFragment whose handler has an empty body, so tapping a
 * row triggers nothing.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.AdapterView;

final class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    final BlackListFragment fragment;

    EmptyItemClickListener(BlackListFragment b) {
        fragment = b;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
    }
}
