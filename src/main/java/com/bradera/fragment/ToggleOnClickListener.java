/*
 * Click listener that hides the emoticon bar's panel if it is showing; a click while the panel is
 * hidden does nothing.
 */
package com.bradera.fragment;

import android.view.View;

final class ToggleOnClickListener implements View.OnClickListener {
    final PoolDiscussFragment owner;

    ToggleOnClickListener(PoolDiscussFragment b) {
        owner = b;
    }

    @Override
    public final void onClick(View view) {
        if(owner.emoticonBar.isPanelShown()) {
            owner.emoticonBar.hidePanel();
        }
    }
}
