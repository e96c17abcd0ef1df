/*
 * Handles a tap on a sender photo by asking the service to look up that sender's contact.
 */
package com.bradera.app;

import android.view.View;

final class SenderPhotoClickListener implements View.OnClickListener {
    final ConversationAdapter adapter;

    SenderPhotoClickListener(ConversationAdapter conversationAdapter) {
        super();
        this.adapter = conversationAdapter;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.commentView.bound && this.adapter.commentView.service != null) {
            Integer integer = (Integer) view.getTag();
            // The tag is the row position set in getView. Checking it against the current count
            // guards against a cursor that was replaced with fewer rows. Moving the shared cursor
            // here is harmless to the list, because getView repositions it on every bind.
            if (integer.intValue() < this.adapter.commentView.cursor.getCount()) {
                this.adapter.commentView.cursor.moveToPosition(integer.intValue());
                int index = this.adapter.commentView.cursor.getColumnIndex("senderpin");
                String pin = this.adapter.commentView.cursor.getString(index);
                this.adapter.commentView.service.lookupContact(this.adapter.commentView.commentHandler, pin);
            }
        }
    }
}
