package com.bradera.fragment;

import android.view.View;

/**
 * Only calls dialog.dismissAllowingStateLoss(); bcf is stored but never read.
 */
final class StatusCommentAlreadyFriendCancelClickListener implements View.OnClickListener
{
    private final StatusCommentFragment bcf;
    private final android.support.v4.app.DialogFragment dialog;

    StatusCommentAlreadyFriendCancelClickListener(StatusCommentFragment bcf, android.support.v4.app.DialogFragment dialog)
    {
        this.bcf = bcf;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismissAllowingStateLoss();
    }
}
