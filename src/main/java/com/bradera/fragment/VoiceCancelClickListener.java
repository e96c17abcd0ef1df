/*
 * Aborts a voice recording: it stops the fragment's recorder, deletes the file it wrote, clears
 * tempFilePath and releases the recorder. Cleanup runs the same way whether stop succeeds or
 * throws. After an IOException the dialog is dismissed. Any other Throwable is rethrown after
 * cleanup, and the dialog is left open.
 */
package com.bradera.fragment;

import android.view.View;

import java.io.File;
import java.io.IOException;

final class VoiceCancelClickListener implements View.OnClickListener {
    final ChatFragment chatFragment;
    final android.support.v4.app.DialogFragment dialog;

    VoiceCancelClickListener(ChatFragment chatFragment, final android.support.v4.app.DialogFragment dialog) {
        this.chatFragment = chatFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // A null recorder skips stopping, but the cleanup below still runs.
            if (chatFragment.voiceRecorder != null) {
                chatFragment.voiceRecorder.stop();
            }
        } catch (IOException e2) {
            try {
                // The file is removed even though stopping failed, so a partial recording is not
                // kept.
                chatFragment.tempFilePath = chatFragment.voiceRecorder.getFilePath();
                new File(chatFragment.tempFilePath).delete();
            } catch (Exception e3) {
            }
            chatFragment.tempFilePath = null;
            ChatFragment.releaseVoiceRecorder(chatFragment);
            this.dialog.dismiss();
            return;
        } catch (Throwable th) {
            try {
                // The same cleanup runs before the error is rethrown.
                chatFragment.tempFilePath = chatFragment.voiceRecorder.getFilePath();
                new File(chatFragment.tempFilePath).delete();
            } catch (Exception e4) {
            }
            chatFragment.tempFilePath = null;
            ChatFragment.releaseVoiceRecorder(chatFragment);
            throw th;
        }
        // Discard the recorded file
        try {
            // With a null recorder, getFilePath throws inside this try and is ignored, so
            // tempFilePath is still cleared and the release still happens.
            chatFragment.tempFilePath = chatFragment.voiceRecorder.getFilePath();
            new File(chatFragment.tempFilePath).delete();
        } catch (Exception e) {
        }
        chatFragment.tempFilePath = null;
        ChatFragment.releaseVoiceRecorder(chatFragment);
        this.dialog.dismiss();
    }
}
