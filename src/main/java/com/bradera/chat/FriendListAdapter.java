package com.bradera.chat;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradera.app.EmojiSpanner;
import com.bradera.callback.ViewStateListener;
import com.bradera.fragment.FriendListCallback;
import com.bradera.media.SizedBitmapLoader;
import com.bradera.service.CatfishApi;
import com.dkm.imes.R;

/**
 * Rows of the home friend list, bound from the service's friend list cursor (friendpin, friendname,
 * friendalias, usealias, status). The row of the friend shown in the details pane is marked.
 */
public final class FriendListAdapter extends android.support.v4.widget.CursorAdapter
{
    private final Context context;
    private final SizedBitmapLoader imageLoader;
    private String selectedPin = null;

    public FriendListAdapter(Context context, CatfishApi service, FriendListCallback callback, SizedBitmapLoader imageLoader, ViewStateListener listener, boolean choiceEnabled)
    {
        super(context, null, 0);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public final void setSelectedPin(String pin)
    {
        this.selectedPin = pin;
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return LayoutInflater.from(this.context).inflate(R.layout.friendlistitem, parent, false);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor)
    {
        String pin = cursor.getString(cursor.getColumnIndex("friendpin"));
        String name = cursor.getString(cursor.getColumnIndex("friendname"));
        // usealias 1 shows the alias the user gave the friend instead of the friend's own name.
        if ((cursor.getInt(cursor.getColumnIndex("usealias")) == 1) && (cursor.getString(cursor.getColumnIndex("friendalias")) != null))
        {
            name = cursor.getString(cursor.getColumnIndex("friendalias"));
        }
        String status = cursor.getString(cursor.getColumnIndex("status"));
        ((TextView)view.findViewById(R.id.friendname)).setText(EmojiSpanner.applyEmojiCached(this.context, "flist.username." + pin, name == null ? pin : name));
        ((TextView)view.findViewById(R.id.friendstatus)).setText(EmojiSpanner.applyEmojiCached(this.context, "flist.status." + pin, status == null ? "" : status));
        ((ImageView)view.findViewById(R.id.iv_dualpanemark)).setVisibility((pin != null) && pin.equals(this.selectedPin) ? View.VISIBLE : View.GONE);
        if (this.imageLoader != null)
        {
            this.imageLoader.loadImage(pin, (ImageView)view.findViewById(R.id.friendphoto));
        }
    }
}
