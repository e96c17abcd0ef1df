/*
 * Runs on the main handler after a profile photo upload completes. It shows a success toast, joins
 * every stored friend pin into owner.friendPins as a comma-separated list, and submits a
 * FriendsNotifier when that list is not empty.
 */
package com.bradera.service;

import android.database.Cursor;
import android.widget.Toast;

import com.dkm.imes.R;

final class FriendPinsLoader implements Runnable {
	final ProfilePhotoUploader owner;
	
	FriendPinsLoader(ProfilePhotoUploader owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
        Toast.makeText(owner.service, R.string.profile_pict_title, Toast.LENGTH_LONG).show();
        
        new ChatDataStorage(owner.service);
        new FriendListStorage(owner.service);
        Cursor cursor = FriendListStorage.getAllFriendPins();
        int columnIndex = cursor.getColumnIndex("friendpin");
        int count = cursor.getCount();
        // comma separated list of all friend pins
        owner.friendPins = "";
        cursor.moveToFirst();
        int j = 0;
        // Example: pins a, b and c give "a,b,c"; with no rows the list stays empty and no notifier
        // is submitted.
        while (j < count) {
            if (j > 0) {
            	owner.friendPins += ",";
            }
            owner.friendPins += cursor.getString(columnIndex);
            cursor.moveToNext();
            j++;
        }

        if (owner.friendPins.length() > 0) {
            owner.service.submitTask(new FriendsNotifier(owner), 2);
        }
        cursor.close();
	}
}
