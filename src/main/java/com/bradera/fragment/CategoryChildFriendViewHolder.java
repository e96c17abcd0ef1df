package com.bradera.fragment;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A ViewHolder record an instance of the layout
 * R.layout.friends_category_child_item
 * which is the layout that hold friend cursor view
 */
final class CategoryChildFriendViewHolder {
    /**
     * Cached views of one row, and the ids of the images they show.
     */
    ImageView photo;
    ImageView statusIcon;
    /**
     * The image id last set, or -1; it avoids setting the same image again.
     */
    int statusIconId;
    TextView username;
    TextView status;
    TextView continuation;
    CheckBox checkBox;
    LinearLayout rootLayout;
    /**
     * The background id last set; -1 means the plain background.
     */
    int backgroundResId;
}
