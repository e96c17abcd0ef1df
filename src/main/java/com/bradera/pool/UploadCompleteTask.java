package com.bradera.pool;

import android.util.Log;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.bradera.service.RestApiClient;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.UpdateTask;
import com.bradera.service.task.DatabaseRequestExecutor;

/**
 * Sends the message that refers to the uploaded data once every chunk has been acknowledged.
 */
final class UploadCompleteTask implements UpdateTask, Runnable {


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

    UploadCompleteTask(LongMessageUploader parent) {
        this.uploader = parent;
        this.startedAt = System.currentTimeMillis();
        this.serviceHandle = null;
        this.retryCount = 0;
    }


    // Runnable routines---------------------------------------------

    /*
         * On completion, execute this task for notify.
         */
    @Override
    public final void run() {
        // targetAddress must look like "id:number". A missing colon throws
        // ArrayIndexOutOfBoundsException, and a non-numeric second part throws
        // NumberFormatException.
        ApiResult apiResult = this.serviceHandle.sendCfrcMessageWithData(
                this.uploader.accessToken,
                this.uploader.userId,
                this.uploader.deviceId,
                this.uploader.targetAddress.split(":")[0],
                Long.parseLong(this.uploader.targetAddress.split(":")[1]),
                MessageType.BCASTCONFERENCE_LONGMESSAGE.ordinal(),
                null,							// fid
                this.uploader.startTime,
                this.uploader.messageId);
        // The pool entry is marked as sent only after this message succeeds, not when the chunks
        // finish.
        if (apiResult.isSuccess()) {
            // mark the pool entry as sent
            this.uploader.service.enqueueTask(new DatabaseRequestExecutor(this.uploader.callback, this.uploader.poolInfo, this.uploader.statusHandler,
                    ServiceRequestType.UPDATEPOOLSTATUSTOSENT));
        } else if (apiResult.isFailure()) {
            // update current accessToken
            LongMessageUploader.accessToken = CatfishService.nextServerHost();
            // A failure retries only this completion message; the chunks are not sent again.
            this.uploader.service.scheduleRetry((UpdateTask) this);
        } else {
            // hard error, we do not attempt to send data
            String LOGTAG = "Error Sending Data: DROP";
            Log.e("LongMessageUploadExecutor", LOGTAG);
        }
        return;
    }
}
