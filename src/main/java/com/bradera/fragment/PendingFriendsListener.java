/*
 * Service callback for the pending list. A pending list or pending delete result replaces the
 * fragment's cursor, closing the old one, and redraws the list, while other types go to the base
 * listener. refresh() posts a redraw that clears the cache through the list view.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;

public final class PendingFriendsListener extends CatfishEmptyListener {
    
    final PendingFriendsFragment fragment;
    
    public PendingFriendsListener(final PendingFriendsFragment pendingFriendFragment) {
        fragment=pendingFriendFragment;
    }

    @Override
    public final void onCursor(String type, Cursor c, int reqtyp) {
        if ((type.compareTo("com.bradera.db.PENDINGREQLIST") == 0) || (type.compareTo("com.bradera.db.DELETE_PENDINGREQ") == 0)) {
            if (fragment.cursor != null) {
                fragment.cursor.close();
            }
            fragment.cursor = c;
            // A null result leaves the fragment without a cursor, so getCount drops to 0, but no
            // redraw is requested.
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
        fragment.listView.post(new PendingRefreshTask(this));
    }
}
