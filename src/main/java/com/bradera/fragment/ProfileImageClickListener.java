/*
 * Opens a friend's profile when a row's image is clicked. The row position comes from the view's
 * tag; the fragment's friendCursor is moved to that row, its columns are looked up by name and
 * copied as extras into an intent built by IntentRouter for the friend profile action. The
 * launching intent's "intentstring" extra is copied onto the new intent when present and non-null,
 * with the same check the home listener uses.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

/**
 * Profile image on click show profile
 */
final class ProfileImageClickListener implements View.OnClickListener {

    final FriendsCursorAdapter adapter;

    ProfileImageClickListener(FriendsCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        int friendpin_idx;
        int friendname_idx;
        int status_idx;
        int usealias_idx;
        int alias_idx;
        int likestatus_idx;
        int statusseq_idx;
        int melikethis_idx;

        // A view without a tag gives null and the click is ignored.
        Integer position = (Integer) v.getTag();
        String msg = "IMAGE CLICK POSITION: "+position;
        if (position != null) {
            // With no cursor loaded yet there is nothing to read, so no profile opens.
            if (adapter.fragment.friendCursor != null) {
                adapter.fragment.friendCursor.moveToPosition(position);
                // Column indexes are resolved by name on every click; getColumnIndex returns -1
                // for a column the cursor lacks.
                friendpin_idx = adapter.fragment.friendCursor.getColumnIndex("friendpin");
                friendname_idx = adapter.fragment.friendCursor.getColumnIndex("friendname");
                status_idx = adapter.fragment.friendCursor.getColumnIndex("status");
                alias_idx = adapter.fragment.friendCursor.getColumnIndex("friendalias");
                usealias_idx = adapter.fragment.friendCursor.getColumnIndex("usealias");
                likestatus_idx = adapter.fragment.friendCursor.getColumnIndex("likestatus");
                statusseq_idx = adapter.fragment.friendCursor.getColumnIndex("statusseq");
                melikethis_idx = adapter.fragment.friendCursor.getColumnIndex("melikethis");
                // usealias is read and put as an int, so the receiving screen must read it with an
                // int getter.
                int usealias_val = adapter.fragment.friendCursor.getInt(usealias_idx);
                Intent i = IntentRouter.createIntent(adapter.fragment.getActivity(), "com.bradera.ui.FRIENDPROFILE");
                i.putExtra("friendpin", adapter.fragment.friendCursor.getString(friendpin_idx));
                i.putExtra("friendname", adapter.fragment.friendCursor.getString(friendname_idx));
                i.putExtra("friendalias", adapter.fragment.friendCursor.getString(alias_idx));
                i.putExtra("friendstatus", adapter.fragment.friendCursor.getString(status_idx));
                i.putExtra("usealias", usealias_val);
                i.putExtra("likestatus", adapter.fragment.friendCursor.getInt(likestatus_idx));
                // statusseq is read as a long, so it must be read back as a long extra.
                i.putExtra("statusseq", adapter.fragment.friendCursor.getLong(statusseq_idx));
                i.putExtra("melikethis", adapter.fragment.friendCursor.getInt(melikethis_idx));
                Bundle b = adapter.fragment.getActivity().getIntent().getExtras();
                if (b != null && b.containsKey("intentstring") && b.getString("intentstring") != null) {
                    i.putExtra("intentstring", b.getString("intentstring"));
                }
                // Started from the fragment without flags, so the current screen stays below the
                // profile.
                adapter.fragment.startActivity(i);
            }
        }
    }

}
