/*
 * Holds the two TextViews of one blacklist row together with the BlacklistAdapter that created it.
 */
package com.bradera.fragment;

import android.widget.TextView;

final class BlacklistViewHolder
{
    private final BlacklistAdapter adapter;
    TextView nameText;
    TextView pinText;

    BlacklistViewHolder(BlacklistAdapter adapter)
    {
        this.adapter = adapter;
    }
}
