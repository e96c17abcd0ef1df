/*
 * Service callback for the incoming-request list. A friend-request list or delete result closes
 * the previous cursor, installs the new one on the fragment and redraws the adapter, while other
 * cursor types go to the base listener. refresh() posts a redraw that clears the cache through the
 * list view.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;

public final class FriendRequestListener extends CatfishEmptyListener {
    
    final FriendsNewRequestFragment fragment;
    
    public FriendRequestListener(final FriendsNewRequestFragment friendsNewRequestFragment) {
        fragment=friendsNewRequestFragment;
    }

    @Override
    public final void onCursor(String type, Cursor c, int reqtyp) {
        if (type.compareTo("com.bradera.db.FRIENDREQLIST") == 0 || type.compareTo("com.bradera.db.DELETE_FRIENDREQ") == 0) {
            // The previous cursor is closed before the swap, so each result leaves only one open
            // cursor on the fragment.
            if (fragment.cursor != null) {
                fragment.cursor.close();
            }
            fragment.cursor = c;
            if (fragment.cursor != null) {
                String str = String.valueOf(fragment.cursor.getCount());
                String msg = "Count: " + str;
                fragment.adapter.notifyDataSetChanged();
            }
        } else {
            super.onCursor(type, c, reqtyp);
        }
    }
    
    @Override
    public final void refresh() {
        // Posting through the list view makes the cache clear and the redraw run on the UI thread.
        fragment.listView.post(new FriendRequestRefreshTask(this));
    }
}
