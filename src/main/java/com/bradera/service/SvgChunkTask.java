/*
 * Downloads one SVG item in 16384-byte ranges into a stream its downloader already opened, keeping
 * its own range and progress fields and reading the token from that SvgDownloader. Each successful
 * chunk resubmits the task until bytesWritten reaches totalSize. On completion it starts a media
 * scan of the file and calls recordResult, which queues the item for the database. A transport
 * failure switches the downloader's token and retries; any other failure lowers the pending count
 * and deletes the file.
 */
package com.bradera.service;

import com.bradera.media.MediaScanClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class SvgChunkTask implements UpdateTask, Runnable {
    final SvgDownloader downloader;
    public int attempts;
    private long startedAt;
    private RestApiClient transport;
    private String fileName;
    private String repo;
    private String url;
    private FileOutputStream output;
    private int rangeStart;
    private int rangeEnd;
    private int totalSize;
    private int bytesWritten;

    /**
     * Fields are first cleared and then set from the arguments; the first range is 0..16383 (64 *
     * 256 - 1).
     */
    public SvgChunkTask(SvgDownloader downloader, String fileName, String url, String repo,
                        int totalSize, FileOutputStream output) {
        this.downloader = downloader;
        startedAt = System.currentTimeMillis();
        transport = null;
        attempts = 0;
        this.fileName = null;
        this.repo = null;
        this.url = null;
        this.output = null;
        rangeStart = 0;
        rangeEnd = 0;
        this.totalSize = 0;
        bytesWritten = 0;

        this.fileName = fileName;
        this.repo = repo;
        this.url = url;
        this.output = output;
        this.totalSize = totalSize;
        rangeEnd = 64 * 256 - 1;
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

    /**
     * Cancelling removes the item from the static pending count without recording it.
     */
    @Override
    public final void cancel() {
        downloader.decrementPending();
    }

    @Override
    public final void run() {
        final int ChunkSize = 64 * 256;
        String s = "Get byte range: bs=" + String.valueOf(rangeStart) + ", be=" +
                String.valueOf(rangeEnd)
                + ", size=" + String.valueOf(totalSize)
                + ", mWriten=" + String.valueOf(bytesWritten)
                + "filename:" + fileName;
        // The remote name requested is the url field; fileName only names the local file.
        ApiResult result = transport.fetchRepoToFile(downloader.sessionToken, url, rangeStart, rangeEnd,
                output);
        s = "Chunksize: " + String.valueOf(result.pageIndex);

        if (result.isSuccess()) {
            startedAt = System.currentTimeMillis();
            if (result.pageIndex > 0) {
                bytesWritten += result.pageIndex;
            }
            // For totalSize 20000: after 0..16383, bytesWritten is 16384 and 3616 bytes remain, so
            // the next range is clamped to 16384..19999.
            if (bytesWritten < totalSize) {
                rangeStart = rangeEnd + 1;
                rangeEnd = rangeStart + ((totalSize - bytesWritten > ChunkSize) ? ChunkSize :
                        (totalSize - bytesWritten)) - 1;
                downloader.service.submitTask(this);
                result.clear();
                return;
            }
            // download complete: register the file with the media scanner and record it
            MediaScanClient mediaConnection = new MediaScanClient(downloader.service,
                    SvgDownloader.tempDir + "/" + fileName, "*/*");
            // Adds the item to the pending lists and lowers the count; on this path the stream is
            // closed by the common exit below.
            downloader.recordResult(fileName, repo, url);
        } else {

            if (result.isFailure()) {
                if (result.pageIndex > 0) {
                    startedAt = System.currentTimeMillis();
                    bytesWritten += result.pageIndex;
                    if (bytesWritten < totalSize) {
                        // The retry resumes at bytesWritten with a full, unclamped chunk, like the
                        // repository chunk task.
                        rangeStart = bytesWritten;
                        rangeEnd = bytesWritten + ChunkSize - 1;
                    } else {
                        //everything written, download complete
                        MediaScanClient mediaConnection = new MediaScanClient(downloader.service,
                                SvgDownloader.tempDir + "/" + fileName, "*/*");
                        // This early return skips the common exit, so the stream is flushed and
                        // closed here.
                        downloader.recordResult(fileName, repo, url);
                        try {
                            s = "download complete : flush.. " + "filename:" + fileName;
                            output.flush();
                            output.close();
                        } catch (IOException ignored) {
                        }
                        result.clear();
                        return;
                    }
                }
                // Switches only this downloader's token, then reschedules the same task with delay
                // 0; output stays open for it.
                downloader.sessionToken = CatfishService.nextServerHost();
                downloader.service.scheduleRetry(this, 0);
                result.clear();
                return;
            } else {
                // Other failures count the item as no longer pending without recording it, and
                // delete the partial file before the stream is closed.
                s = "GET SVG CHUNKS: Get Data Chunk: ERROR: DROP filename:" + fileName;
                downloader.decrementPending();
                File f = new File(SvgDownloader.tempDir + "/" + fileName);
                f.delete();
            }

        }
        // Common exit for a completed or dropped item; close errors are ignored.
        try {
            s = "download complete : flush.. " + "filename:" + fileName;
            output.flush();
            output.close();
        } catch (IOException e1) {
        }
        result.clear();
        return;

    }


}
