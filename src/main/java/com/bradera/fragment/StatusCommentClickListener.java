/*
 * Opens the status comment screen for the friend whose row was clicked. The view's tag gives the
 * row position, the fragment's friendCursor is moved there, and the friend's pin, name, alias,
 * status, status sequence, alias flag and like fields are copied as extras into an intent for the
 * status comment action. The launching intent's "intentstring" extra is forwarded when present.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class StatusCommentClickListener implements View.OnClickListener {

    final FriendsCategoryChildFragment fragment;

    StatusCommentClickListener(FriendsCategoryChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // A null view returns at once, before getTag is called on it.
        if (v == null) return;

        int friendpin_idx;
        int friendname_idx;
        int status_idx;
        int alias_idx;
        int statusseq_idx;
        int usealias_idx;
        int likestatus_idx;
        int melikethis_idx;

        // The tag holds the row position as an Integer; a view without one gives null and the
        // click is ignored.
        Integer position = (Integer) v.getTag();
        String msg = "StatusCommentOnClick: "+position;
        if (position != null) {
            // With no cursor loaded yet there is nothing to read, so no screen opens.
            if (fragment.friendCursor != null) {
                fragment.friendCursor.moveToPosition(position);
                friendpin_idx = fragment.friendCursor.getColumnIndex("friendpin");
                friendname_idx = fragment.friendCursor.getColumnIndex("friendname");
                status_idx = fragment.friendCursor.getColumnIndex("status");
                alias_idx = fragment.friendCursor.getColumnIndex("friendalias");
                usealias_idx = fragment.friendCursor.getColumnIndex("usealias");
                statusseq_idx = fragment.friendCursor.getColumnIndex("statusseq");
                likestatus_idx = fragment.friendCursor.getColumnIndex("likestatus");
                melikethis_idx = fragment.friendCursor.getColumnIndex("melikethis");
                // usealias, likestatus and melikethis keep their column names as keys, while pin,
                // name, alias, status and status sequence are sent under user-prefixed keys.
                int usealias_val = fragment.friendCursor.getInt(usealias_idx);
                Intent i = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.STATUSCOMMENT");
                i.putExtra("userpin", fragment.friendCursor.getString(friendpin_idx));
                i.putExtra("username", fragment.friendCursor.getString(friendname_idx));
                i.putExtra("useralias", fragment.friendCursor.getString(alias_idx));
                i.putExtra("userstatus", fragment.friendCursor.getString(status_idx));
                // statusseq is read as a long, so the receiving screen must read userstatusseq
                // with a long getter.
                i.putExtra("userstatusseq", fragment.friendCursor.getLong(statusseq_idx));
                i.putExtra("usealias", usealias_val);
                i.putExtra("likestatus", fragment.friendCursor.getInt(likestatus_idx));
                i.putExtra("melikethis", fragment.friendCursor.getInt(melikethis_idx));
                // The extra is forwarded only when the bundle exists, has the key and its value is
                // non-null.
                Bundle b = fragment.getActivity().getIntent().getExtras();
                if (b != null && b.containsKey("intentstring") && b.getString("intentstring") != null) {
                    i.putExtra("intentstring", b.getString("intentstring"));
                }
                // Started from the fragment without flags, so the current screen stays below the
                // comment screen.
                fragment.startActivity(i);
            }
        }
    }

}
