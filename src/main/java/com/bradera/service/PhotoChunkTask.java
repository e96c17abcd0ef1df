/*
 * Fetches a profile photo one byte range per run and writes it into the owner's output stream.
 * Each run moves the owner's progress and its inclusive window (chunkIndex to chunkLimit) forward,
 * then resubmits this same task through owner.service until progress reaches totalBytes. It then
 * releases the named lock, closes the stream, commits the temporary image and sends a status
 * notification. The window, progress, stream and lock fields live on the owner, and bufferSize is
 * static, so all downloads share it. setRequester must run before run(), and each run proceeds
 * only while the owner's token holds the lock.
 */
package com.bradera.service;

import android.os.Bundle;
import android.util.Log;

import com.bradera.media.PhotoStorage;
import com.bradera.util.LockManager;

import java.io.IOException;

/**
 * Downloads a friend's profile photo chunk by chunk, rescheduling itself until
 * the whole file has been written, then commits the photo and notifies about it.
 */
final class PhotoChunkTask implements UpdateTask, Runnable {
    public int attempts;

    final PromotePFDownloader owner;
    /**
     * Set at construction and again whenever bytes arrive or the task is resubmitted, so
     * getStartTime reports the last activity, not the creation time.
     */
    private volatile long lastActivity;
    /**
     * Stays null until setRequester is called, and run() dereferences it for every chunk.
     */
    private RestApiClient transport;
    /**
     * Becomes true only when progress reaches totalBytes; the teardown near the end of run() reads
     * it to decide whether to remove the friend's tracker.
     */
    private boolean finished;

    PhotoChunkTask(PromotePFDownloader listImagesExecutor) {
        owner = listImagesExecutor;
        finished = false;
        lastActivity = System.currentTimeMillis();
        transport = null;
        attempts = 0;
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
        return lastActivity;
    }

    @Override
    public final void cancel() {
        String s = "Friend (" + owner.friendPin + ") Photo Download: DROP BY SERVICE";
        // The lock is released before the stream is closed, and all owner downloads are then
        // stopped.
        LockManager.release(owner.lockName);
        try {
            owner.outputStream.flush();
            owner.outputStream.close();
        } catch (IOException e) {
        }
        PromotePFDownloader.stopAll();
    }

    @Override
    public final void run() {

        // There are three lock outcomes: not locked at all (log and drop), locked under another
        // token (release and close), or held with the owner's token (download a chunk).
        if (LockManager.isLocked(owner.lockName)) {
            if (LockManager.isHeldBy(owner.lockName, owner.lockToken)) {
                // If storage is not ready, the lock is released and a retry is scheduled with
                // delay 0, while the stream stays open for the next run.
                if (!PhotoStorage.isStorageReady()) {
                    String s = "Media not mounted when download chunk for " + owner.friendPin + ": RESCHEDULE";
                    LockManager.release(owner.lockName);
                    owner.service.scheduleRetry(this, 0);
                } else {
                    String s = "Get byte range: bs=" + String.valueOf(owner.chunkIndex) + ", be=" +
                            String.valueOf(owner.chunkLimit)
                            + ", size=" + String.valueOf(owner.totalBytes)
                            + ", mWriten=" + String.valueOf(owner.progress);
                    // The transport writes the bytes of the inclusive range into outputStream, and
                    // result.pageIndex carries the number of bytes received.
                    ApiResult result = transport.downloadPhotoChunk(
                            owner.serverAddress, owner.myPin, owner.friendPin,
                            owner.chunkIndex, owner.chunkLimit, owner.outputStream);

                    s = "Chunksize: " + String.valueOf(result.pageIndex);

                    // A success with a negative pageIndex still enters this branch, but it does
                    // not advance progress.
                    if (result.isSuccess() && result.pageIndex != 0) {
                        lastActivity = System.currentTimeMillis();
                        if (result.pageIndex > 0) {
                            owner.progress += result.pageIndex;
                        }
                        // For example, with totalBytes 10000, progress 4096 and bufferSize grown
                        // to 8192, the next window is 4096 to 12287; the -1 makes the limit
                        // inclusive.
                        if (owner.progress < owner.totalBytes) {
                            PromotePFDownloader.bufferSize = RestApiClient.growChunkSize(
                                    PromotePFDownloader.bufferSize);
                            owner.chunkIndex = owner.progress;
                            owner.chunkLimit = owner.chunkIndex + PromotePFDownloader.bufferSize - 1;
                            lastActivity = System.currentTimeMillis();
                            // The same instance is requeued, and it returns before teardown
                            // because the stream must stay open for the next chunk.
                            owner.service.submitTask(this);
                            result.clear();
                            return;
                        }
                        //data records retrieved successfully
                        finished = true;
                        LockManager.release(owner.lockName);
                        try {
                            owner.outputStream.flush();
                            owner.outputStream.close();
                        } catch (IOException e) {
                        }
                        // Matching pins means the user's own photo, which is committed through a
                        // separate call with no pin.
                        if (owner.friendPin.compareTo(owner.myPin) == 0) {
                            PhotoStorage.commitOwnTempPhoto();
                        } else {
                            PhotoStorage.commitTempImage(owner.friendPin);
                        }
                        // This runs only on the success path; the partial-failure completion below
                        // does not call it.
                        PromotePFDownloader.cancelAll();
                        // A userKey equal to the service's catfish id triggers
                        // sendHasCommentOnStatus. Any other key broadcasts a BCASTIMAGESTATUS
                        // message that carries the key under "unknownowner".
                        boolean uModPhoto = owner.userKey.compareTo(CatfishService.getCatfishId()) == 0;
                        if (uModPhoto) {
                            owner.service.sendHasCommentOnStatus();
                        } else {
                            Bundle b = new Bundle();
                            b.putInt("unknown", MessageType.BCASTIMAGESTATUS.ordinal());
                            b.putString("unknownowner", owner.userKey);
                            owner.service.sendNewMessage(1, b);
                        }

                    } else {
                        // On failure, bytes that did arrive are kept and counted. The download
                        // then continues at the same bufferSize, without growing it.
                        if (result.isFailure()) {
                            if (result.pageIndex > 0) {
                                owner.progress += result.pageIndex;
                                if (owner.progress < owner.totalBytes) {
                                    owner.chunkIndex = owner.progress;
                                    owner.chunkLimit = owner.progress + PromotePFDownloader.bufferSize - 1;
                                    lastActivity = System.currentTimeMillis();
                                    owner.service.submitTask(this);
                                    result.clear();

                                    return;
                                }
                                // A failure that still completes the file commits and notifies
                                // just like success, removes the tracker itself, and returns
                                // before the shared teardown.
                                finished = true;
                                LockManager.release(owner.lockName);
                                try {
                                    owner.outputStream.flush();
                                    owner.outputStream.close();
                                } catch (IOException e) {
                                }
                                if (owner.friendPin.compareTo(owner.myPin) == 0) {
                                    PhotoStorage.commitOwnTempPhoto();
                                } else {
                                    PhotoStorage.commitTempImage(owner.friendPin);
                                }

                                boolean uModPhoto = owner.userKey.compareTo(CatfishService.getCatfishId()) == 0;
                                if (uModPhoto) {
                                    owner.service.sendHasCommentOnStatus();
                                } else {
                                    Bundle b = new Bundle();
                                    b.putInt("unknown", MessageType.BCASTIMAGESTATUS.ordinal());
                                    b.putString("unknownowner", owner.userKey);
                                    owner.service.sendNewMessage(1, b);
                                }
                                if (owner.friendPin.compareTo(owner.myPin) != 0) {
                                    owner.service.getPeriodicWorker().removeTracker(owner.friendPin);
                                }
                                result.clear();
                                return;
                            }
                            //nothing received: adjust the chunk size and retry on another host
                            PromotePFDownloader.bufferSize = RestApiClient.computeChunkSize(
                                    PromotePFDownloader.bufferSize);

                            // The lock is not released here, so the retried run still finds it
                            // held by the owner's token and resumes at the same chunkIndex on the
                            // new host.
                            owner.serverAddress = CatfishService.nextServerHost();
                            owner.service.scheduleRetry(this, 0);
                            result.clear();
                            return;
                        }

                        // Reached for a success that carried zero bytes, or a result that is
                        // neither success nor failure; the whole download is stopped and then
                        // falls through to the shared teardown.
                        LockManager.release(owner.lockName);
                        PromotePFDownloader.stopAll();
                    }
                    // This shared teardown follows both a completed success and the stop path
                    // above.
                    try {
                        owner.outputStream.flush();
                        owner.outputStream.close();
                    } catch (IOException e) {
                    }
                    owner.buffer = null;
                    result.clear();
                    // Trackers are removed only for a friend's photo that finished downloading,
                    // never for the user's own.
                    if (finished && owner.friendPin.compareTo(owner.myPin) != 0) {
                        owner.service.getPeriodicWorker().removeTracker(owner.friendPin);
                    }
                }

            } else {
                LockManager.release(owner.lockName);
                try {
                    owner.outputStream.flush();
                    owner.outputStream.close();
                } catch (IOException e) {
                }
            }
        } else {
            // The lock is not held at all, so the stream is closed and the download is dropped
            // without touching the lock.
            Log.e("PromotePFDownloadExecutor", "GetProfilePhotoChunks: INCONSISTENT LOCK!!!: DROP");
            try {
                owner.outputStream.flush();
                owner.outputStream.close();
            } catch (IOException e) {
            }
        }

    }

}
