/*
 * Lifts the line limit of the TextView held in the tapped view's tag and hides the tapped view;
 * tags of any other type are ignored.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.TextView;

final class ExpandTextListener implements View.OnClickListener {
        final DiscussItemHolder owner;


        ExpandTextListener(DiscussItemHolder discussItemHolder) {
            owner = discussItemHolder;
        }
        @Override
        public final void onClick(View v) {
            if (v.getTag() instanceof TextView) {
                ((TextView)v.getTag()).setMaxLines(Integer.MAX_VALUE);
                v.setVisibility(View.GONE);
            }
        }
    }
