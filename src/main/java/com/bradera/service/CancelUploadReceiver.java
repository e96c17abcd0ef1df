package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *
 * Broadcast to tell the service that uploading has been cancelled
 */
final class CancelUploadReceiver extends BroadcastReceiver
{
    /**
     * The uploader
     *
     */
    final FizzlinkUploader uploader;

    /**
     * Constructor
     *
     * @param ftpclient the uploader
     */
    CancelUploadReceiver(FizzlinkUploader ftpclient) {
        super();
        uploader = ftpclient;
    }

    /**
     * The intent receiver
     * 
     * @param context	the context
     * @param intent	the intent context
     */
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        long cancelSeq = intent.getLongExtra("sequence",0);

        // Zero means no sequence, so an intent without the extra never cancels anything.
        if(cancelSeq != 0 && uploader.sequence != 0 && uploader.sequence == cancelSeq)
        {
            String log = "-----BATALKAN DOWNLOAD ---- SEQ-NYA = " + cancelSeq;
            // Only sets a flag; the next ChunkUploadCallback run sees it and stops the upload.
            uploader.cancelled = true;
        }
    }
}
