/*
 * Opens a video-recording dialog for the current user and closes the attachment chooser that was
 * clicked. The new dialog gets a dismiss listener built from this listener and the dialog itself.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.dialog.VideoRecordDialog;

final class AttachmentClickListener implements View.OnClickListener {
    final PoolDiscussFragment owner;
    final android.support.v4.app.DialogFragment callback;

    AttachmentClickListener(PoolDiscussFragment owner, android.support.v4.app.DialogFragment callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        VideoRecordDialog dialog = new VideoRecordDialog(this.owner.activity, this.owner.userPin);
        dialog.setOnDismissListener(new PoolDiscussVideoRecordDismissListener(this, dialog));
        dialog.show(this.owner.getFragmentManager(), "");
        // The chooser is closed only after show() has been called on the new dialog.
        this.callback.dismiss();
    }
}
