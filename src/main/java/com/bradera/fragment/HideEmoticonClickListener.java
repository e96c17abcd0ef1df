/*
 * Collapses the emoticon panel of the chat fragment's top bar when a click arrives while the panel
 * is open.
 */
package com.bradera.fragment;

import android.view.View;

final class HideEmoticonClickListener implements View.OnClickListener {
    final ChatFragment chatFragment;

    HideEmoticonClickListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onClick(View view) {
        // The visibility check makes a click on an already hidden panel do nothing.
        if (chatFragment.topbarEmoticon.isPanelShown()) {
            chatFragment.topbarEmoticon.hidePanel();
        }
    }
}
