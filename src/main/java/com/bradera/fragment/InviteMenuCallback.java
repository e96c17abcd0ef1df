/*
 * Menu callback that opens the broadcast recipient picker. It then removes itself from the chat
 * menu view, so later selections no longer reach it.
 */
package com.bradera.fragment;

import com.bradera.customview.ClickCallback;

final class InviteMenuCallback implements ClickCallback {
    final PoolDiscussMenuViewListener parent;

    InviteMenuCallback(PoolDiscussMenuViewListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick() {
        this.parent.owner.pickBroadcastRecipients();
        this.parent.owner.chatMenuView.setSelectionListener((ClickCallback) null);
    }
}
