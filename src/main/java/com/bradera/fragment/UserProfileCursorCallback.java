/*
 * Loads the user profile into the editor when the service delivers a cursor for the USER_PROFILE
 * uri. It closes the fragment's previous cursor, keeps the new one and passes the
 * usersetfriendprofile column of the first row to loadFromJson. Cursors for other uris go to the
 * superclass, and a failure while reading or parsing is printed and otherwise ignored.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;

public final class UserProfileCursorCallback extends CatfishEmptyListener {

    public UserProfileCursorCallback(ProfileEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void onCursor(String uri, Cursor cursor1, int loaderid) {
        if (uri.compareTo("com.bradera.db.USER_PROFILE") == 0) {
            if (fragment.cursor != null)
                fragment.cursor.close();
            fragment.cursor = cursor1;
            // A fresh cursor starts before the first row, so one moveToNext lands on row 0.
            fragment.cursor.moveToNext();
            if (fragment.cursor != null) {
                try {
                    fragment.loadFromJson(fragment.cursor.getString(fragment.cursor.getColumnIndex("usersetfriendprofile")));
                    return;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
        } else {
            super.onCursor(uri, cursor1, loaderid);
            return;
        }
    }

    final ProfileEditFragment fragment;
}
