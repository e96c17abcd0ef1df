/*
 * Passes a chat row click, with the position from the view's tag, to the adapter's
 * itemClickListener, using null parent and view and id 0; nothing happens when no listener is set.
 */
package com.bradera.chat;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final ChatConversationAdapter adapter;

    ItemClickListener(ChatConversationAdapter chatConversationAdapter) {
        this.adapter = chatConversationAdapter;
    }

    @Override
    public final void onClick(View view) {
        Integer position = (Integer) view.getTag();
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onItemClick(null, null, position.intValue(), 0);
        }
    }
}
