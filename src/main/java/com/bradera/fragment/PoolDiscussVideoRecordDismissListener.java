package com.bradera.fragment;

import android.content.DialogInterface;

import com.bradera.dialog.VideoRecordDialog;
import com.bradera.pool.PoolUploadType;

/**
 * Uploads the recording as VIDEO with an empty caption, only if the dialog reports that it was
 * saved.
 */
final class PoolDiscussVideoRecordDismissListener implements DialogInterface.OnDismissListener {
    final AttachmentClickListener parent;
    final VideoRecordDialog dialog;

    PoolDiscussVideoRecordDismissListener(AttachmentClickListener parent, VideoRecordDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // A dismissal without saving sends nothing.
        if (this.dialog.isSaved()) {
            this.parent.owner.catfishApi.sendPoolTopicMessage(this.parent.owner.poolCallback, this.parent.owner.userPin, this.parent.owner.userName, this.parent.owner.topicKey, this.dialog.getOutputPath(), PoolUploadType.VIDEO.ordinal(), "");
        }
    }
}
