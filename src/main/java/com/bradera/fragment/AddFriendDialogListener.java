package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.bradera.service.CatfishService;
import com.dkm.imes.R;

/**
 * "Add friend" button of the add-friend dialog opened from the pool member list: sends a friend
 * request with the typed message to the member the dialog was opened for, then closes the dialog.
 */
final class AddFriendDialogListener implements View.OnClickListener {
    final PoolMemberFragment fragment;
    final DialogFragment dialog;
    final View view;
    final Bundle args;

    AddFriendDialogListener(PoolMemberFragment fragment, DialogFragment dialog, View view, Bundle args) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.view = view;
        this.args = args;
    }

    @Override
    public final void onClick(View v) {
        TextView message = (TextView) view.findViewById(R.id.usermessage);
        fragment.serviceClient.addPendingRequest(fragment.controller, CatfishService.getCatfishId(),
                args.getString("friendpin"), message.getText().toString());
        dialog.dismiss();
    }
}
