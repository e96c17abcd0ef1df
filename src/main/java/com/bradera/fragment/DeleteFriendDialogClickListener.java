package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

/**
 * "Delete friend" in the status comment's item dialog: closes it and asks for confirmation in
 * dialog 2, which shows the friend's pin and alias from the same arguments.
 */
final class DeleteFriendDialogClickListener implements View.OnClickListener {
    final StatusCommentFragment fragment;
    final Bundle args;
    final android.support.v4.app.DialogFragment dialog;

    DeleteFriendDialogClickListener(StatusCommentFragment fragment, Bundle args, android.support.v4.app.DialogFragment dialog) {
        this.fragment = fragment;
        this.args = args;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        args.putString("tag", "StatusCommentFragment");
        DialogFactory.showDialog(2, args, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
    }
}
