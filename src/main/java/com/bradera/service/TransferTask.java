/*
 * Downloads a peer-to-peer file in chunks, one fetch per run, writing into the owning
 * P2PDownloadTask's outputStream. Each run requests rangeStart..rangeEnd and adds the reported
 * count to resumeOffset. It then reschedules itself, parks itself with putReceiver for later,
 * finishes, or abandons the download. Offset, range, host key and stream live on the owner, and
 * the chunk size is the static P2PDownloadTask.bufferSize, so all of them persist between runs.
 * Finishing starts a media scan plus a thumbnail or message dispatch, and abandoning deletes the
 * partial file.
 */
package com.bradera.service;

import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.bradera.media.MediaScanClient;

import java.io.IOException;

final class TransferTask implements UpdateTask, Refreshable, StatusSource, Runnable {
    final P2PDownloadTask owner;
    /**
     * Set by refresh. Once true, a wait-block result no longer parks the task, and it abandons the
     * download if it brings no bytes.
     */
    private boolean stopped;
    /**
     * Returned by getStartTime. run updates it when data arrives and before some reschedules, so
     * it tracks recent activity rather than creation.
     */
    private volatile long lastActivity;
    private boolean enabled;
    /**
     * Client used for chunk fetches. It must be set through setRequester before run, which
     * dereferences it.
     */
    private RestApiClient listener;
    public int attempts;

    public TransferTask(P2PDownloadTask owner) {
        this.owner = owner;
        this.stopped = false;
        this.lastActivity = 0L;
        this.enabled = false;
        this.listener = null;
        this.attempts = 0;
        this.lastActivity = System.currentTimeMillis();
        this.enabled = false;
    }

    /**
     * Completes a fully received file. Callers first remove the sequence entry and unregister the
     * cancel receiver.
     */
    private void finishFile() {
        // Dropping the parked receiver entry first keeps a receiver lookup from resuming a
        // finished transfer.
        this.owner.service.removeReceiver(this.owner.channelId);

        try {
            this.owner.outputStream.flush();
            this.owner.outputStream.close();
            this.owner.outputStream = null;
        } catch (IOException ignored) {
        }

        switch (this.owner.mediaType) {
            case 1:
                new MediaScanClient(this.owner.service, this.owner.targetFile.getAbsolutePath(), "image/*");
                break;
            case 2:
            case 4:
            default:
                new MediaScanClient(this.owner.service, this.owner.targetFile.getAbsolutePath(), "*/*");
        }

        // Each branch ends in a MessageDispatchTask. Types 1 and 3 and thumbnailable type-5 files
        // go through a thumbnail task that posts it when done, and all others post it immediately
        // with a null Uri.
        switch (this.owner.mediaType) {
            case 1:
                PhotoThumbnailTask pic1 = new PhotoThumbnailTask(this, this.owner.service, this.owner.senderPin, this.owner.mediaType);
                pic1.execute(new Uri[]{Uri.fromFile(this.owner.targetFile)});
                break;
            case 3:
                VideoThumbnailTask vid1 = new VideoThumbnailTask(this, this.owner.service, this.owner.senderPin, this.owner.mediaType, this.owner.targetFile.getAbsolutePath());
                vid1.execute(new Uri[]{Uri.fromFile(this.owner.targetFile)});
                break;
            case 5:
                String pic = this.owner.targetFile.getName();
                String vid = "url :" + pic;
            // Extension matching is case-sensitive with fixed spellings. photo.PNG takes the image
            // thumbnailer, while clip.MP4 matches no video ending and is dispatched without a
            // thumbnail.
            if (!pic.endsWith(".jpg") && !pic.endsWith(".JPG") && !pic.endsWith(".jpeg") && !pic.endsWith(".bmp") && !pic.endsWith(".png") && !pic.endsWith(".JPEG") && !pic.endsWith(".BMP") && !pic.endsWith(".PNG") && !pic.endsWith(".svg") && !pic.endsWith(".svgz") && !pic.endsWith(".svg.gz")&& !pic.endsWith(".sticker")) {
                if (!pic.endsWith(".3gp") && !pic.endsWith(".flv") && !pic.endsWith(".avi") && !pic.endsWith(".mkv") && !pic.endsWith(".mp4") && !pic.endsWith(".mpg") && !pic.endsWith(".wmp")) {
                    this.owner.service.postToDbHandler(new MessageDispatchTask(this.owner, (Uri)null));
                } else {
                    VideoFileThumbnailTask v = new VideoFileThumbnailTask(this, this.owner.service, this.owner.senderPin, this.owner.mediaType, this.owner.targetFile.getAbsolutePath());
                    v.execute(new Uri[]{Uri.fromFile(this.owner.targetFile)});
                }
            } else {
                ImageFileThumbnailTask i = new ImageFileThumbnailTask(this, this.owner.service, this.owner.senderPin, this.owner.mediaType);
                i.execute(new Uri[]{Uri.fromFile(this.owner.targetFile)});
            } break;

            case 2:
            case 4:
            default:
                this.owner.service.postToDbHandler(new MessageDispatchTask(this.owner, (Uri)null));
        }

    }

    @Override
    public final void incrementAttempts() {
        this.attempts++;
    }

    @Override
    public final void setRequester(RestApiClient listener) {
        this.listener = listener;
    }

    @Override
    public final int getAttempts() {
        return this.attempts;
    }

    @Override
    public final long getStartTime() {
        return this.lastActivity;
    }

    /**
     * Aborts from outside: removes the entry keyed by the sequence string and unregisters the
     * cancel receiver. Only if a stream is still open does it close that stream and delete the
     * partial file.
     */
    @Override
    public final void cancel() {
        P2PDownloadTask.delete(String.valueOf(this.owner.sequence));
        LocalBroadcastManager.getInstance(this.owner.service).unregisterReceiver(this.owner.cancelReceiver);
        if (this.owner.outputStream != null) {
            // The partial file is removed whether or not closing it succeeded
            try {
                this.owner.outputStream.flush();
                this.owner.outputStream.close();
                this.owner.outputStream = null;
            } catch (IOException ignored) {
            } finally {
                if (this.owner.targetFile.exists()) {
                    this.owner.targetFile.delete();
                }

            }
        }

    }

    @Override
    public final void refresh() {
        this.stopped = true;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final String getName() {
        return String.valueOf(this.owner.channelId);
    }

    @Override
    public final void run() {
        // When the owner was marked cancelled, the run performs the same cleanup as cancel and
        // fetches nothing.
        if (this.owner.cancelled) {
            P2PDownloadTask.delete(String.valueOf(this.owner.sequence));
            LocalBroadcastManager.getInstance(this.owner.service).unregisterReceiver(this.owner.cancelReceiver);

            try {
                this.owner.outputStream.flush();
                this.owner.outputStream.close();
                this.owner.outputStream = null;
            } catch (IOException ignored) {
            } finally {
                if (this.owner.targetFile.exists()) {
                    this.owner.targetFile.delete();
                }

            }
        } else {
            // Fetches the current range into the open stream. result.pageIndex is treated as the
            // number of bytes received, and a positive value counts as progress even on failure.
            ApiResult result = this.listener.fetchP2pChunkToFile(this.owner.key, this.owner.chatKey, this.owner.senderPin, this.owner.mediaType, this.owner.channelId, this.owner.rangeStart, this.owner.rangeEnd, this.owner.outputStream);
            String progressLog;
            float percent;
            if (result.isFailure()) {
                // Partial data from a failed fetch still counts. Example: resumeOffset 0,
                // pageIndex 4096 and bufferSize 8192 give rangeStart 4096 and rangeEnd 12287.
                if (result.pageIndex > 0) {
                    this.owner.resumeOffset += result.pageIndex;
                    this.owner.rangeStart = this.owner.resumeOffset;
                    this.owner.rangeEnd = this.owner.resumeOffset + P2PDownloadTask.bufferSize - 1;
                    progressLog = "(IN FAILURE): DataSize = " + this.owner.fileType + ", Writen = " + this.owner.resumeOffset;
                    // fileType is compared with the offset as the file's total size, and reaching
                    // it finishes the file here. clear is called before returning because this
                    // return skips the one at the end.
                    if (this.owner.resumeOffset >= this.owner.fileType) {
                        P2PDownloadTask.delete(String.valueOf(this.owner.sequence));
                        LocalBroadcastManager.getInstance(this.owner.service).unregisterReceiver(this.owner.cancelReceiver);
                        this.finishFile();
                        result.clear();
                        return;
                    }

                    this.lastActivity = System.currentTimeMillis();
                    this.owner.service.scheduleRetry(this, 2);
                    return;
                }

                // Nothing arrived: shrink the chunk and retry against another host
                P2PDownloadTask.bufferSize = RestApiClient.computeChunkSize(P2PDownloadTask.bufferSize);
                // The task is parked under its channel id instead of being rescheduled. rangeEnd
                // keeps its old value, so the smaller chunk size takes effect from the next
                // advance.
                this.owner.key = CatfishService.nextServerHost();
                this.owner.service.putReceiver(this.owner.channelId, this);
            } else if (result.isWaitBlock() && this.stopped) {
                if (result.pageIndex > 0) {
                    this.lastActivity = System.currentTimeMillis();
                    this.owner.resumeOffset += result.pageIndex;
                    this.owner.rangeStart = this.owner.resumeOffset;
                    this.owner.rangeEnd = this.owner.resumeOffset + P2PDownloadTask.bufferSize - 1;
                }

                progressLog = "DataSize = " + this.owner.fileType + ", Writen = " + this.owner.resumeOffset;
                if (this.owner.resumeOffset >= this.owner.fileType) {
                    P2PDownloadTask.delete(String.valueOf(this.owner.sequence));
                    LocalBroadcastManager.getInstance(this.owner.service).unregisterReceiver(this.owner.cancelReceiver);
                    this.finishFile();
                } else if (result.pageIndex > 0) {
                    // The percent is rangeStart over the total: 250000 of 1000000 bytes sends 25.
                    percent = (float)this.owner.rangeStart / (float)this.owner.fileType * 100.0F;
                    this.owner.sendMediaNotification((int)percent);
                    this.owner.service.scheduleRetry(this, 2);
                } else {
                    P2PDownloadTask.delete(String.valueOf(this.owner.sequence));
                    LocalBroadcastManager.getInstance(this.owner.service).unregisterReceiver(this.owner.cancelReceiver);

                    try {
                        this.owner.outputStream.flush();
                        this.owner.outputStream.close();
                        this.owner.outputStream = null;
                    } catch (IOException ignored) {
                    } finally {
                        if (this.owner.targetFile.exists()) {
                            this.owner.targetFile.delete();
                        }

                    }
                }
            } else if (!result.isSuccess() && !result.isWaitBlock() && !this.stopped) {
                P2PDownloadTask.delete(String.valueOf(this.owner.sequence));
                LocalBroadcastManager.getInstance(this.owner.service).unregisterReceiver(this.owner.cancelReceiver);

                try {
                    this.owner.outputStream.flush();
                    this.owner.outputStream.close();
                    this.owner.outputStream = null;
                } catch (IOException ignored) {
                } finally {
                    if (this.owner.targetFile.exists()) {
                        this.owner.targetFile.delete();
                    }

                }
            } else {
                // The remaining results land here: success, a wait block while not stopped, or an
                // unclassified result once stopped.
                this.lastActivity = System.currentTimeMillis();
                if (result.pageIndex > 0) {
                    // A productive fetch grows the shared chunk size before the next range is
                    // computed, so the next request is already larger. Because the field is
                    // static, the change applies to every download.
                    P2PDownloadTask.bufferSize = RestApiClient.growChunkSize(P2PDownloadTask.bufferSize);
                    this.owner.resumeOffset += result.pageIndex;
                    this.owner.rangeStart = this.owner.resumeOffset;
                    this.owner.rangeEnd = this.owner.resumeOffset + P2PDownloadTask.bufferSize - 1;
                }

                progressLog = "DataSize = " + this.owner.fileType + ", Writen = " + this.owner.resumeOffset;
                if (this.owner.resumeOffset < this.owner.fileType) {
                    // While still short of the total, a wait block parks the task for a later
                    // lookup even if bytes arrived. Only a non-wait result with bytes reschedules
                    // directly.
                    if (result.isWaitBlock()) {
                        this.owner.service.putReceiver(this.owner.channelId, this);
                    } else if (result.pageIndex > 0) {
                        percent = (float)this.owner.rangeStart / (float)this.owner.fileType * 100.0F;
                        this.owner.sendMediaNotification((int)percent);
                        this.lastActivity = System.currentTimeMillis();
                        this.owner.service.scheduleRetry(this, 2);
                    } else {
                        P2PDownloadTask.delete(String.valueOf(this.owner.sequence));
                        LocalBroadcastManager.getInstance(this.owner.service).unregisterReceiver(this.owner.cancelReceiver);

                        try {
                            this.owner.outputStream.flush();
                            this.owner.outputStream.close();
                            this.owner.outputStream = null;
                        } catch (IOException ignored) {
                        } finally {
                            if (this.owner.targetFile.exists()) {
                                this.owner.targetFile.delete();
                            }

                        }
                    }
                } else {
                    P2PDownloadTask.delete(String.valueOf(this.owner.sequence));
                    LocalBroadcastManager.getInstance(this.owner.service).unregisterReceiver(this.owner.cancelReceiver);
                    this.finishFile();
                }
            }

            // Every fetch branch except the two early returns above reaches this clear.
            result.clear();
        }

    }
}
