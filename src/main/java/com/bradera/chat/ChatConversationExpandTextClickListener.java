/*
 * Expands a collapsed chat message; the clicked control carries in its tag the TextView to open.
 */
package com.bradera.chat;

import android.view.View;
import android.widget.TextView;

final class ChatConversationExpandTextClickListener implements View.OnClickListener {
    final ChatConversationAdapter adapter;

    ChatConversationExpandTextClickListener(ChatConversationAdapter chatConversationAdapter) {
        this.adapter = chatConversationAdapter;
    }

    @Override
    public final void onClick(View view) {
        // A tag that is not a TextView makes the click do nothing, so the control stays visible.
        if (view.getTag() instanceof TextView) {
            TextView tv = (TextView) view.getTag();
            tv.setMaxLines(Integer.MAX_VALUE);
            // The expand control disappears once the text is open.
            view.setVisibility(View.GONE);
        }
    }
}
