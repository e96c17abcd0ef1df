/*
 * Opens the activity registered for the "com.bradera.ui.Arena" action and passes on the
 * "stickerPackageId" from the bundle given at construction, so each listener is bound to one
 * sticker package.
 */
package com.bradera.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ChatConversationArenaClickListener implements View.OnClickListener {
    final ChatConversationAdapter adapter;
    final Bundle bundle;

    ChatConversationArenaClickListener(ChatConversationAdapter adapter2, Bundle bundle2) {
        this.adapter = adapter2;
        this.bundle = bundle2;
    }

    @Override
    public final void onClick(View view) {
        Intent arena = new Intent("com.bradera.ui.Arena");
        arena.putExtra("stickerPackageId", this.bundle.getString("stickerPackageId"));
        this.adapter.context.startActivity(arena);
    }
}
