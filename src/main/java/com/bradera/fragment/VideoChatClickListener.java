package com.bradera.fragment;

import android.view.View;

import com.bradera.dialog.VideoRecordDialog;

/**
 * Opens a VideoRecordDialog for userPin. The dismiss listener reads fragment through this
 * listener, so that field is not private.
 */
final class VideoChatClickListener implements View.OnClickListener
{
    final StatusCommentFragment fragment;
    private final android.support.v4.app.h dialog;

    VideoChatClickListener(StatusCommentFragment fragment, android.support.v4.app.h dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        VideoRecordDialog videoRecordDEFAULT = new VideoRecordDialog(fragment.l(), StatusCommentFragment.userPin);
        videoRecordDEFAULT.setOnDismissListener(new VideoChatDismissListener(this, videoRecordDEFAULT));
        videoRecordDEFAULT.show(fragment.n(), "");
        // dialog.b() runs as soon as the recording dialog is shown.
        dialog.b();
    }
}
