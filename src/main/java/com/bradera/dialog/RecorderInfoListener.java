/*
 * Implements MediaRecorder.OnInfoListener for a VideoRecordDialog owner, which it keeps; onInfo
 * has an empty body, so recorder info events change nothing.
 */
package com.bradera.dialog;

import android.media.MediaRecorder;

final class RecorderInfoListener
    implements MediaRecorder.OnInfoListener
{

    final VideoRecordDialog owner;

    RecorderInfoListener(VideoRecordDialog recorderowner)
    {
        this.owner = recorderowner;
    }

    @Override
    public final void onInfo(MediaRecorder mediarecorder, int i, int j)
    {
    }
}
