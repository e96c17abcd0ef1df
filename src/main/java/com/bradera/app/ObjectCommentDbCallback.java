/*
 * Receives service callbacks for the object comment screen and keeps ObjectCommentView in step.
 * Message and new-comment events for the current object trigger a conversation reload.
 * Conversation cursors arrive through onCursor, which swaps the cursor into the view, refreshes
 * the adapter and decides whether to scroll. Other cursor commands go to the base listener.
 */
package com.bradera.app;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;

public final class ObjectCommentDbCallback extends CatfishEmptyListener {
    final ObjectCommentView commentView;

    public ObjectCommentDbCallback(ObjectCommentView objectcommentview) {
        super();
        this.commentView = objectcommentview;
    }

    @Override
    public final void onMessage(String conversationKey) {
        // Only updates whose key is this object's oc:<owner>:<sequence> cause a reload; a null key
        // throws.
        String expectedKey = (new StringBuilder("oc:")).append(this.commentView.objectOwner).append(":").append(this.commentView.objectSequence).toString();
        if (conversationKey.compareTo(expectedKey) == 0) {
            this.commentView.service.loadConversation(this.commentView.commentHandler, conversationKey);
        }
    }

    @Override
    public final void onCursor(String command, Cursor cursor, int i) {
        String receivedLog = (new StringBuilder("----Receive DB Response: ")).append(command).append("---").toString();

        if (command.compareTo("com.bradera.db.GET_OBJCOMM_CONVERSATION_KEY") == 0) {
            String handledLog =
                    (new StringBuilder("----Receive DB Response: ")).append(
                            command).append(":HANDLED").append("---").toString();

            // The old cursor is closed before being replaced, since the adapter and click
            // listeners read whichever cursor the view holds.
            if (this.commentView.cursor != null) {
                this.commentView.cursor.close();
            }

            this.commentView.cursor = cursor;
            if (this.commentView.cursor != null) {
                String countLog =
                        (new StringBuilder("----Receive DB Response: ")).append(
                                command).append(
                                ":HAS ").append(
                                String.valueOf(this.commentView.cursor.getCount())).append(
                                " records").append("---").toString();

                // The list is refreshed even when the new cursor is empty; in that case only the
                // scrolling is skipped.
                this.commentView.commentAdapter.notifyDataSetChanged();
                String messageRef = CatfishService.getCatfishId();
                if (this.commentView.cursor.getCount() <= 0) {
                    return;
                }
                this.commentView.cursor.moveToLast();

                // Scrolling happens only on the first load, when the newest record comes from this
                // client's CatfishId, or when the last visible row is the one before the newest.
                // For example, with 10 records and last visible position 8 it scrolls.
                if (!this.commentView.firstLoad &&
                        this.commentView.cursor.getString(
                                this.commentView.cursor.getColumnIndex("senderpin")).compareTo(messageRef) != 0 &&
                        this.commentView.commentList.getLastVisiblePosition() != this.commentView.cursor.getCount() - 2) {
                    return;
                }

                // With a stored lastId, the row whose sequence equals it is selected. The loop
                // checks every row, so a later match wins and no match leaves the selection
                // unchanged. Without a lastId, the last row is selected.
                if (this.commentView.lastId != 0L) {
                    int p = 0;
                    while (p < this.commentView.cursor.getCount()) {
                        this.commentView.cursor.moveToPosition(p);
                        final long sequence = this.commentView.cursor.getLong(
                                this.commentView.cursor.getColumnIndex("sequence"));
                        if (sequence == this.commentView.lastId) {
                            this.commentView.commentList.setSelection(p);
                        }
                        ++p;
                    }
                } else {
                    this.commentView.commentList.setSelection(this.commentView.cursor.getCount() - 1);
                }
                // firstLoad is cleared only after a scroll; an empty cursor returns earlier and
                // keeps it set.
                this.commentView.firstLoad = false;
            } else {
                String nullCursorLog =
                        (new StringBuilder("----Receive DB Response: ")).append(
                                command).append(
                                ":CURSOR IS NULL").append("---").toString();
            }
        } else {
            super.onCursor(command, cursor, i);
        }
    }

    @Override
    public final boolean onNewMessage(String from, int messageType, String body) {
        boolean flag = false;
        if (this.commentView.bound) {
            // messageType is an ordinal into MessageType, and an out-of-range value throws. Only
            // OBJECTCOMMENT reloads this object's conversation and returns true. Other types, or
            // an unbound view, return false.
            switch (MessageType.values()[messageType]) {
                case OBJECTCOMMENT:
                    String objectOwnerKey =
                            (new StringBuilder("oc:")).append(this.commentView.objectOwner).append(":").append(this.commentView.objectSequence).toString();

                    if (this.commentView.bound) {
                        this.commentView.service.loadConversation(this.commentView.commentHandler, objectOwnerKey);
                    }

                    flag = true;
            }
        }
        return flag;
    }
}
