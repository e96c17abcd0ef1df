/*
 * Cancels a voice recording made from StatusCommentFragment. It stops the fragment's recorder,
 * deletes the file it wrote, clears the fragment's recorder and temp path, and dismisses the
 * dialog.
 */
package com.bradera.fragment;

import android.view.View;

import java.io.File;
import java.io.IOException;

final class CancelVoiceClickListener implements View.OnClickListener
{
    private final StatusCommentFragment fragment;
    private final android.support.v4.app.DialogFragment dialog;

    CancelVoiceClickListener(StatusCommentFragment fragment, android.support.v4.app.DialogFragment dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        try
        {
            if(fragment.voiceRecorder != null)
            {
                fragment.voiceRecorder.stop();
            }
        }
        catch (IOException localIOException1) {}finally
    {
        // discard the recorded file
        try
        {
            // This also runs when voiceRecorder is null: getFilePath then throws, the catch below
            // swallows it, and both fields are still reset.
            fragment.tempFilePath = fragment.voiceRecorder.getFilePath();
            File delFile = new File(fragment.tempFilePath);
            delFile.delete();
        } catch (Exception localException) {}
        fragment.tempFilePath = null;
        fragment.voiceRecorder = null;
    }
        dialog.dismiss();

    }
}
