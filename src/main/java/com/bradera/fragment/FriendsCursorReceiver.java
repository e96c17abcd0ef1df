/*
 * Callback that receives cursors from the database layer. For the child group contact list
 * response it replaces the fragment's two cursors, closing the old ones first, then either redraws
 * the adapter or reruns the fragment's search with its saved text when a move set spareFlagTwo.
 * Any other response is passed to the parent listener's handling.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;

/**
 * Receives the database responses for the category child list
 */
public final class FriendsCursorReceiver extends CatfishEmptyListener {

    final FriendsCategoryChildFragment fragment;

    public FriendsCursorReceiver(FriendsCategoryChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCursor(String response_data, Cursor groupCursor,
                             Cursor friendCursor, int outReceiveDbCount,
                             int unsplashNewReceived) {
        String msg;
        if (response_data.compareTo("com.bradera.db.CHILD_GROUP_CONTACT_LIST") == 0) {
            // Old cursors are closed before the new ones replace them, even when the new cursor is
            // null, so no replaced cursor is left open.
            if (fragment.groupCursor != null) {
                fragment.groupCursor.close();
            }
            fragment.groupCursor = groupCursor;
            if (fragment.friendCursor != null) {
                fragment.friendCursor.close();
            }
            fragment.friendCursor = friendCursor;
            // If either new cursor is null nothing is redrawn, and the fragment keeps the null
            // reference until the next response.
            if (fragment.groupCursor == null || fragment.friendCursor == null) {
                msg = "----Receive DB Response: "+response_data+":CURSOR IS NULL"+"---";
            } else {
                msg = "----Receive DB Response: "+response_data+":HAS "+String.valueOf(fragment.groupCursor.getCount())+" records" +"---";
                // The move listeners set spareFlagTwo before refetching; search with spareText is
                // then run instead of a plain refresh, and the flag is reset so later responses
                // redraw normally.
                if (!fragment.spareFlagTwo) {
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    fragment.search(fragment.spareText);    //call and spare the selection
                    fragment.spareFlagTwo = false;
                }
            }
        } else {
            super.onCursor(response_data, groupCursor, friendCursor, outReceiveDbCount, unsplashNewReceived);
        }
    }
}
