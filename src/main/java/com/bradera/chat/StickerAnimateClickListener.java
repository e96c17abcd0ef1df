/*
 * Starts the sticker animation on the clicked view through the adapter's stickerLoader; the view
 * must be an ImageView with a String tag, or the casts throw.
 */
package com.bradera.chat;

import android.view.View;
import android.widget.ImageView;

final class StickerAnimateClickListener implements View.OnClickListener {
    final ChatConversationAdapter adapter;

    StickerAnimateClickListener(ChatConversationAdapter chatConversationAdapter) {
        this.adapter = chatConversationAdapter;
    }

    @Override
    public final void onClick(View v) {
        String tag = (String) v.getTag();
        new StringBuilder("click iv, tag:").append(tag).toString();
        this.adapter.stickerLoader.startAnimation((ImageView) v);
    }
}
