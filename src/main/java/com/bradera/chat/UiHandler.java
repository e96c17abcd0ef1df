/*
 * Refreshes a chat conversation list when a message arrives carrying a weak reference to its
 * adapter.
 */
package com.bradera.chat;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler
{

    UiHandler()
    {
    }

    public final void handleMessage(Message message)
    {
        WeakAdapterRef weakadapterref = (WeakAdapterRef)message.obj;
        if(weakadapterref != null)
        {
            ChatConversationAdapter chatconversationadapter = weakadapterref.getAdapter();
            // Nothing happens if the reference has been cleared or the adapter's cursor is closed,
            // so a closed screen is not redrawn.
            if(chatconversationadapter != null && !chatconversationadapter.getCursor().isClosed())
            {
                chatconversationadapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
