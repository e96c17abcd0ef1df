/*
 * Finishes the activity hosting the given BlackListFragment when the bound view is clicked.
 */
package com.bradera.fragment;

import android.view.View;

final class FinishActivityListener implements View.OnClickListener {
    final BlackListFragment fragment;

    FinishActivityListener(BlackListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(final View v) {
        fragment.getActivity().finish();
    }
}
