/*
 * Connects the comment fragment to its service: a matching refresh message or an object-comment
 * notification calls loadConversation, and the conversation cursor that comes back replaces the
 * fragment's cursor and redraws the list. After each result it decides whether to scroll: on first
 * load, when the newest row is from the current user, or when the list was showing up to the row
 * before the last. All state it touches (cursor, isFirstLoad, lastLoadedId, commentList) lives on
 * the fragment and is shared with ConversationAdapter.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;

public final class ConversationQueryListener extends CatfishEmptyListener {
    final ObjectCommentFragment fragment;

    public ConversationQueryListener(ObjectCommentFragment rFragment) {
        this.fragment = rFragment;
    }

    @Override
    public final void onMessage(String message) {
        // Conversation id has the form "oc:<objectOwner>:<objectSequence>"; messages for other
        // objects are ignored.
        String id = "oc:" + fragment.objectOwner + ":" + fragment.objectSequence;

        if (message.compareTo(id) == 0) {
            fragment.commentService.loadConversation(this.fragment.commentListener, message);
        }
    }

    @Override
    public final void onCursor(String category, Cursor conversations, int requestId) {
        String str;

        str = "----Receive DB Response: " + category + "---";
        if (category.compareTo("com.bradera.db.GET_OBJCOMM_CONVERSATION_KEY") == 0) {
            str = "----Receive DB Response: " + category + ":HANDLED---";
            // The old cursor is closed before its field is replaced, so each result is released
            // once a newer one arrives.
            if (fragment.cursor != null) {
                fragment.cursor.close();
            }
            fragment.cursor = conversations;
            if (fragment.cursor != null) {
                str = "----Receive DB Response: " + category + ":HAS " + String.valueOf(fragment.cursor.getCount()) + " records---";

                // The adapter is notified only after the field is set, because its getCount and
                // getView read fragment.cursor directly.
                fragment.adapter.notifyDataSetChanged();

                String userName = CatfishService.getCatfishId();
                if (fragment.cursor.getCount() > 0) {
                    fragment.cursor.moveToLast();

                    int senderColumn = fragment.cursor.getColumnIndex("senderpin");
                    boolean isSelected = false;

                    // A last visible position of count minus 2 means the list was showing the row
                    // just before the newest, e.g. with 10 rows the bottom visible index was 8.
                    if (this.fragment.isFirstLoad || fragment.cursor.getString(senderColumn).compareTo(userName) == 0 || this.fragment.commentList.getLastVisiblePosition() == this.fragment.cursor.getCount() - 2) {
                        isSelected = true;
                    }
                    if (isSelected) {
                        // With a remembered sequence, every row is scanned and the last match is
                        // selected; if none match, nothing is selected. Zero means no sequence is
                        // remembered, so the newest row is selected.
                        if (fragment.lastLoadedId != 0) {
                            for (int i2 = 0; i2 < fragment.cursor.getCount(); i2++) {
                                fragment.cursor.moveToPosition(i2);
                                long lastId = fragment.cursor.getLong(fragment.cursor.getColumnIndex("sequence"));
                                if (lastId == fragment.lastLoadedId) {
                                    fragment.commentList.setSelection(i2);
                                }
                            }
                        } else {
                            fragment.commentList.setSelection(fragment.cursor.getCount() - 1);
                        }
                        // isFirstLoad stays true until a non-empty result has led to a scroll.
                        fragment.isFirstLoad = false;
                    }

                }
            } else {
                str = "----Receive DB Response: " + category + ":CURSOR IS NULL---";
            }
        } else {
            // Other categories are passed to the base listener.
            super.onCursor(category, conversations, requestId);
        }
    }

    @Override
    public final boolean onNewMessage(String cmd, int command, String data) {
        boolean handled = false;
        if (this.fragment.serviceBound) {
            // command is used as a MessageType ordinal; a value outside the enum's range throws
            // ArrayIndexOutOfBoundsException.
            switch (MessageType.values()[command]) {
                case OBJECTCOMMENT:
                    String id = "oc:" + this.fragment.objectOwner + ":" + this.fragment.objectSequence;
                    if (fragment.serviceBound) {
                        fragment.commentService.loadConversation(this.fragment.commentListener, id);
                    }
                    handled = true;
                    break;
                default:
                    break;
            }
        }
        // True only when the service is bound and the command was OBJECTCOMMENT.
        return handled;
    }
}
