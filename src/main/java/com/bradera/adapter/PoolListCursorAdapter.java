package com.bradera.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradera.app.EmojiSpanner;
import com.bradera.media.PhotoStorage;
import com.bradera.service.CatfishApi;
import com.bradera.service.ServiceCallback;
import com.dkm.imes.R;

/**
 * Rows of the pool list: one topic per cursor row (title, last message, topic picture). The
 * cursor comes from the service's topic query (PoolCursorCallback changes it in).
 */
public final class PoolListCursorAdapter extends android.support.v4.widget.CursorAdapter {
	private final Context context;
	final CatfishApi poolService;
	final ServiceCallback callback;
	final String userPin;
	final String username;

	public PoolListCursorAdapter(Context context, CatfishApi poolService, ServiceCallback callback, String userPin, String username) {
		super(context, null, 0);
		this.context = context;
		this.poolService = poolService;
		this.callback = callback;
		this.userPin = userPin;
		this.username = username;
	}

	@Override
	public final View newView(Context ctx, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.pool_list_item, parent, false);
	}

	@Override
	public final void bindView(View view, Context ctx, Cursor cursor) {
		((TextView) view.findViewById(R.id.txtTopicTitle)).setText(cursor.getString(cursor.getColumnIndex("title")));
		String message = cursor.getString(cursor.getColumnIndex("message"));
		((TextView) view.findViewById(R.id.txtTopicMessage)).setText(message == null ? "" : EmojiSpanner.applyEmoji(context, message));
		ImageView thumb = (ImageView) view.findViewById(R.id.pool_item_main_image);
		String thumbUri = cursor.getString(cursor.getColumnIndex("imagethumburi"));
		if (thumbUri != null) {
			thumb.setImageBitmap(PhotoStorage.loadUriPhoto(context.getApplicationContext(), thumbUri));
		} else {
			thumb.setImageResource(R.drawable.nopic_pool);
		}
	}
}
