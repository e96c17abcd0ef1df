/*
 * Caches the child views of one help-list row, so the adapter can bind a recycled row through this
 * holder, stored as the row view's tag, without looking the views up again.
 */
package com.bradera.helpview;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class FriendItemViewHolder
{
    final HelpFriendAdapter adapter;

    FriendItemViewHolder(HelpFriendAdapter helpfriendadapter)
    {
        super();
        adapter = helpfriendadapter;
    }

    ImageView imagePhoto;
    ImageView commentsButton;
    ImageView activityIcon;
    ImageView dualPaneMark;
    TextView nameView;
    TextView statusView;
    TextView continuationView;
    TextView typingView;
    ViewGroup rootView;
}
