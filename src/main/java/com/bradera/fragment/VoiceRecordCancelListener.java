/*
 * Cancels a voice recording: stops the owner's recorder, deletes the file it wrote, clears the
 * recorder and path fields, then closes the dialog.
 */
package com.bradera.fragment;

import android.view.View;

import java.io.File;
import java.io.IOException;

final class VoiceRecordCancelListener implements View.OnClickListener {
    final android.support.v4.app.DialogFragment dialog;
    final PoolDiscussFragment owner;

    @Override
    public final void onClick(View view) {
        try {
            owner.voiceRecorder.stop();
        } catch(IOException ioe) {
        } finally {
            // This runs even when stop() throws, so the partial file is still deleted and the next
            // recording starts with cleared fields.
            owner.recordFilePath=owner.voiceRecorder.getFilePath();
            (new File(owner.recordFilePath)).delete();
            owner.recordFilePath=null;
            owner.voiceRecorder=null;
        }
        dialog.dismiss();
    }

    VoiceRecordCancelListener(PoolDiscussFragment b, android.support.v4.app.DialogFragment h1) {
        owner = b;
        dialog = h1;
    }
}
