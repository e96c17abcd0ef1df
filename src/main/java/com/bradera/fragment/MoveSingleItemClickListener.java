/*
 * Handles the choice of a target group when moving the single friend at selectedPosition. If a
 * different group is chosen, that row's _id and friendpin go to moveToCategory, spareFlagTwo is
 * set, selectedPosition is reset to -1 and the current group is fetched again; the dialog closes
 * in either case.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;


/**
 * Listen to a click on item when moving single friend
 */
final class MoveSingleItemClickListener implements AdapterView.OnItemClickListener {

    final FriendsCategoryChildFragment fragment;
    final DialogFragment dialog;

    MoveSingleItemClickListener(FriendsCategoryChildFragment fragment, DialogFragment dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (fragment.groupId != pos) {
            String msg;
            // The cursor must be moved first because the _id and friendpin arguments are both read
            // from its current row.
            fragment.groupCursor.moveToPosition(fragment.selectedPosition);
            fragment.friendService.moveToCategory(fragment.presenter, (Integer) fragment.groupIds.get(pos), fragment.groupCursor.getInt(fragment.groupCursor.getColumnIndex("_id")), fragment.groupCursor.getString(fragment.groupCursor.getColumnIndex("friendpin")));
            // With spareFlagTwo set, the refetched cursors make FriendsCursorReceiver rerun the
            // saved search rather than only redraw.
            fragment.spareFlagTwo = true;
            fragment.selectedPosition = -1;
            msg = "(single select) move to :" + fragment.groupNames.get(pos);
            //refresh the cursors of the current group
            fragment.friendService.fetchChildGroupContacts(fragment.presenter, (Integer) fragment.groupIds.get(fragment.groupId));
        }
        dialog.dismiss();
    }
}
