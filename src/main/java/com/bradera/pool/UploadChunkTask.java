package com.bradera.pool;

import android.util.Log;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

import java.io.IOException;

/**
 * Sends the file in chunks of at most 16384 bytes, re-posting itself after each acknowledged
 * chunk. At end of file it schedules UploadCompleteTask.
 */
final class UploadChunkTask implements UpdateTask, Runnable {


    // internal fields---------------------------------------------


    final LongMessageUploader uploader;

    private long startedAt = 0;
    private RestApiClient serviceHandle = null;
    public int retryCount = 0;

    @Override
    public final void incrementAttempts() {
        ++this.retryCount;
    }

    @Override
    public final void setRequester(RestApiClient wlClient) {
        this.serviceHandle = wlClient;
    }

    @Override
    public final int getAttempts() {
        return this.retryCount;
    }

    @Override
    public final long getStartTime() {
        return this.startedAt;
    }

    @Override
    public final void cancel() {
        // implement code here to abort the task
    }

    UploadChunkTask(LongMessageUploader parent) {
        this.uploader = parent;
        this.startedAt = System.currentTimeMillis();
        this.serviceHandle = null;
        this.retryCount = 0;
    }


    // Runnable routines---------------------------------------------

    /*
         * Reads the next chunk of the file and sends it.
         */
    @Override
    public final void run() {
        if (this.uploader.inputStream == null) {
            // file was not accessible
            this.uploader.buffer = null;
            return;
        }
        try {
            // needsRead is false on a resend, so the buffer and chunkLength from the previous read
            // are sent again unchanged.
            if (this.uploader.needsRead) {
                // read from file input stream.
                this.uploader.needsRead = false;
                // read a chunk or the rest of the data from the send file
                this.uploader.chunkLength = this.uploader.inputStream.read(
                        this.uploader.buffer, 0, 16384);
            }
        } catch (IOException ioe) {
            // could not read the file - return with no data to send
            this.uploader.buffer = null;
            return;
        }
        // read returns -1 at end of file; a zero-length read is treated the same way.
        if (this.uploader.chunkLength <= 0) {
            // all data has been read
            try {
                this.uploader.inputStream.close();
            } catch (IOException ioe) {
                // intentionally blank
            }
            this.uploader.service.scheduleRetry((UpdateTask) new UploadCompleteTask(this.uploader));
            this.uploader.buffer = null;
            return;
        }
        String LOGTAG1 = "Get byte range: bs="
                + String.valueOf(this.uploader.offset)
                + ", chsize="
                + String.valueOf(this.uploader.chunkLength)
                + ", size="
                + String.valueOf(this.uploader.totalSize)
                + ", "
                ;
        // send a chunk of the resource
        ApiResult apiResult = this.serviceHandle.storeUserData(this.uploader.accessToken,
                this.uploader.userId,
                this.uploader.messageId, 			// unique messageId
                this.uploader.totalSize,	 		// total size to send
                this.uploader.offset, 				// offset of this chunk
                this.uploader.chunkLength, 		// length of this chunk
                this.uploader.buffer);				// buffer to send
        if (apiResult.isSuccess()) {
            // A totalCount of 0 is taken as nothing stored. The same chunk is sent again without
            // reading new data.
            if (apiResult.totalCount == 0) {
                // server acknowledged nothing
                this.uploader.needsRead = false;
                // we send again immediately.
                this.uploader.service.scheduleRetry((UpdateTask) this);
                return;
            }
            // totalCount is the inclusive index of the last byte the server stored. For example,
            // offset 0 with a 16384-byte chunk must be acknowledged as 16383; any other value ends
            // the upload.
            if (this.uploader.chunkLength != (apiResult.totalCount - this.uploader.offset + 1)) {
                // abort upload stream
                this.uploader.buffer = null;
                try {
                    this.uploader.inputStream.close();
                } catch (IOException ioe) {
                    // intentionally blank
                }
                // release byte buffer
                apiResult.clear();
                return;
            }
            // chunk acknowledged, continue on by self re-post
            // Log the Successfully stored data
            String LOGTAG = "Chunk Sent: " +
                    String.valueOf((apiResult.totalCount - this.uploader.offset)) +
                    " bytes: " +
                    String.valueOf(this.uploader.offset) + "-" +
                    String.valueOf(apiResult.totalCount) + ": SELF RE-POST";
            this.uploader.bytesSent += (apiResult.totalCount - this.uploader.offset + 1);
            // The next chunk starts just after the acknowledged byte, e.g. 16383 + 1 = 16384.
            this.uploader.offset = apiResult.totalCount + 1;
            // new offset to send next from.
            this.uploader.needsRead = true;
            this.uploader.service.scheduleRetry((UpdateTask) this);
        } else if (apiResult.isFailure()) {
            // resend the same chunk after failure
            this.uploader.needsRead = false;
            // update current accessToken
            LongMessageUploader.accessToken = CatfishService.nextServerHost();
            // On failure the same chunk is retried through reschedule, after the shared static
            // token is replaced with the value from nextServerHost.
            this.uploader.service.scheduleRetry((UpdateTask) this);
        } else {
            // hard error, we do not attempt to send data
            String LOGTAG = "----"
                    + "POOLBCAST"
                    +
                    ": ERROR: DROP";
            Log.e("LongMessageUploadExecutor", LOGTAG);
            this.uploader.buffer = null;
            try {
                this.uploader.inputStream.close();
            } catch (IOException ioe) {
                // nothing
            }
        }
        // Reached on the success and hard-error paths; the early returns above clear the result or
        // return before sending.
        apiResult.clear();
        return;
    }
}
