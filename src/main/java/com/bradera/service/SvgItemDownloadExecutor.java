package com.bradera.service;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * One item of a repository's SVG list: asks the server for the item's size, then downloads it
 * into SvgDownloader.tempDir through an SvgChunkTask, which records it with the list's
 * downloader when done.
 */
final class SvgItemDownloadExecutor implements UpdateTask, Runnable {
    final SvgDownloader downloader;
    private final String fileName;
    private final String fileKey;
    private final String code;
    public int attempts = 0;
    private long startedAt;
    private RestApiClient transport = null;

    public SvgItemDownloadExecutor(SvgDownloader downloader, String fileName, String fileKey, String code) {
        this.downloader = downloader;
        this.fileName = fileName;
        this.fileKey = fileKey;
        this.code = code;
        startedAt = System.currentTimeMillis();
    }

    @Override
    public final void incrementAttempts() {
        attempts++;
    }

    @Override
    public final void setRequester(RestApiClient rc) {
        transport = rc;
    }

    @Override
    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final long getStartTime() {
        return startedAt;
    }

    @Override
    public final void cancel() {
        // Every path that ends this item without an SvgChunkTask lowers the pending count once,
        // including giving up.
        downloader.decrementPending();
    }

    @Override
    public final void run() {
        ApiResult result = transport.getRepoInfo(downloader.sessionToken, fileKey);
        if (result.isFailure()) {
            // sessionToken is the host getRepoInfo is given. Moving it to the next server host
            // changes it for every item of this list.
            downloader.sessionToken = CatfishService.nextServerHost();
            downloader.service.scheduleRetry(this, 0);
        } else if (result.isSuccess() && result.ackCount > 0 && fileName != null) {
            try {
                File file = new File(SvgDownloader.tempDir + "/" + fileName);
                // getParentFile is non-null here because the path always contains "/".
                file.getParentFile().mkdirs();
                FileOutputStream outputStream = new FileOutputStream(file);
                // From here SvgChunkTask owns the stream, and the item stays pending until that
                // task records it.
                downloader.service.submitTask(new SvgChunkTask(downloader, fileName, fileKey, code, result.ackCount, outputStream));
            } catch (Exception e) {
                Log.e("SvgItemDownloadExecutor", "GET SVG ITEM: " + e.toString());
                downloader.decrementPending();
            }
        } else {
            Log.e("SvgItemDownloadExecutor", "GET SVG ITEM: ERROR: DROP !!!");
            downloader.decrementPending();
        }
        // Cleared on every path, including after a retry is scheduled.
        result.clear();
    }
}
