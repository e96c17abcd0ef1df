/*
 * List adapter that draws incoming friend requests from the fragment's shared cursor, which
 * FriendRequestListener swaps in. For each position it reads the sender pin, name, message and
 * message type from that cursor row. It can restyle the card with drawables from an installed
 * theme package, and it hands the sender pin to the fragment's image loader to fill the photo.
 * Both item and id are just the position, so callers must read the cursor themselves.
 */
package com.bradera.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradera.service.MessageType;
import com.dkm.imes.R;

final class FriendRequestAdapter extends BaseAdapter {
    private Context context;
    
    /**
     * Owner whose cursor, theme fields and image loader are read on every getView call; the
     * adapter keeps no row data of its own.
     */
    final FriendsNewRequestFragment fragment;

    public FriendRequestAdapter(final FriendsNewRequestFragment friendsNewRequestFragment, Context c) {
        fragment=friendsNewRequestFragment;
        context = c;
    }

    @Override
    public final int getCount() {
        // A null cursor, before the first query result arrives, yields an empty list, so no rows
        // are requested.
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

        // A recycled row keeps its old content, which is why the name, message and photo are all
        // set again below for every position.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.friends_new_request_item, parent, false);
        } else {
            row = convertView;
        }
        // All rows share one cursor, so it is moved to this position before each read, and the
        // column indexes are looked up by name on every call.
        fragment.cursor.moveToPosition(position);
        int colidxpin = fragment.cursor.getColumnIndex("senderpin");
        int colidxname = fragment.cursor.getColumnIndex("sendername");
        int colidxmessage = fragment.cursor.getColumnIndex("message");
        int idxtype = fragment.cursor.getColumnIndex("messagetype");
        
        // get picture, name and message views of the row
        ImageView picture = (ImageView) row.findViewById(R.id.iv_friends_new_photopic);
        TextView name = (TextView) row.findViewById(R.id.tv_friends_new_username);
        TextView message = (TextView) row.findViewById(R.id.tv_friends_new_note);

        // Theme drawables apply only when theme resources are loaded, theming is not disabled and
        // the package name is non-empty; PendingFriendsAdapter and the fragment use the same test.
        if((fragment.themeResources != null) && (! fragment.themeDisabled) && (fragment.themePackage !=null) && (fragment.themePackage.compareTo("") != 0)) {
            int bg = fragment.themeResources.getIdentifier("bg_cardwhite_selector", "drawable", fragment.themePackage);
            int nopic = fragment.themeResources.getIdentifier("nopic", "drawable", fragment.themePackage);
            int check = fragment.themeResources.getIdentifier("ic_check", "drawable", fragment.themePackage);

            // The padding is read before the background is replaced and set again afterwards,
            // because setting a drawable background can swap in the drawable's own padding.
            int paddingTop = row.findViewById(R.id.ll_root).getPaddingTop();
            int paddingBottom = row.findViewById(R.id.ll_root).getPaddingBottom();
            int paddingRight = row.findViewById(R.id.ll_root).getPaddingRight();
            int paddingLeft = row.findViewById(R.id.ll_root).getPaddingLeft();
            // getIdentifier returns 0 when the theme lacks a drawable, so each override is applied
            // only for ids above 0, leaving the layout default otherwise.
            if(bg > 0) {
                row.findViewById(R.id.ll_root).setBackgroundDrawable(fragment.themeResources.getDrawable(bg));
                row.findViewById(R.id.ll_root).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            if(nopic > 0)
                ((ImageView) row.findViewById(R.id.iv_friends_new_photopic)).setImageDrawable(fragment.themeResources.getDrawable(nopic));

            if(check > 0)
                ((ImageView) row.findViewById(R.id.textView2)).setImageDrawable(fragment.themeResources.getDrawable(check));
        }
        // The photo is requested by sender pin, after any themed placeholder above has been set.
        fragment.imageLoader.loadImage(fragment.cursor.getString(colidxpin), picture);
        // Requests of type INVALID_REQUEST show a fixed invalid-profile text instead of the stored
        // sender name.
        if (fragment.cursor.getInt(idxtype) != MessageType.INVALID_REQUEST.ordinal()){
            name.setText(fragment.cursor.getString(colidxname));
        }else{
            name.setText(fragment.getResources().getString(R.string.invalid_profile_note));
        }
        String msg=fragment.cursor.getString(colidxmessage);
        // A message carrying a JSON name becomes two lines; for example, name "A" and reference
        // "B" become "A <wanttobe text>\n<reference text> B". Other messages are shown unchanged.
        if (FriendsNewRequestFragment.hasJsonName(msg)){
            String jsonName=FriendsNewRequestFragment.getJsonString(msg, "name");
            Resources res = context.getResources();
            String besAdalahText = res.getString(R.string.wanttobe_friend_note);
            String andreferenceText = res.getString(R.string.reference_by_note);
            msg=jsonName+" "+besAdalahText+"\n"+andreferenceText+" "+FriendsNewRequestFragment.getJsonString(msg, "reference");
        }
        message.setText(msg); 
        return row;
    }
}
