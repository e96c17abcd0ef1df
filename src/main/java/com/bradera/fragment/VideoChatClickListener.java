/*
 * Opens a VideoRecordDialog for the status owner's pin and closes the current dialog. Sending the
 * recording is left to VideoChatDismissListener, which receives this listener so it can reach the
 * fragment.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.dialog.VideoRecordDialog;

final class VideoChatClickListener implements View.OnClickListener
{
    /**
     * Package-visible so that VideoChatDismissListener can reach the fragment through this
     * listener.
     */
    final StatusCommentFragment fragment;
    private final android.support.v4.app.DialogFragment dialog;

    VideoChatClickListener(StatusCommentFragment fragment, android.support.v4.app.DialogFragment dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        VideoRecordDialog videoRecordDEFAULT = new VideoRecordDialog(fragment.getActivity(), StatusCommentFragment.userPin);
        videoRecordDEFAULT.setOnDismissListener(new VideoChatDismissListener(this, videoRecordDEFAULT));
        videoRecordDEFAULT.show(fragment.getFragmentManager(), "");
        // dialog.dismiss() runs as soon as the recording dialog is shown.
        dialog.dismiss();
    }
}
