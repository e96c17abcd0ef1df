/*
 * Sends the recorded video once the VideoRecordDialog closes, going through the fragment reached
 * via the VideoChatClickListener that opened the dialog.
 */
package com.bradera.fragment;

import android.content.DialogInterface;

import com.bradera.dialog.VideoRecordDialog;
import com.bradera.service.CatfishService;

final class VideoChatDismissListener implements DialogInterface.OnDismissListener
{
    private final VideoChatClickListener listener;
    private final VideoRecordDialog dialog;

    VideoChatDismissListener(VideoChatClickListener listener, VideoRecordDialog dialog)
    {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface)
    {
        // When isSaved is false or the fragment is not bound, dismissing sends nothing and the
        // output file is left untouched; otherwise the file goes out with the text Video Chat.
        if(dialog.isSaved() && listener.fragment.isBound)
        {
            String deviceId = CatfishService.getCatfishId();
            listener.fragment.catfishService.sendVideoMessage(listener.fragment.statusCallback, listener.fragment.context, deviceId, StatusCommentFragment.userPin, dialog.getOutputPath(),  "Video Chat", StatusCommentFragment.userStatusSeq, listener.fragment.catfishService);
        }
    }
}
