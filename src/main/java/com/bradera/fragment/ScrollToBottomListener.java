/*
 * Posts a ScrollToBottomTask to the list view on click, so the jump to the last row runs on a
 * later pass of the UI queue.
 */
package com.bradera.fragment;

import android.view.View;

final class ScrollToBottomListener implements View.OnClickListener {
        final DiscussItemHolder owner;


        ScrollToBottomListener(DiscussItemHolder discussItemHolder) {
            owner = discussItemHolder;
        }
        @Override
        public final void onClick(View v) {
            owner.fragment.listView.post(new ScrollToBottomTask(this));
        }
    }
