/*
 * Starts the sticker animation on the clicked image in a discussion row, using the fragment's
 * shared sticker loader.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.ImageView;

final class ImageClickListener implements View.OnClickListener {

    final DiscussItemHolder holder;

    ImageClickListener(DiscussItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        String message = "click iv, tag:" + ((String)view.getTag());
        // The view must be an ImageView, otherwise the cast throws ClassCastException.
        holder.fragment.animStickerLoader.startAnimation((ImageView)view);
    }
}
