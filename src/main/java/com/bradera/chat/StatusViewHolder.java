/*
 * Holds the label TextView of one StatusAdapter row; the byte-taking constructor ignores its
 * argument.
 */
package com.bradera.chat;

import android.widget.TextView;

final class StatusViewHolder
{
    final StatusAdapter adapter;
    TextView textView;

    private StatusViewHolder(StatusAdapter statusadapter)
    {
        super();
        adapter = statusadapter;
    }

    StatusViewHolder(StatusAdapter statusadapter, byte byte0)
    {
        this(statusadapter);
    }
}
