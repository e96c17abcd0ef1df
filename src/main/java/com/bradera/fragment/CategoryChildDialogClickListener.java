/*
 * Click handler that, when at least one friend is selected, asks DialogFactory to show dialog 18
 * with a bundle tagged with the fragment's name, passing the fragment's manager, the fragment and
 * its activity.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

/**
 * Opens a dialog for the selected friends
 */
final class CategoryChildDialogClickListener implements View.OnClickListener {

    final FriendsCategoryChildFragment fragment;

    CategoryChildDialogClickListener(FriendsCategoryChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // An empty selection does nothing, so the dialog never opens with no friends to act on.
        if (fragment.selectedItems.size() > 0) {
            Bundle b = new Bundle();
            b.putString("tag", "FriendsCategoryChildFragment");
            DialogFactory.showDialog(18, b, fragment.getFragmentManager(), fragment, fragment.getActivity());
        }
    }
}
