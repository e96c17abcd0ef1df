/*
 * Ends a voice recording and sends the file to the current topic as a VOICE upload through
 * catfishApi, with poolCallback receiving the outcome, then closes the dialog.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.pool.PoolUploadType;

import java.io.IOException;

final class VoiceRecordClickListener implements View.OnClickListener {
    final android.support.v4.app.DialogFragment dialog;
    final PoolDiscussFragment owner;

    @Override
    public final void onClick(View view) {
        try {
            owner.voiceRecorder.stop();
            // The path is read only after stop() succeeds; if stop throws, nothing is sent and
            // recordFilePath keeps its previous value.
            owner.recordFilePath=owner.voiceRecorder.getFilePath();
            owner.catfishApi.sendPoolTopicMessage(owner.poolCallback,
                       owner.userPin,
                       owner.userName,
                       owner.topicKey,
                       owner.recordFilePath,
                       PoolUploadType.VOICE.ordinal(),
                       null);
            owner.recordFilePath=null;
        } catch (IOException ioe) {
            //Do nothing
        } finally {
            // The recorder is dropped on every path, so each recording needs a new one.
            owner.voiceRecorder=null;
        }
        dialog.dismiss();
    }

    VoiceRecordClickListener(PoolDiscussFragment b, android.support.v4.app.DialogFragment h1) {
        owner = b;
        dialog = h1;
    }
}
