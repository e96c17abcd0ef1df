/*
 * Click listener on each row's like image. A tap has no effect, though the image carries an scl
 * tag.
 */
package com.bradera.app;

import android.view.View;

final class LikeImageClickListener implements View.OnClickListener {
    final ConversationAdapter adapter;
    LikeImageClickListener(ConversationAdapter conversationAdapter) {
        super();
        this.adapter = conversationAdapter;
    }

    @Override
    public final void onClick(View view) {
    }
}
