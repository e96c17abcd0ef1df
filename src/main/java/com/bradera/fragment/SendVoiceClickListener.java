/*
 * Finishes a voice recording and sends it. It stops the fragment's recorder, reads its file path,
 * and passes that path to the service's sendVoiceMessage with the status owner's pin and sequence
 * before closing the dialog.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.service.CatfishService;

import java.io.IOException;

final class SendVoiceClickListener implements View.OnClickListener
{
    private final StatusCommentFragment fragment;
    private final android.support.v4.app.DialogFragment dialog;

    SendVoiceClickListener(StatusCommentFragment fragment, android.support.v4.app.DialogFragment dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        // An IOException from stopping or sending is swallowed. Dropping the recorder and
        // dialog.dismiss() run in every case.
        try
        {
            // With no recorder, nothing is sent and only the dialog closes.
            if(fragment.voiceRecorder != null)
            {
                fragment.voiceRecorder.stop();
                fragment.tempFilePath = fragment.voiceRecorder.getFilePath();
                String deviceId = CatfishService.getCatfishId();
                fragment.catfishService.sendVoiceMessage(fragment.statusCallback, fragment.context, deviceId, StatusCommentFragment.userPin, fragment.tempFilePath, "voice", StatusCommentFragment.userStatusSeq, fragment.catfishService);
                // tempFilePath is cleared only after the send returns. If stop or the send throws
                // IOException, it keeps its previous value or the path just read.
                fragment.tempFilePath = null;
            }
        }
        catch (IOException localIOException1) {}finally
        {
            fragment.voiceRecorder = null;
        }
        dialog.dismiss();
    }
}
