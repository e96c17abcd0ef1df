/*
 * Confirms deletion of the single friend at the fragment's selectedPosition. When the service is
 * bound it removes that row from its category and deletes the friend by pin; the dialog is closed
 * in every case.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.service.CatfishService;

/**
 * Listen to a click when deleting a single friend
 */
final class DeleteFriendClickListener implements View.OnClickListener {

    final FriendsCategoryChildFragment fragment;
    final DialogFragment dialog;

    DeleteFriendClickListener(FriendsCategoryChildFragment fragment, DialogFragment dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // friendService is only assigned once the connection reports bound, so unbound clicks skip
        // both calls and just dismiss.
        if (fragment.bound) {
            // The cursor must be positioned first because both the _id and the friendpin are read
            // from its current row.
            fragment.groupCursor.moveToPosition(fragment.selectedPosition);
            fragment.friendService.removeFromCategory(fragment.presenter, fragment.groupCursor.getInt(fragment.groupCursor.getColumnIndex("_id")));
            // Resetting to -1 marks that no single row is selected; the cursor is not moved, so
            // the friendpin read below still belongs to the same friend.
            fragment.selectedPosition = -1;
            fragment.friendService.deleteFriend(fragment.presenter, CatfishService.getCatfishId(), fragment.groupCursor.getString(fragment.groupCursor.getColumnIndex("friendpin")));
        }
        dialog.dismiss();
    }
}
