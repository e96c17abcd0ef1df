/*
 * Binds each list row to one row of the fragment's senderCursor, showing the sender name, a
 * rounded profile photo and an add-friend icon. Rows are recycled through a view holder. Each bind
 * stores the position in the photo and icon tags, so the shared click listeners can find the row
 * in the cursor later. The photo source depends on three things: whether the row is the current
 * user, whether the fragment's activity field is set, and whether a theme package is active. Any
 * exception while loading leaves the photo null before rounding.
 */
package com.bradera.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradera.media.PhotoStorage;
import com.bradera.util.BitmapUtils;
import com.dkm.imes.R;

public final class LikeViewAdapter extends BaseAdapter
{
    final LikeViewPoolFragment fragment;
    private Context context;

    /**
     * A null cursor counts as an empty list, so the adapter can be attached before any data
     * arrives.
     */
    public int getCount()
    {
        return fragment.senderCursor != null ? fragment.senderCursor.getCount() : 0;
    }

    /**
     * Items carry no data of their own; the position is both item and id, and callers go back to
     * senderCursor for the row's fields.
     */
    public Object getItem(int position)
    {
        return Integer.valueOf(position);
    }

    public long getItemId(int position)
    {
        return (long)position;
    }

    /**
     * Reads the row's fields after moving senderCursor to this position, which changes the
     * cursor's shared position; the listeners move it again themselves before reading.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Bitmap photo;
        LikeViewPoolViewHolder holder = null;
        if(convertView == null)                                                                     //first time
        {                                                                                           //accessed
            // The inflater is stored on the fragment and fetched again from the host activity each
            // time a new row view is made.
            fragment.inflater = (LayoutInflater)fragment.hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = fragment.inflater.inflate(R.layout.likeview_item, parent, false);
            holder = new LikeViewPoolViewHolder(fragment, (byte) 0);
            holder.usernameView = (TextView)convertView.findViewById(R.id.tv_likeview_username);
            holder.photoView = (ImageView)convertView.findViewById(R.id.iv_likeview_photopic);
            holder.addFriendView = (ImageView)convertView.findViewById(R.id.iv_likeview_addfriend);
            // Listeners are attached only when a view is created. They hold the adapter, not a
            // position, and read the position from the view tag at click time, so recycled views
            // need no new listeners.
            holder.addFriendView.setOnClickListener(new AddFriendIconListener(this));
            holder.photoView.setOnClickListener(new ProfilePhotoClickListener(this));
            convertView.setTag(holder);
        }else
        {
            holder = (LikeViewPoolViewHolder)convertView.getTag();
        }
        if(fragment.senderCursor != null)
        {
            // Tags are reset on every bind, including recycled views, so a click reports the row
            // currently shown.
            holder.photoView.setTag(Integer.valueOf(position));
            holder.addFriendView.setTag(Integer.valueOf(position));
            fragment.senderCursor.moveToPosition(position);
            int sname1 = fragment.senderCursor.getColumnIndex("sendername");
            int spin1 = fragment.senderCursor.getColumnIndex("senderpin");
            holder.usernameView.setText(fragment.senderCursor.getString(sname1));
            String userpin = fragment.senderCursor.getString(spin1);
            // Friends hide the add icon.
            if(fragment.friendPins.contains(fragment.senderCursor.getString(spin1)))
            {
                holder.addFriendView.setVisibility(View.GONE);
            }else
            {
                holder.addFriendView.setVisibility(View.VISIBLE);
            }

Bitmap photo2 = null;
            // The user's own row never shows the add-friend icon, even if its pin is also in
            // friendPins, because this check runs after the friend check.
            if(LikeViewPoolFragment.currentPin.compareTo(fragment.senderCursor.getString(spin1)) == 0)
            {
                holder.addFriendView.setVisibility(View.GONE);
                // A theme counts as active only when its resources loaded, it is not disabled, and
                // its name is non-null and non-empty; the branches below repeat the same four-part
                // test.
                if(fragment.themeResources != null && !fragment.themeDisabled && fragment.themeName != null && fragment.themeName.compareTo("") != 0)
                {                                                                                       //kalau ada theme
                	
                    try
                    {
                        photo2 = PhotoStorage.getOwnPhotoOrResDefault(fragment.hostActivity.getApplicationContext(), fragment.themeResources, fragment.themeName);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        photo2 = null;
                    }
                }else
                {                                                                                       //ga ada theme
                    try
                    {  
                        photo2 = PhotoStorage.getDefaultPhoto(fragment.hostActivity.getApplicationContext());
                   }
                    catch(Exception e1)
                    {
                        e1.printStackTrace();
                        photo2 = null;
                    }
                }
            }else
            if(fragment.activity != null)
            {
                if(fragment.themeResources != null && !fragment.themeDisabled && fragment.themeName != null && fragment.themeName.compareTo("") != 0)
                {                                                                                       //kalau ada theme coba
                                                                                                        //ambil gambar dari theme
                    try
                    {
                        photo2 = PhotoStorage.getPhotoOrResDefault(fragment.activity.getApplicationContext(), userpin, fragment.themeResources, fragment.themeName);
                    }
                    catch(Exception e2)
                    {
                        e2.printStackTrace();
                        photo2 = null;
                    }
                } else
                {
                    try
                    {
                        photo2 = PhotoStorage.getPhoto(fragment.activity.getApplicationContext(), userpin);
                    }
                    catch(Exception e3)
                    {
                        e3.printStackTrace();
                        photo2 = null;
                    }
                }
            } else if(fragment.themeResources != null && !fragment.themeDisabled && fragment.themeName != null && fragment.themeName.compareTo("") != 0)
            {                                                                                       //kalau ada theme, ambil dari theme
                try
                {
                    photo2 = PhotoStorage.getPhotoOrResDefault(fragment.hostActivity.getApplicationContext(), userpin, fragment.themeResources, fragment.themeName);
                }
                catch(Exception e1)
                {
                    e1.printStackTrace();
                    photo2 = null;
                }
            } else
            {                                                                                       //ga ada theme
                try
                {  
                    photo2 = PhotoStorage.getPhoto(fragment.hostActivity.getApplicationContext(), userpin);
                  }
                catch(Exception e1)
                {
                    e1.printStackTrace();
                    photo2 = null;
                }
            }
            // Every branch reaches here, with photo2 null if its loader threw.
            photo = BitmapUtils.roundBitmap(photo2);
            holder.photoView.setImageBitmap(photo);
        }
        return convertView;
    }

    public LikeViewAdapter(LikeViewPoolFragment fragment, Context context2)
    {
        this.fragment = fragment;
        context = context2;
    }
}
