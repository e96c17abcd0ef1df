/*
 * Caches the child views of one inflated comment row so ConversationAdapter can refill recycled
 * rows without looking them up again. It is stored as the row view's tag.
 */
package com.bradera.app;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ConversationViewHolder {
    final ConversationAdapter adapter;
    TextView nameView;
    TextView messageView;
    ImageView photoView;
    TextView manualUrlView;
    LinearLayout conversationLayout;

    LinearLayout likeLayout;
    ImageView likeImageView;
    TextView likeCountView;
    TextView deliveryStatusView;

    ConversationViewHolder(ConversationAdapter conversationAdapter) {
        super();
        this.adapter = conversationAdapter;
    }

}
