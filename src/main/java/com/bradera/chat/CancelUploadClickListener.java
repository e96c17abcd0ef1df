/*
 * Cancels an upload from a chat row. The row position comes from the clicked view's tag, and the
 * adapter's cursor is moved there to read the message's "sequence". That sequence is marked in the
 * adapter's cancelFlags and sent in a local broadcast.
 */
package com.bradera.chat;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

final class CancelUploadClickListener implements View.OnClickListener {
    final ChatConversationAdapter adapter;

    CancelUploadClickListener(ChatConversationAdapter chatConversationAdapter) {
        this.adapter = chatConversationAdapter;
    }

    @Override
    public final void onClick(View view) {
        Integer position = (Integer) view.getTag();
        Cursor mCursor = this.adapter.getCursor();
        mCursor.moveToPosition(position.intValue());
        mCursor.getColumnIndex("message");
        long messageSeq = mCursor.getLong(mCursor.getColumnIndex("sequence"));
        this.adapter.cancelFlags.put(messageSeq, true);
        Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.CANCEL_CHAT_UPLOAD");
        intent.putExtra("sequence", messageSeq);
        LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast(intent);
    }
}
