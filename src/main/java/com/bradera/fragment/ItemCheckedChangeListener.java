/*
 * Row checkbox listener: it reads the row position from the checkbox tag, moves the fragment's
 * friendCursor to that row, and adds its friendpin to or removes it from the shared selectedItems
 * collection.
 */
package com.bradera.fragment;

import android.widget.CompoundButton;

final class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final FriendsCursorAdapter adapter;

    ItemCheckedChangeListener(FriendsCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        String pin;
        // The tag holds the row position as an Integer; an untagged checkbox gives null and is
        // ignored.
        Integer position = (Integer) arg0.getTag();
        if (position != null) {
            if (adapter.fragment.friendCursor != null) {
                adapter.fragment.friendCursor.moveToPosition(position);
                pin = adapter.fragment.friendCursor.getString(adapter.fragment.friendCursor.getColumnIndex("friendpin"));
                if (arg1) {
                    // Checking a pin already selected changes nothing, so it is never added twice
                    // and selectedPosition only follows a new selection.
                    if (!adapter.fragment.selectedItems.contains(pin)) {
                        adapter.fragment.selectedItems.add(pin);
                        adapter.fragment.selectedPosition = position.intValue();
                    }
                } else {
                    // Unchecking leaves selectedPosition unchanged.
                    adapter.fragment.selectedItems.remove(pin);
                }
                String msg = "Selected this" + adapter.fragment.selectedItems.toString();
            }
        }
    }

}
