/*
 * Forwards a click on a row's child view to the holder's item click listener, passing the row
 * position stored in the view's tag.
 */
package com.bradera.fragment;

import android.view.View;

final class ItemClickForwarder implements View.OnClickListener {
    final DiscussItemHolder holder;

    ItemClickForwarder(DiscussItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        Integer pos = (Integer) v.getTag();
        // Parent and view are passed as null and the id as 0, so the listener can rely only on the
        // position.
        holder.itemClickListener.onItemClick(null, null, pos, 0L);
    }
}
