/*
 * When the video record dialog closes, sends its output file to the friend through the chat
 * service. It does so only if the dialog reports the video as saved and the fragment is bound to
 * the service; otherwise nothing is sent.
 */
package com.bradera.fragment;

import android.content.DialogInterface;

import com.bradera.dialog.VideoRecordDialog;

import java.io.File;

final class ShareDismissListener implements DialogInterface.OnDismissListener {
final VideoRecordDialog dialog;
final VideoGalleryListener owner;

    ShareDismissListener(VideoGalleryListener owner, VideoRecordDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface iface) {
        if (dialog.isSaved()) {
            if (owner.fragment.serviceBound == true) {
                owner.fragment.chatService.sendVideoFile(
                    owner.fragment.chatCallback,
                        owner.fragment.myPin,
                        owner.fragment.friendPin,
                            new File(dialog.getOutputPath()));
            }
        }
    }
}
