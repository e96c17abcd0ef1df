/*
 * Opens a liked user's profile. On a photo tap it asks the bound service for that sender's profile
 * info, and LikeViewDbListener opens the profile screen when the reply has a row.
 */
package com.bradera.fragment;

import android.view.View;

final class UserPhotoClickListener implements View.OnClickListener {
    private final LikeListAdapter adapter;

    UserPhotoClickListener(LikeListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Go to the user's profile
     */
    @Override
    public void onClick(View v) {
        // Taps before the service connects, or after onStop, do nothing.
        if (adapter.owner.service != null && adapter.owner.bound == true) {
            int position = (Integer) v.getTag();
            String userPin;
            // Skips a tag that is past the end of the current cursor, for example after the list
            // shrank.
            if (position < adapter.owner.likeCursor.getCount()) {
                adapter.owner.likeCursor.moveToPosition(position);
                int userPinColIndex = adapter.owner.likeCursor
                        .getColumnIndex("senderpin");
                userPin = adapter.owner.likeCursor.getString(userPinColIndex);

                adapter.owner.service.fetchFriendProfileInfo(adapter.owner.dbListener,
                        userPin);

            }

        }

    }
}
