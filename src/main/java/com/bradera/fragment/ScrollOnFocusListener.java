/*
 * When the message input gains focus, this keeps the list on the newest message if it was already
 * showing it, and hides the emoticon panel if it is open.
 */
package com.bradera.fragment;

import android.view.View;

final class ScrollOnFocusListener implements View.OnFocusChangeListener {
    final PoolDiscussFragment owner;

    ScrollOnFocusListener(PoolDiscussFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            // Scrolls only when the last row is visible. For example, with 20 messages and last
            // visible position 19 it scrolls, but a user reading older messages is not moved.
            if (this.owner.listView != null && this.owner.messageCursor != null && this.owner.listView.getLastVisiblePosition() == this.owner.messageCursor.getCount() - 1) {
                this.owner.listView.smoothScrollToPosition(this.owner.messageCursor.getCount() - 1);
            }

            if (this.owner.emoticonBar.isPanelShown()) {
                this.owner.emoticonBar.hide();
            }
        }
    }
}
