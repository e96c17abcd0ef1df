/*
 * Shows the discussion fragment's popup menu, anchored to the clicked toolbar view.
 */
package com.bradera.fragment;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {
    final PoolDiscussFragment owner;

    ToolbarClickListener(PoolDiscussFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.menuPopup.show(view);
    }
}
