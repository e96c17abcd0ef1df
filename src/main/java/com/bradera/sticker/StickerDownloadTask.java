/*
 * Wraps a sticker download request as a service UpdateTask. It exposes an attempt counter and a
 * start time through the UpdateTask getters. When run, it hands the work to a PackageDownloader
 * submitted back to the same service. Only the DOWNLOAD_STICKER type does anything when run.
 */
package com.bradera.sticker;

import android.content.Context;

import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.ServiceCallback;
import com.bradera.service.UpdateTask;

/**
 * A task for downloading a sticker or a sticker package
 *
 */
public final class StickerDownloadTask implements UpdateTask, Runnable {
    private static String stickerId = null;
    /**
     * Reset in the constructor to the creation time; volatile, so a read from another thread sees
     * the latest write.
     */
    private volatile long startTime = System.currentTimeMillis();
    /**
     * Starts at zero and changes only through incrementAttempts or direct writes to this public
     * field.
     */
    public int attempts = 0;
    private RestApiClient callback = null;
    private CatfishService service = null;
    private StickerTaskType taskType = null;
    private Sticker sticker = null;
    private ServiceCallback handler = null;
    private Context context;
    private ImageCallback client = null;

    public StickerDownloadTask(ImageCallback client, CatfishService service, String stickerId, Context context, Sticker sticker, StickerTaskType type) {
        this.attempts = 0;
        this.client = client;
        this.context = context;
        this.service = service;
        StickerDownloadTask.stickerId = stickerId;
        this.startTime = System.currentTimeMillis();
        this.sticker = sticker;
        this.taskType = type;
    }

    @Override
    public void incrementAttempts() {
        attempts++;
    }

    @Override
    public void setRequester(RestApiClient callback) {
        this.callback = callback;
    }

    @Override
    public int getAttempts() {
        return attempts;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public void cancel() {}

    @Override
    public void run() {
        // A null taskType makes this switch throw NullPointerException.
        switch(taskType) {
            case DOWNLOAD_STICKER_PACKAGE:
                break;
            case DOWNLOAD_STICKER:
                // the package holding the sticker is fetched and extracted by PackageDownloader
                service.submitTask(new PackageDownloader(client, service, stickerId, context, sticker), 2);
                break;
        }
    }
}
