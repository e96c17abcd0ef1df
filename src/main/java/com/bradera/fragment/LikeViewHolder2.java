package com.bradera.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views so getView avoids findViewById on recycled rows.
 */
final class LikeViewHolder2
{
	final LikeViewPoolFragment fragment;
	ImageView addFriendView;
	TextView usernameView;
	ImageView photoView;
	
	private LikeViewHolder2(LikeViewPoolFragment fragment)
	{
		this.fragment = fragment;
	}
	
	LikeViewHolder2(LikeViewPoolFragment likeviewfragment, byte marker)
	{
	  this(likeviewfragment);
	}
}
