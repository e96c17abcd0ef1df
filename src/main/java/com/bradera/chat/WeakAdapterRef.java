/*
 * Wraps a ChatConversationAdapter in a WeakReference for handler messages; getAdapter returns null
 * once the adapter has been collected.
 */
package com.bradera.chat;

import java.lang.ref.WeakReference;

final class WeakAdapterRef {
    private WeakReference adapterRef;

    public WeakAdapterRef(ChatConversationAdapter adapter) {
        this.adapterRef = new WeakReference<>(adapter);
    }

    public final ChatConversationAdapter getAdapter() {
        return (ChatConversationAdapter) this.adapterRef.get();
    }
}
