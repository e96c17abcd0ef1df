/*
 * Turns a tap on a pool list row into a Bundle describing that topic and hands it to the hosting
 * activity through restoreState. The tapped position is used directly as the cursor row, columns
 * are read by name, and the counts are stored as strings while the read position and unread count
 * stay ints.
 */
package com.bradera.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Date;

final class PoolItemClickListener implements AdapterView.OnItemClickListener {

  final PoolListFragment fragment;



  PoolItemClickListener(PoolListFragment poolListFragment) {
          fragment = poolListFragment;
  }
  

  @Override
  public final void onItemClick(AdapterView parent, @SuppressWarnings("unused") View view, 
  				int position, @SuppressWarnings("unused") long id) {
  	Bundle data = new Bundle();
  	Cursor c = (fragment.adapter).getCursor();

	// This moves the adapter's own cursor, so the cursor is left at this row afterwards.
	c.moveToPosition(position);
	data.putString("topic_key", 
			c.getString(c.getColumnIndex("topic_key")));					    	
	// Both values come from the static fields that PoolListFragment.loadUserInfo fills, and they
	// are null if it has not run.
	data.putString("userpin", PoolListFragment.userPin);
	data.putString("username", PoolListFragment.username);
	String title = c.getString(c
			.getColumnIndex("title"));
	String message = c.getString(c
			.getColumnIndex("message"));
	String sender = c
			.getString(c
					.getColumnIndex("sendername"));
	String senderpin = c
			.getString(c
					.getColumnIndex("senderpin"));
	String invitor = c
			.getString(c
					.getColumnIndex("invitorname"));
	@SuppressWarnings("unused")
	String invitorpin = c
			.getString(c
					.getColumnIndex("invitorpin"));
	int memberscount = c.getInt(c.getColumnIndex("memberscount"));
	int discuss_count = c.getInt(c
			.getColumnIndex("discusscount"));
	String image_path = c.getString(c
			.getColumnIndex("imagepath"));
	String image_thumb = c.getString(c
			.getColumnIndex("imagethumburi"));
	String attach_path = c.getString(c
			.getColumnIndex("datafilepath"));
  	
	int unreadcount = c.getInt(c.getColumnIndex("unreadmessagecount"));
	int lastreadpos = c.getInt(c.getColumnIndex("lastreadposition"));
	long seq = c.getLong(c.getColumnIndex("sequence"));
	// The sequence column is treated as milliseconds since the epoch and formatted with the
	// deprecated Date getters, which use the device's time zone.
	Date updatedate = new Date(seq);
	// Fields are not zero-padded, the zero-based month gets 1 added and the 1900-based year gets
	// 1900 added; for example getMonth() of 0 prints as 1, and 9 hours 5 minutes prints as "9:5".
	String updatedatestr = "" 
			+ String.valueOf(updatedate.getDate()) + "/"
			+ String.valueOf(updatedate.getMonth() + 1) + "/"
			+ String.valueOf(updatedate.getYear() + 1900) + " "
			+ String.valueOf(updatedate.getHours()) + ":"
			+ String.valueOf(updatedate.getMinutes());
	
	data.putString("title", title); 
	data.putString("message", message);
	data.putString("sender", sender);
	data.putString("date", updatedatestr);
	data.putString("member_count", String.valueOf(memberscount));
	data.putString("discuss_count", String.valueOf(discuss_count));
	data.putString("image_path", image_path);
	data.putString("image_thumb", image_thumb);
	data.putString("attach_path", attach_path);
	data.putString("invitor", invitor);
	data.putString("senderpin", senderpin);
	data.putInt("lastreadpos", lastreadpos);
	data.putInt("unreadcount", unreadcount);
	fragment.actionListener.restoreState(data);

  }
}
