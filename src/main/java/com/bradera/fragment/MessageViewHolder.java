/*
 * Holds the child views of one inflated message row so MessageListAdapter can rebind a recycled
 * row without repeating the findViewById lookups. It also keeps a reference to the adapter.
 */
package com.bradera.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MessageViewHolder {
    	TextView usernameView;
    	TextView messageView;
    	ImageView statusIcon;
    	TextView timeView;
    	LinearLayout rootLayout;
    	LinearLayout contentLayout;
    	MessageViewHolder(MessageListAdapter adapter) {
    		this.fragment = adapter;
    	}
    	private final MessageListAdapter fragment;
    }
