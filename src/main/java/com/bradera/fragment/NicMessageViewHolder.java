package com.bradera.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one row so they are looked up only once per inflated view.
 */
final class NicMessageViewHolder
{

    private NicMessageViewHolder(NicMessageFragment nicmessagefragment)
    {
        super();
        fragment = nicmessagefragment;
    }

    NicMessageViewHolder(NicMessageFragment nicmessagefragment, byte byte1)
    {
        this(nicmessagefragment);
    }

    TextView username;
    TextView message;
    TextView time;
    ImageView icon;
    LinearLayout root;
    /**
     * The position of the row shown last; set on every bind.
     */
    int position;
    ImageView statusIcon;
    final NicMessageFragment fragment;
}
