/*
 * List adapter for outgoing friend requests that are still waiting for approval, reading each row
 * from the pending fragment's shared cursor. For every position it wires a cancel button to that
 * row's recipient pin, sets a rounded placeholder photo and picks the name and caption text by
 * whether the request is valid. It then optionally applies theme drawables and lets the image
 * loader fetch the recipient's photo. PendingFriendsListener swaps the cursor, and getCount
 * follows whatever cursor is current.
 */
package com.bradera.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradera.service.MessageType;
import com.bradera.util.BitmapUtils;
import com.dkm.imes.R;

final class PendingFriendsAdapter extends BaseAdapter {
    
    /**
     * Source of the cursor, theme settings, image loader and service, used by the rows and by
     * their cancel listeners.
     */
    final PendingFriendsFragment fragment;
    
    private Context context;

    public PendingFriendsAdapter(final PendingFriendsFragment pendingFriendFragment, Context c) {
        fragment=pendingFriendFragment;
        context = c;
    }

    @Override
    public final int getCount() {
        // Returns 0 while the cursor is null, so no rows are requested before the first pending
        // list arrives.
        return fragment.cursor == null ? 0 : fragment.cursor.getCount();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.friends_pending_item, parent, false);
        } else {
            row = convertView;
        }
        // The shared cursor is moved to this position before reading, and the column indexes are
        // resolved by name on each call.
        fragment.cursor.moveToPosition(position);
        int rowid = fragment.cursor.getColumnIndex("recipient");
        int namaindex = fragment.cursor.getColumnIndex("recipientname");
        int msgtypeindex = fragment.cursor.getColumnIndex("messagetype");
        ImageView cancel = (ImageView) row.findViewById(R.id.iv_friends_pending_button_cancel);
        // A new listener is made on every bind, so a recycled row cancels the pin of its current
        // position rather than an earlier one.
        String pin = fragment.cursor.getString(fragment.cursor.getColumnIndex("recipient"));
        cancel.setOnClickListener(new CancelPendingClickListener(this, pin));
        ImageView picture = (ImageView) row.findViewById(R.id.iv_friends_pending_photopic);
        Bitmap bmp;

        TextView name = (TextView) row.findViewById(R.id.tv_friends_pending_username);
        TextView caption = (TextView) row.findViewById(R.id.tv_friends_pending_note);

        // With an active theme, the placeholder is decoded from the theme's nopic; otherwise it
        // comes from the app's own nopic.
        if((fragment.themeResources != null) && (! fragment.themeDisabled) && (fragment.themePackage !=null) && (fragment.themePackage.compareTo("") != 0)) {
            int nopic = fragment.themeResources.getIdentifier("nopic", "drawable", fragment.themePackage);
            bmp = BitmapFactory.decodeResource(fragment.themeResources, nopic);
        } else{
            bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.nopic);
        }
        // Only a decoded bitmap is rounded; a null result is passed on, which leaves the picture
        // empty.
        if(bmp != null)
            bmp = BitmapUtils.roundBitmap(bmp);
        picture.setImageBitmap(bmp);

        String username = fragment.cursor.getString(namaindex);
        // INVALID_REQUEST rows get fixed invalid-profile texts. Valid rows show the recipient
        // name, or a waiting-for-profile text while the name column is still null, with a
        // waiting-for-approval caption.
        boolean valid = (fragment.cursor.getInt(msgtypeindex) != MessageType.INVALID_REQUEST.ordinal());
        if(valid){
            if(username !=null) {
                name.setText(username);
            }else{
                name.setText(R.string.waiting_userprofile_note);
            }
            caption.setText(fragment.getResources().getString(R.string.waiting_auth_note));
        }else{
            name.setText(fragment.getResources().getString(R.string.invalid_profile_note));
            caption.setText(fragment.getResources().getString(R.string.invalid_profile_exp_note));
        }
        
        

        // This second theme pass overrides the card background, the placeholder drawable and the
        // cancel icon, each only when the theme defines it (id above 0).
        if((fragment.themeResources != null) && (! fragment.themeDisabled) && (fragment.themePackage !=null) && (fragment.themePackage.compareTo("") != 0)) {
            int bg = fragment.themeResources.getIdentifier("bg_cardwhite_selector", "drawable", fragment.themePackage);
            int nopic = fragment.themeResources.getIdentifier("nopic", "drawable", fragment.themePackage);
            int delete = fragment.themeResources.getIdentifier("ic_deletex", "drawable", fragment.themePackage);

            // The padding is saved and restored because replacing the background drawable can
            // reset it to the drawable's own padding.
            if(bg > 0) {
                int paddingTop = row.findViewById(R.id.ll_root).getPaddingTop();
                int paddingBottom = row.findViewById(R.id.ll_root).getPaddingBottom();
                int paddingLeft = row.findViewById(R.id.ll_root).getPaddingLeft();
                int paddingRight = row.findViewById(R.id.ll_root).getPaddingRight();
                row.findViewById(R.id.ll_root).setBackgroundDrawable(fragment.themeResources.getDrawable(bg));
                row.findViewById(R.id.ll_root).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            if(nopic > 0)
                ((ImageView) row.findViewById(R.id.iv_friends_pending_photopic)).setImageDrawable(fragment.themeResources.getDrawable(nopic));
            if(delete > 0)
                ((ImageView) row.findViewById(R.id.iv_friends_pending_button_cancel)).setImageDrawable(fragment.themeResources.getDrawable(delete));
        }

        // The recipient pin is the image key; the load is started last, after every placeholder
        // has been set.
        fragment.imageLoader.loadImage(fragment.cursor.getString(rowid), picture);
        return row;
    }
}
