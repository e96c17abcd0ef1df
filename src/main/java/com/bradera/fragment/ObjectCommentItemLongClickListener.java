package com.bradera.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Consumes long clicks on comment rows so no further long-click handling runs.
 */
final class ObjectCommentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ObjectCommentFragment fragment;

    ObjectCommentItemLongClickListener(ObjectCommentFragment objectCommentFragment) {
        this.fragment = objectCommentFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return true;
    }

}
