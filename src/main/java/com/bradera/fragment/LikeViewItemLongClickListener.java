/*
 * On a long press, asks the service for the pressed row's sender data, passing the row position as
 * the request's extra value. The reply goes to the fragment's dbListener.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.AdapterView;

final class LikeViewItemLongClickListener implements
        AdapterView.OnItemLongClickListener {
    private final LikeViewFragment owner;

    LikeViewItemLongClickListener(LikeViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        owner.likeCursor.moveToPosition(position);
        int userPinColIndex = owner.likeCursor.getColumnIndex("senderpin");
        owner.service.fetchRecipientData(owner.dbListener, owner.likeCursor.getString(userPinColIndex), position);


        // Returning true consumes the press, so no click follows it.
        return true;
    }
}
