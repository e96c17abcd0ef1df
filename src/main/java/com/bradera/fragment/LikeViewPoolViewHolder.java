package com.bradera.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views so getView avoids findViewById on recycled rows.
 */
final class LikeViewPoolViewHolder
{
	final LikeViewPoolFragment fragment;
	ImageView addFriendView;
	TextView usernameView;
	ImageView photoView;
	
	private LikeViewPoolViewHolder(LikeViewPoolFragment fragment)
	{
		this.fragment = fragment;
	}
	
	LikeViewPoolViewHolder(LikeViewPoolFragment likeviewfragment, byte marker)
	{
	  this(likeviewfragment);
	}
}
