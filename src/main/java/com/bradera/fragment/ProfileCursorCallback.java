/*
 * Receives cursor results from the profile service and handles only the USER_PROFILE action
 * itself; every other action goes to CatfishEmptyListener. For that action it swaps the fragment's
 * cursor and fills the form from the stored JSON. It then regenerates the QR code and shows the id
 * argument in the friend-number view.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;

public final class ProfileCursorCallback extends CatfishEmptyListener {
	final OurProfileFragment OurProfileFragment;

	public ProfileCursorCallback(OurProfileFragment myProfileFragment) {
		super();
		this.OurProfileFragment = myProfileFragment;
	}

	@Override
	public final void onCursor(String action, Cursor cursor, int id) {
		if (action.compareTo("com.bradera.db.USER_PROFILE") == 0) {
			// The previous cursor is closed before it is replaced, so each new result releases the
			// last one.
			if (this.OurProfileFragment.cursor != null) {
				this.OurProfileFragment.cursor.close();
			}

			this.OurProfileFragment.cursor = cursor;
			if (this.OurProfileFragment.cursor != null) {
				this.OurProfileFragment.cursor.moveToNext();
				// The JSON comes from the first row and is read only when the cursor has rows; the
				// QR code and the number are updated either way.
				if (this.OurProfileFragment.cursor.getCount() > 0) {
					String log = "data profile:" + this.OurProfileFragment.cursor.getString(this.OurProfileFragment.cursor.getColumnIndex("userprofile"));
					this.OurProfileFragment.fillFromJson(this.OurProfileFragment.cursor.getString(this.OurProfileFragment.cursor.getColumnIndex("userprofile")));
				}
			}

			this.OurProfileFragment.refreshQrCode();
			this.OurProfileFragment.tv_friendNumberTextView.setText(String.valueOf(id));
			return;
		}

		super.onCursor(action, cursor, id);
	}
}
