/*
 * Opens the page-4 add-friend dialog for the row whose add-friend icon was tapped, using the row
 * position that the adapter stored as the view's tag.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

final class AddFriendItemClickListener implements View.OnClickListener {
    private final LikeListAdapter adapter;

    AddFriendItemClickListener(LikeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // getView resets this tag to the row position on each bind, so the value follows recycled
        // views.
        args.putInt("cf_position",
                Integer.valueOf(((Integer) v.getTag()).intValue()));
        args.putString("tag", "LikeViewFragment");
        DialogFactory.showDialog(
                4, args, adapter.owner.getActivity().getSupportFragmentManager(), adapter.owner, adapter.owner.likeViewActivity);
    }
}
