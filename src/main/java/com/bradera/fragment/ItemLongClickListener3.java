package com.bradera.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Consumes long clicks on comment rows so no further long-click handling runs.
 */
final class ItemLongClickListener3 implements AdapterView.OnItemLongClickListener {
    final ObjectCommentFragment fragment;

    ItemLongClickListener3(ObjectCommentFragment objectCommentFragment) {
        this.fragment = objectCommentFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return true;
    }

}
