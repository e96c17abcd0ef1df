/*
 * Downloads one pool file in byte ranges, one range per run. Each run has RestApiClient write the
 * executor's offset..chunkEnd range into its output stream, advances the range, and reschedules
 * itself through the service until downloadedBytes reaches remoteSize. All progress lives on the
 * shared PoolDownloadExecutor, together with its static chunkSize, accessToken and authKey.
 * setRequester must therefore be called before run. Results go out as DOWNLOAD_POOL local
 * broadcasts keyed by message id. Database work is posted to the database handler as
 * FailedDownloadTask, DeferredCursorTask or ReceivedMessageTask.
 */
package com.bradera.pool;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.MimeTypeMap;

import com.bradera.media.MediaScanClient;
import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

import java.io.IOException;

final class PoolDownloadTask implements UpdateTask, Runnable {
    /**
     * Exposed through UpdateTask and changed only by incrementAttempts. run counts its own retries
     * on executor.retryCount instead.
     */
    public int attempts;
    /**
     * Set at construction and again whenever a range returns bytes. getStartTime therefore reports
     * the time of the last progress, not the first start.
     */
    private long lastActivityTime;
    final PoolDownloadExecutor executor;
    /**
     * Stays null until setRequester is called. The non-cancelled path of run dereferences it, so
     * running before setRequester throws NullPointerException.
     */
    private RestApiClient client;

    private PoolDownloadTask(final PoolDownloadExecutor executor) {
        this.executor = executor;
        this.lastActivityTime = System.currentTimeMillis();
        this.client = null;
        this.attempts = 0;
    }

    PoolDownloadTask(final PoolDownloadExecutor executor, final byte unused) {
        this(executor);
    }

    // Closes the file, makes it known to the media scanner and stores the received message,
    // creating a thumbnail first for images and videos
    private void finishDownload() {
        // The stream is flushed and closed before the scanner or a thumbnailer reads the file. A
        // close failure is ignored and the flow continues.
        try {
            this.executor.output.flush();
            this.executor.output.close();
        } catch (IOException ignored) {
        }
        // TOPIC_IMAGE files skip the media scanner. Every other type is registered with a wildcard
        // MIME type.
        if (this.executor.type != PoolUploadType.TOPIC_IMAGE.ordinal()) {
            new MediaScanClient(this.executor.service, this.executor.file.getAbsolutePath(), "*/*");
        }
        if (this.executor.type == PoolUploadType.TOPIC_IMAGE.ordinal() || this.executor.type == PoolUploadType.FILE.ordinal() || this.executor.type == PoolUploadType.VIDEO.ordinal()) {
            // This holds the file extension taken from the file URI, not a MIME type; for example,
            // ".../photo.JPG" yields "JPG", which matches the image list. When no extension is
            // found, the result is empty, matches neither list, and falls through to the direct
            // store.
            final String mimeTypeFromExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(this.executor.file).toString());
            final String urlMessage = "url :" + mimeTypeFromExtension;
            // Image extensions go through ImageThumbnailTask and video extensions through
            // VideoThumbnailTask. Both post ReceivedMessageTask from onPostExecute, so the message
            // is stored only after the thumbnail attempt returns.
            if (mimeTypeFromExtension.endsWith("jpg") || mimeTypeFromExtension.endsWith("JPG") || mimeTypeFromExtension.endsWith("jpeg") || mimeTypeFromExtension.endsWith("bmp") || mimeTypeFromExtension.endsWith("png") || mimeTypeFromExtension.endsWith("JPEG") || mimeTypeFromExtension.endsWith("BMP") || mimeTypeFromExtension.endsWith("PNG") || mimeTypeFromExtension.endsWith("svg") || mimeTypeFromExtension.endsWith("svgz") || mimeTypeFromExtension.endsWith("svg.gz") || mimeTypeFromExtension.endsWith("sticker")) {
                new ImageThumbnailTask(this, this.executor.service, this.executor.senderPin).execute(new Uri[]{Uri.fromFile(this.executor.file)});
            }
            else if (mimeTypeFromExtension.endsWith("3gp") || mimeTypeFromExtension.endsWith("flv") || mimeTypeFromExtension.endsWith("avi") || mimeTypeFromExtension.endsWith("mkv") || mimeTypeFromExtension.endsWith("mp4") || mimeTypeFromExtension.endsWith("mpg") || mimeTypeFromExtension.endsWith("wmp")) {
                new VideoThumbnailTask(this, this.executor.service, this.executor.senderPin, this.executor.file.getAbsolutePath()).execute(new Uri[]{Uri.fromFile(this.executor.file)});
            }
            else {
                // Other extensions here, and every other type below, store the message at once
                // without a thumbnail.
                CatfishService.postToDbHandler(new ReceivedMessageTask(this.executor, (byte)0));
            }
        }
        else {
            CatfishService.postToDbHandler(new ReceivedMessageTask(this.executor, (byte)0));
        }
        // This unregister runs as soon as the tasks are posted or started, while a thumbnail task
        // may still be running.
        LocalBroadcastManager.getInstance(this.executor.service).unregisterReceiver(this.executor.cancelReceiver);
    }

    @Override
    public final void incrementAttempts() {
        ++this.attempts;
    }

    @Override
    public final void setRequester(final RestApiClient client) {
        this.client = client;
    }

    @Override
    public final int getAttempts() {
        return this.attempts;
    }

    @Override
    public final long getStartTime() {
        return this.lastActivityTime;
    }

    @Override
    public final void cancel() {
        // Records the stopped range through FailedDownloadTask and stops listening for cancel
        // broadcasts. It then calls PoolDownloadExecutor.delete with the message id and clears the
        // notification. run calls this when zero-byte failures have used up the retry budget.
        CatfishService.postToDbHandler(new FailedDownloadTask(this.executor, (byte)0));
        LocalBroadcastManager.getInstance(this.executor.service).unregisterReceiver(this.executor.cancelReceiver);
        PoolDownloadExecutor.delete(String.valueOf(this.executor.messageId));
        this.executor.cancelNotification();
    }

    @Override
    public final void run() {
        // A cancellation flagged on the shared executor is checked only at the start of a run. A
        // range already being fetched is therefore processed normally first.
        if (this.executor.cancelled) {
            final Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_POOL");
            // Sends progress 101, the value also used by the not-found and completed paths. It
            // then does the same teardown as cancel().
            intent.putExtra("progress", 101);
            intent.putExtra("sequence", this.executor.messageId);
            LocalBroadcastManager.getInstance(this.executor.service).sendBroadcast(intent);
            LocalBroadcastManager.getInstance(this.executor.service).unregisterReceiver(this.executor.cancelReceiver);
            CatfishService.postToDbHandler(new FailedDownloadTask(this.executor, (byte)0));
            PoolDownloadExecutor.delete(String.valueOf(this.executor.messageId));
            this.executor.cancelNotification();
        }
        else {
            // The result's pageIndex is treated as the number of bytes received for this range.
            // The branches below add it to downloadedBytes when it is positive.
            final ApiResult group = this.client.fetchFriendUserDataToFile(PoolDownloadExecutor.accessToken, PoolDownloadExecutor.authKey, this.executor.senderPin, this.executor.sequence, this.executor.offset, this.executor.chunkEnd, this.executor.output);
            final String chunkMessage = "POOLDOWNLOAD Chunksize: " + String.valueOf(group.pageIndex);
            if (group.isSuccess()) {
                this.lastActivityTime = System.currentTimeMillis();
                // Progress is persisted before downloadedBytes grows, and again after the range
                // advances. On the completion path, only this first snapshot is written.
                PoolDownloadExecutor.persistProgress(this.executor);
                if (group.pageIndex > 0) {
                    this.executor.downloadedBytes += group.pageIndex;
                }
                // Float division keeps the fraction. For example, 300000 of 1200000 bytes gives
                // 25.0, broadcast and shown in the notification as 25.
                final float n = this.executor.downloadedBytes / (float)this.executor.remoteSize * 100.0f;
                final Intent intent2 = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_POOL");
                intent2.putExtra("progress", (int)n);
                intent2.putExtra("sequence", this.executor.messageId);
                LocalBroadcastManager.getInstance(this.executor.service).sendBroadcast(intent2);
                this.executor.notifyDownloaded((int)n);
                if (this.executor.downloadedBytes < this.executor.remoteSize) {
                    // The next range starts after the last one and is capped at the bytes still missing
                    this.executor.offset = this.executor.chunkEnd + 1;
                    // For example, with chunkSize 100000, remoteSize 250000 and 0..99999 just
                    // received, the next range is 100000..199999. After that, only 50000 bytes
                    // remain, so the range is capped at 200000..249999. The cap uses chunkSize
                    // before it is changed on the next line.
                    this.executor.chunkEnd = this.executor.offset + ((this.executor.remoteSize - this.executor.downloadedBytes > PoolDownloadExecutor.chunkSize) ? PoolDownloadExecutor.chunkSize : (this.executor.remoteSize - this.executor.downloadedBytes)) - 1;
                    // chunkSize is static, so the value returned by growChunkSize applies to every
                    // download that reads it. It takes effect from the next range calculation.
                    PoolDownloadExecutor.chunkSize = RestApiClient.growChunkSize(PoolDownloadExecutor.chunkSize);
                    PoolDownloadExecutor.persistProgress(this.executor);
                    // The same task object is rescheduled. The next run reads the advanced offset
                    // and chunkEnd from the executor.
                    this.executor.service.scheduleRetry(this, 2);
                    group.clear();
                }
                else {
                    // Once downloadedBytes reaches or passes remoteSize, finishDownload stores the
                    // message. Only after that is the executor entry deleted and the notification
                    // cleared.
                    this.finishDownload();
                    group.clear();
                    PoolDownloadExecutor.delete(String.valueOf(this.executor.messageId));
                    this.executor.cancelNotification();
                }
            }
            else if (group.isFailure()) {
                // A failure that still delivered bytes counts as progress, but the notification is
                // not updated on this path.
                if (group.pageIndex > 0) {
                    this.lastActivityTime = System.currentTimeMillis();
                    PoolDownloadExecutor.persistProgress(this.executor);
                    this.executor.downloadedBytes += group.pageIndex;
                    final float n2 = this.executor.downloadedBytes / (float)this.executor.remoteSize * 100.0f;
                    final Intent intent3 = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_POOL");
                    intent3.putExtra("progress", (int)n2);
                    intent3.putExtra("sequence", this.executor.messageId);
                    LocalBroadcastManager.getInstance(this.executor.service).sendBroadcast(intent3);
                    if (this.executor.downloadedBytes < this.executor.remoteSize) {
                        // Resume right after the bytes that did arrive
                        this.executor.offset = this.executor.downloadedBytes;
                        // Unlike the success path, the next range starts at downloadedBytes, keeps
                        // the current chunkSize, and is not capped at remoteSize. For example,
                        // 150000 bytes received with chunkSize 100000 gives 150000..249999.
                        this.executor.chunkEnd = this.executor.downloadedBytes + PoolDownloadExecutor.chunkSize - 1;
                        this.executor.service.scheduleRetry(this, 2);
                        group.clear();
                    }
                    else {
                        this.finishDownload();
                        PoolDownloadExecutor.delete(String.valueOf(this.executor.messageId));
                        this.executor.cancelNotification();
                        group.clear();
                    }
                }
                else {
                    // With no bytes at all, chunkSize is replaced by computeChunkSize's result.
                    // The static accessToken, passed as the first argument to the fetch, becomes
                    // the value of CatfishService.nextServerHost().
                    PoolDownloadExecutor.chunkSize = RestApiClient.computeChunkSize(PoolDownloadExecutor.chunkSize);
                    PoolDownloadExecutor.accessToken = CatfishService.nextServerHost();
                    final Intent intent4 = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_POOL");
                    intent4.putExtra("progress", 0);
                    intent4.putExtra("sequence", this.executor.messageId);
                    intent4.putExtra("fail", true);
                    LocalBroadcastManager.getInstance(this.executor.service).sendBroadcast(intent4);
                    // Retries while retryCount is below 5. That counter is shared with the
                    // not-found branch. Starting from 0, this allows five retries and cancels on
                    // the sixth zero-byte failure.
                    if (this.executor.retryCount < 5) {
                        this.executor.service.scheduleRetry(this, 2);
                        ++this.executor.retryCount;
                    }
                    else {
                        this.cancel();
                    }
                    group.clear();
                }
            }
            else if (group.isNotFound()) {
                // Not-found is retried under the same limit, and the cancel receiver is
                // unregistered before each retry as well.
                if (this.executor.retryCount < 5) {
                    final Intent intent5 = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_POOL");
                    intent5.putExtra("progress", 0);
                    intent5.putExtra("sequence", this.executor.messageId);
                    intent5.putExtra("fail", true);
                    LocalBroadcastManager.getInstance(this.executor.service).sendBroadcast(intent5);
                    LocalBroadcastManager.getInstance(this.executor.service).unregisterReceiver(this.executor.cancelReceiver);
                    this.executor.service.scheduleRetry(this, 2);
                    ++this.executor.retryCount;
                }
                else {
                    final Intent intent6 = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_POOL");
                    intent6.putExtra("progress", 101);
                    intent6.putExtra("sequence", this.executor.messageId);
                    LocalBroadcastManager.getInstance(this.executor.service).sendBroadcast(intent6);
                    LocalBroadcastManager.getInstance(this.executor.service).unregisterReceiver(this.executor.cancelReceiver);
                    // When retries run out, action 300 deletes the discussion row and refreshes
                    // listeners. No failed-download row is written, unlike cancel().
                    CatfishService.postToDbHandler(new DeferredCursorTask(this.executor, 300));
                    PoolDownloadExecutor.delete(String.valueOf(this.executor.messageId));
                    this.executor.cancelNotification();
                }
                group.clear();
            }
            else {
                // Any other result ends the transfer on the first occurrence. Action 200 deletes
                // the row, the stream is closed, abortDownload is called, and no retry is
                // scheduled.
                final Intent intent7 = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_POOL");
                intent7.putExtra("progress", 0);
                intent7.putExtra("sequence", this.executor.messageId);
                intent7.putExtra("fail", true);
                LocalBroadcastManager.getInstance(this.executor.service).sendBroadcast(intent7);
                LocalBroadcastManager.getInstance(this.executor.service).unregisterReceiver(this.executor.cancelReceiver);
                CatfishService.postToDbHandler(new DeferredCursorTask(this.executor, 200));
                PoolDownloadExecutor.delete(String.valueOf(this.executor.messageId));
                this.executor.cancelNotification();
                try {
                    this.executor.output.flush();
                    this.executor.output.close();
                }
                catch (IOException ignored) {}
                PoolDownloadExecutor.abortDownload(this.executor);
                group.clear();
            }
        }
    }
}
