package com.bradera.fragment;

import android.view.ViewGroup;

import com.bradera.customview.ToggleListener;

final class ChatKeyboardVisibilityListener implements ToggleListener {
    final ChatFragment chatFragment;

    ChatKeyboardVisibilityListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onToggled(boolean b) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) chatFragment.messageListView.getLayoutParams();
        // While the panel is shown, the list's bottom margin equals the panel height; otherwise it
        // equals the bottom friend list's height.
        if (b) {
            lp.setMargins(0, 0, 0, chatFragment.chatMenuView.getRootHeight());
        } else {
            lp.setMargins(0, 0, 0, chatFragment.bottomFriendList.getHeight());
        }
        chatFragment.messageListView.requestLayout();
        // Keep the list pinned to the newest message if it was already at the bottom
        if (chatFragment.messageCursor != null && chatFragment.messageListView.getLastVisiblePosition() == chatFragment.messageCursor.getCount() - 1) {
            chatFragment.messageListView.smoothScrollToPosition(chatFragment.messageCursor.getCount() - 1);
        }
    }
}
