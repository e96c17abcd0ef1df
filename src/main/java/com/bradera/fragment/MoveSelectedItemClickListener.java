/*
 * Handles the choice of a target group when moving several friends. If the chosen position differs
 * from the current group, the selected pins are copied and moved there, the selection is cleared,
 * spareFlagTwo is set and the current group is fetched again; the dialog closes either way.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;


import java.util.ArrayList;

/**
 * Listen to a click on item when moving multiple friends
 */
final class MoveSelectedItemClickListener implements AdapterView.OnItemClickListener {

    final FriendsCategoryChildFragment fragment;
    final DialogFragment dialog;

    MoveSelectedItemClickListener(FriendsCategoryChildFragment fragment, DialogFragment dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // pos indexes groupIds and groupNames the same way groupId does, so picking the current
        // group only dismisses the dialog.
        if (fragment.groupId != pos) {
            String msg = "moving:"+fragment.selectedItems.toString();
            ArrayList<String> moveList = new ArrayList<String>();
            moveList.addAll(fragment.selectedItems);
            fragment.friendService.moveFriendsToCategory(fragment.presenter, (Integer) fragment.groupIds.get(pos), moveList);
            // With spareFlagTwo set, FriendsCursorReceiver reruns the saved search when the
            // refetched cursors arrive instead of a plain redraw.
            fragment.spareFlagTwo = true;
            fragment.selectedPosition = -1;
            msg = "(multiple select)move to :"+fragment.groupNames.get(pos);
            fragment.selectedItems.clear();
            //refresh the cursors of the current group
            fragment.friendService.fetchChildGroupContacts(fragment.presenter, (Integer) fragment.groupIds.get(fragment.groupId));
            // Unchecking select-all after the clear keeps the box in step with the now empty
            // selection.
            fragment.selectAllBox.setChecked(false);
        }
        dialog.dismiss();
    }
}
