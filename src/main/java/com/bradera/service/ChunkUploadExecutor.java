/*
 * Sends the status media file to the server in chunks of up to 32768 bytes, one chunk per run, and
 * reschedules itself through the service after each confirmed chunk. All progress lives in the
 * shared StatusUploadTask. isActive says whether the next run must read fresh bytes, bytesSent
 * holds the length of the chunk now in the buffer, and bytesRead holds the file offset the server
 * has confirmed. At end of stream the media record is broadcast and a MetadataUploadExecutor is
 * scheduled. Each abort path unregisters the cancel receiver, drops the buffer, deletes the cache
 * file and posts BCASTFAIL.
 */
package com.bradera.service;

import android.content.Intent;
import android.util.Log;

import java.io.IOException;

/**
 * Uploads the status media file one chunk at a time and schedules itself
 * again after each chunk until the whole file has been sent.
 */
final class ChunkUploadExecutor implements UpdateTask, Runnable {

    /**
     * Upload state shared with the later executors of the chain; this class reads and advances its
     * stream, buffer and offsets.
     */
    final StatusUploadTask state;

    /**
     * Only changed through incrementAttempts; run never reads it.
     */
    public int attempts = 0;
    private RestApiClient callback = null;
    /**
     * Reported by getStartTime; set at construction and refreshed on every successful
     * storeUserData reply, so it marks the last server acknowledgement.
     */
    private long lastActivity = System.currentTimeMillis();
    private boolean pending = true;

    /**
     * Makes sure BCASTSENT is posted once, on the first chunk read, and not on every run.
     */
    private boolean announced = false;

    ChunkUploadExecutor(final StatusUploadTask state) {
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
     * Deletes the cache file, removes the cancel receiver and signals a sequence update.
     */
    @Override
    public final void cancel() {
        if (state.cacheFile != null && state.cacheFile.exists())
            state.cacheFile.delete();
        android.support.v4.content.LocalBroadcastManager.getInstance(state.service).unregisterReceiver(state.cancelReceiver);
        state.notifySequenceUpdate();
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {

        /* Abort as soon as possible if there is no input stream */
        if(state.inputStream == null) {
            // Without a stream there is nothing to send, so the upload is failed before any server
            // call.
            android.support.v4.content.LocalBroadcastManager.getInstance(state.service).unregisterReceiver(state.cancelReceiver);
            state.notifySequenceUpdate();
            CatfishService.postToDbHandler(new StatusUpdateRunnable(state,
                    DeliveryState.BCASTFAIL));
            state.buffer = null;
            if (state.cacheFile != null && state.cacheFile.exists())
                state.cacheFile.delete();
            return;
        }

        /* First, get the bytes to send */
        try {
            // isActive is set after each confirmed chunk, so a retry after an empty or failed
            // reply skips this read and resends the same buffer with the same bytesSent. It is
            // cleared before the read so that a throwing read does not leave it set.
            if(state.isActive == true) {
                state.isActive = false;
                // read returns -1 at end of stream, which the bytesSent <= 0 test below treats as
                // completion; otherwise the value is the chunk length, at most 32768.
                state.bytesSent = state.inputStream.read(state.buffer, 0, 32768);
                if(announced == false) {
                    announced = true;
                    CatfishService.postToDbHandler(new StatusUpdateRunnable(state,
                            DeliveryState.BCASTSENT));
                }
            }
        } catch (IOException e1) {
            // A read error fails the whole upload with the same cleanup as the other abort paths.
            android.support.v4.content.LocalBroadcastManager.getInstance(state.service).unregisterReceiver(state.cancelReceiver);
            state.notifySequenceUpdate();
            state.buffer = null;
            if (state.cacheFile != null && state.cacheFile.exists())
                state.cacheFile.delete();
            CatfishService.postToDbHandler(new StatusUpdateRunnable(state,
                    DeliveryState.BCASTFAIL));
            return;
        }

        /* If this operation is complete (no more bytes available), go on to the metadata upload */
        if(state.bytesSent <= 0){

            // End of stream: the cancel receiver is released and the media record broadcast before
            // the chain moves on to the metadata upload.
            android.support.v4.content.LocalBroadcastManager.getInstance(state.service).unregisterReceiver(state.cancelReceiver);
            state.notifySequenceUpdate();
            if ((state.statusRecord != null )){
            	state.broadcastStatusMedia(state.statusRecord);
            }
            // The _longmessage_ marker suppresses the progress broadcasts here and in every later
            // branch. Progress 101 is sent on completion and on cancellation, above the 0 to 100
            // range of the per-chunk updates.
            if (state.message != null && ! state.message.equals("_longmessage_")) {
                Intent i = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_STATUS");
                i.putExtra("progress", 101);
                i.putExtra("sequence", state.sequence);
                android.support.v4.content.LocalBroadcastManager.getInstance(state.service).sendBroadcast(i);
            }
            // MetadataUploadExecutor reads state.file and may point state.inputStream at a
            // thumbnail stream.
            state.service.scheduleRetry(new MetadataUploadExecutor(state), 2);
            try {
                state.inputStream.close();
            } catch (IOException ignore) {
            }
            state.buffer = null;
            if (state.cacheFile != null && state.cacheFile.exists())
                state.cacheFile.delete();
            return;
        }

        /* If the operation was cancelled, abort */
        if (state.cancelled == true) {
            // Cancellation is checked only after the end-of-stream branch, so a read that reaches
            // the end goes on to the metadata step even when the flag is set.
            android.support.v4.content.LocalBroadcastManager.getInstance(state.service).unregisterReceiver(state.cancelReceiver);
            state.notifySequenceUpdate();
            if (state.message != null && ! state.message.equals("_longmessage_")) {
                Intent i = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_STATUS");
                i.putExtra("progress", 101);
                i.putExtra("sequence", state.sequence);
                android.support.v4.content.LocalBroadcastManager.getInstance(state.service).sendBroadcast(i);
            }
            state.buffer = null;
            try {
                state.inputStream.close();
            } catch (IOException ignore) {
            }
            if (state.cacheFile != null && state.cacheFile.exists())
                state.cacheFile.delete();
            CatfishService.postToDbHandler(new StatusUpdateRunnable(state,
                    DeliveryState.BCASTFAIL));
            return;
        }

        /* Next, upload the bytes, or re-schedule this task for later */
        Log.e("StatusDataBcastUploadExecutor", "data upload chunck muserpin: " +state.recipientPin+ " mobjsequence" + state.objectSequence);
        // Sends the buffered chunk with the file length, its start offset (bytesRead) and its
        // length (bytesSent). sessionKey is the value that failure handling replaces with the next
        // server host.
        final ApiResult result = callback.storeUserData(state.sessionKey,
                state.recipientPin, state.objectSequence, state.fileLength,
                state.bytesRead, state.bytesSent, state.buffer);
        

        /* Process the result of the operation */
        if (result.isSuccess() == true) {
            // Any successful reply counts as activity, even one that stored nothing.
            lastActivity = System.currentTimeMillis();
            if (result.totalCount == 0) {
                /* Nothing was stored, send the same chunk again */
                state.isActive = false;
                
                // Rescheduling this same instance keeps the announced flag and the attempt count.
                state.service.scheduleRetry(this, 2);
                return;
            }

            // totalCount is read as the inclusive index of the last byte stored. Example:
            // bytesRead 0 and bytesSent 32768 must give totalCount 32767, since 32767 - 0 + 1 =
            // 32768. Any other value means the server holds a different range, and the upload is
            // failed.
            if (state.bytesSent != result.totalCount - state.bytesRead + 1) {
                state.buffer = null;
                try {
                    state.inputStream.close();
                } catch (IOException ignore) {
                }
                android.support.v4.content.LocalBroadcastManager.getInstance(state.service).unregisterReceiver(state.cancelReceiver);
                state.notifySequenceUpdate();
                CatfishService.postToDbHandler(new StatusUpdateRunnable(state,
                        DeliveryState.BCASTFAIL));
                result.clear();
                if (state.cacheFile != null && state.cacheFile.exists())
                    state.cacheFile.delete();
                return;
            }

            
            String tstr = "Chunk Sent: " + String.valueOf(result.totalCount - state.bytesRead) +
                    " bytes: " + String.valueOf(state.bytesRead) + "-"
                    + String.valueOf(result.totalCount) + ": SELF RE-POST";

            // Advance by the confirmed length. In the example, progressState grows by 32768 and
            // bytesRead becomes 32768, the start offset of the next chunk; isActive makes the next
            // run read it.
            state.progressState += result.totalCount - state.bytesRead + 1;
            state.bytesRead = result.totalCount + 1;
            state.isActive = true;

            if(state.message != null && ! state.message.equals("_longmessage_")){
            	// Float division keeps the fraction. bytesRead 32768 of fileLength 65536 gives
            	// 50.0, sent as 50.
            	final float percentage = ((float) state.bytesRead / (float) state.fileLength) * 100.0f;
            	Intent i = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_STATUS");
            	i.putExtra("progress", (int) percentage);
            	i.putExtra("sequence", state.sequence);
            	android.support.v4.content.LocalBroadcastManager.getInstance(state.service).sendBroadcast(i);
            	// Besides the local broadcast, the same percentage goes to the task's own
            	// broadcastProgress.
            	state.broadcastProgress((int) percentage);
            }

            
            state.service.scheduleRetry(this, 2);

        } else if (result.isFailure() == true) {
        	
        	// Failure is retryable: listeners get progress 0 with the fail flag, but the upload
        	// keeps going.
        	if(state.message != null && ! state.message.equals("_longmessage_")){
            	Intent i = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_STATUS");
            	i.putExtra("progress",  0);
            	i.putExtra("sequence", state.sequence);
            	i.putExtra("fail", true);
            	android.support.v4.content.LocalBroadcastManager.getInstance(state.service).sendBroadcast(i);
            }
        	
            // Clearing isActive keeps the current buffer for the retry, which goes to the next
            // server host stored in sessionKey.
            state.isActive = false;
            state.sessionKey = CatfishService.nextServerHost();

            state.service.scheduleRetry(this, 2);

        } else {
            // A result that is neither success nor failure is final: the upload is dropped with
            // full cleanup and BCASTFAIL.
            Log.e("StatusDataBcastUploadExecutor",
                    "----STATCOMM: ERROR: DROP");
            
            android.support.v4.content.LocalBroadcastManager.getInstance(state.service).unregisterReceiver(state.cancelReceiver);
            state.notifySequenceUpdate();
            
            if(state.message != null && ! state.message.equals("_longmessage_")){
            	Intent i = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_STATUS");
            	i.putExtra("progress",  0);
            	i.putExtra("sequence", state.sequence);
            	i.putExtra("fail", true);
            	android.support.v4.content.LocalBroadcastManager.getInstance(state.service).sendBroadcast(i);
            }
            state.buffer = null;
            try {
                state.inputStream.close();
            } catch (IOException ignore) {
            }
            if (state.cacheFile != null && state.cacheFile.exists())
                state.cacheFile.delete();
            CatfishService.postToDbHandler(new StatusUpdateRunnable(state,
                    DeliveryState.BCASTFAIL));
        }
        // Releases the result after the branches that fall through; the mismatch branch clears its
        // own result before returning.
        result.clear();
    }
}
