/*
 * Sends the thumbnail that MetadataUploadExecutor prepared in the shared StatusUploadTask, in
 * chunks of up to 32768 bytes, one per run, and reschedules itself after each confirmed chunk. It
 * follows the same protocol as the media upload: isActive decides whether a run reads new bytes,
 * bytesSent is the buffered length and bytesRead is the confirmed offset. Chunks are stored under
 * state.timestamp, the thumbnail sequence that was put in the metadata. At end of stream the media
 * record is broadcast and LinkRequestExecutor is scheduled. Read errors, length mismatches and
 * dropped results end the upload with BCASTFAIL.
 */
package com.bradera.service;

import android.util.Log;

import java.io.IOException;

/**
 * Uploads the status thumbnail one chunk at a time after the metadata
 * upload, then moves on to the link request.
 */
final class ThumbnailUploadExecutor implements
        UpdateTask, Runnable {

    /**
     * Shared with the metadata and link steps; by now its file, stream and buffer refer to the
     * thumbnail.
     */
    final StatusUploadTask state;

    public int attempts = 0;
    private RestApiClient callback = null;
    /**
     * Refreshed on each successful reply and read through getStartTime.
     */
    private volatile long lastActivity = System.currentTimeMillis();
    private String pendingData = null;

    ThumbnailUploadExecutor(final StatusUploadTask state) {
        this.state = state;
    }

    @Override
    public final void incrementAttempts() {
        attempts++;
    }

    @Override
    public final void setRequester(final RestApiClient s) {
        callback = s;
    }

    @Override
    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final long getStartTime() {
        return lastActivity;
    }

    /**
     * Deletes the cache file, removes the cancel receiver and signals a sequence update, as the
     * media upload's cancel does.
     */
    @Override
    public final void cancel() {
        if (state.cacheFile != null && state.cacheFile.exists())
            state.cacheFile.delete();
        android.support.v4.content.LocalBroadcastManager.getInstance(state.service).unregisterReceiver(state.cancelReceiver);
        state.notifySequenceUpdate();
    }

    @Override
    public final void run() {

        /* Abort when there is no input stream for the thumbnail */
        if(state.inputStream == null) {
            android.support.v4.content.LocalBroadcastManager.getInstance(state.service).unregisterReceiver(state.cancelReceiver);
            state.notifySequenceUpdate();
            CatfishService.postToDbHandler(new StatusUpdateRunnable(state,
                    DeliveryState.BCASTFAIL));
            state.buffer = null;
            if (state.cacheFile != null && state.cacheFile.exists())
                state.cacheFile.delete();
            return;
        }


        try {
            // A fresh chunk is read only after the previous one was confirmed; a retry resends the
            // current buffer. No BCASTSENT is posted for the thumbnail.
            if(state.isActive == true) {
                state.isActive = false;
                state.bytesSent = state.inputStream.read(state.buffer, 0, 32768);
            }
        } catch (IOException e1) {
            android.support.v4.content.LocalBroadcastManager.getInstance(state.service).unregisterReceiver(state.cancelReceiver);
            state.notifySequenceUpdate();
            state.buffer = null;

            CatfishService.postToDbHandler(new StatusUpdateRunnable(state,
                    DeliveryState.BCASTFAIL));
            if (state.cacheFile != null && state.cacheFile.exists())
                state.cacheFile.delete();
            return;
        }

        /* If this operation is complete (no more bytes available), go on to the link request */
        if(state.bytesSent <= 0){
            String objInfo = "!@@@ object sequence:" + state.timestamp +" "+ "object owner" + state.recipientPin;

            // End of stream: the media record is broadcast and the chain continues with the link
            // request. No progress broadcast is sent for the thumbnail.
            android.support.v4.content.LocalBroadcastManager.getInstance(state.service).unregisterReceiver(state.cancelReceiver);
            state.notifySequenceUpdate();
            if ((state.statusRecord != null )){
            	state.broadcastStatusMedia(state.statusRecord);
            }
            state.service.scheduleRetry(new LinkRequestExecutor(state), 2);

            try {
                state.inputStream.close();
            } catch (IOException ignore) {
            }
            if (state.cacheFile != null && state.cacheFile.exists())
                state.cacheFile.delete();


            state.buffer = null;

            return;
        }

        // Checked after the end-of-stream test, so reaching the end takes precedence over
        // cancellation.
        if (state.cancelled == true) {
            android.support.v4.content.LocalBroadcastManager.getInstance(state.service).unregisterReceiver(state.cancelReceiver);
            state.notifySequenceUpdate();
            CatfishService.postToDbHandler(new StatusUpdateRunnable(state,
                    DeliveryState.BCASTFAIL));
            return;
        }

        /* Next, upload the bytes, or re-schedule this task for later */
        final ApiResult result = callback.storeUserData(state.sessionKey,
                state.recipientPin, state.timestamp, state.fileLength,
                state.bytesRead, state.bytesSent, state.buffer);
        

        /* Process the result of the operation */
        if (result.isSuccess()) {

            // Every successful reply refreshes the activity time, including one that stored
            // nothing.
            lastActivity = System.currentTimeMillis();
            if (result.totalCount == 0) {
                /* Nothing was stored, send the same chunk again */
                state.isActive = false;

                lastActivity = System.currentTimeMillis();

                // The same instance is rescheduled with isActive false, so the unchanged buffer is
                // sent again.
                state.service.scheduleRetry(this, 2);
                return;
            }

            // totalCount is the inclusive end offset the server confirms. With bytesRead 32768 and
            // a last chunk of 5000 bytes it must be 37767, because 37767 - 32768 + 1 = 5000. Any
            // mismatch fails the upload.
            if (state.bytesSent != result.totalCount - state.bytesRead + 1) {
                android.support.v4.content.LocalBroadcastManager.getInstance(state.service).unregisterReceiver(state.cancelReceiver);
                state.notifySequenceUpdate();
                state.buffer = null;
                try {
                    state.inputStream.close();
                } catch (IOException ignore) {
                }
                CatfishService.postToDbHandler(new StatusUpdateRunnable(state,
                        DeliveryState.BCASTFAIL));
                if (state.cacheFile != null && state.cacheFile.exists())
                    state.cacheFile.delete();
                result.clear();
                return;
            }

            

            String tstr = "Chunk Sent: " + String.valueOf(result.totalCount - state.bytesRead) +
                    " bytes: " + String.valueOf(state.bytesRead) + "-"
                    + String.valueOf(result.totalCount) + ": SELF RE-POST";

            // In that example progressState grows by 5000 and bytesRead becomes 37768, the start
            // offset the next run uses.
            state.progressState += result.totalCount - state.bytesRead + 1;
            state.bytesRead = result.totalCount + 1;
            final int bytesRead = state.bytesRead;
            final int fileLength = state.fileLength;
            state.isActive = true;

            state.service.scheduleRetry(this, 2);


        } else if (result.isFailure() == true) {

            // Keeps the buffered chunk and retries it on the next server host, which is held in
            // sessionKey.
            state.isActive = false;
            state.sessionKey = CatfishService.nextServerHost();

            state.service.scheduleRetry(this, 2);

        } else {
            // A result that is neither success nor failure is final and gets the full cleanup.
            Log.e("StatusDataBcastUploadExecutor",
                    "----DSTATUSSHARE_THUMB: ERROR: DROP");
            android.support.v4.content.LocalBroadcastManager.getInstance(state.service).unregisterReceiver(state.cancelReceiver);
            state.notifySequenceUpdate();
            state.buffer = null;
            try {
                state.inputStream.close();
            } catch (IOException ignore) {
            }
            CatfishService.postToDbHandler(new StatusUpdateRunnable(state,
                    DeliveryState.BCASTFAIL));
            if (state.cacheFile != null && state.cacheFile.exists())
                state.cacheFile.delete();
        }
        result.clear();
    }

}
