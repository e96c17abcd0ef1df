/*
 * Click handler that opens dialog 36, with a bundle tagged with the fragment's name, for the
 * current selection of friends.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

/**
 * Opens a dialog for the selected friends
 */
final class SelectedFriendsDialogClickListener implements View.OnClickListener {

    final FriendsCategoryChildFragment fragment;

    SelectedFriendsDialogClickListener(FriendsCategoryChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The size check keeps the dialog from opening on an empty selection.
        if (fragment.selectedItems.size() > 0) {
            Bundle b = new Bundle();
            b.putString("tag", "FriendsCategoryChildFragment");
            DialogFactory.showDialog(36, b, fragment.getFragmentManager(), fragment, fragment.getActivity());
        }
    }
}
