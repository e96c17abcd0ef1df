/*
 * Confirms an action on every selected friend. When the service is bound it copies the selected
 * pins into a list, passes them with the current group's id to deleteMultipleFriends and clears
 * the selection; the dialog is dismissed either way.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.service.CatfishService;

import java.util.ArrayList;

/**
 * Passes the selected friends to the service, then dismisses the dialog
 */
final class ForwardSelectedClickListener implements View.OnClickListener {

    final FriendsCategoryChildFragment fragment;
    final DialogFragment dialog;

    ForwardSelectedClickListener(FriendsCategoryChildFragment fragment, DialogFragment dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.bound) {
            // A separate list is handed over, so clearing selectedItems just after does not empty
            // what the service received.
            ArrayList<String> moveList = new ArrayList<String>();
            moveList.addAll(fragment.selectedItems);
            fragment.friendService.deleteMultipleFriends(fragment.presenter, CatfishService.getCatfishId(), moveList, (Integer) fragment.groupIds.get(fragment.groupId));
            fragment.selectedItems.clear();
        }
        dialog.dismiss();
    }
}
