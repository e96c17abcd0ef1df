/*
 * Select-all checkbox listener: when checked and the group cursor has rows, it adds every row's
 * friendpin to the selection; when unchecked, or when the cursor is empty, it clears the
 * selection. The adapter is then redrawn so row checkboxes follow.
 */
package com.bradera.fragment;

import android.widget.CompoundButton;

/**
 * Listen to a click on 'select all' in contact list
 */
final class SelectAllCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final FriendsCategoryChildFragment fragment;

    SelectAllCheckedChangeListener(FriendsCategoryChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        String pin;
        if (arg1 && fragment.groupCursor.getCount() > 0) {
            // moveToFirst before the do-while makes sure the first row is read; the loop ends when
            // moveToNext returns false after the last row.
            fragment.groupCursor.moveToFirst();
            do {
                pin = fragment.groupCursor.getString(fragment.groupCursor.getColumnIndex("friendpin"));
                fragment.selectedItems.add(pin);
                String msg = " --- SelectAll --- PIN="+pin;
            } while (fragment.groupCursor.moveToNext());
        } else {
            fragment.selectedItems.clear();
        }
        fragment.adapter.notifyDataSetChanged();
    }

}
