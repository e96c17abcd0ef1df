package com.bradera.fragment;

import android.view.View;

/**
 * Only calls dialog.dismiss(); the fragment is stored but never read.
 */
final class CommentQuoteCancelClickListener implements View.OnClickListener
{
    private final StatusCommentFragment fragment;
    private final android.support.v4.app.DialogFragment dialog;

    CommentQuoteCancelClickListener(StatusCommentFragment fragment, android.support.v4.app.DialogFragment dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
