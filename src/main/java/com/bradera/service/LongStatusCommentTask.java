/*
 * Handles a status comment whose UTF-8 body is more than 1024 and less than 10240 bytes. run
 * writes the record's text to a file through LongMessageSplitter and marks the shared task as
 * LONGSTATUSCOMMENT. It then queues a StatusUploadTask, carrying the file path and the current
 * server host, on the local storage handler.
 */
package com.bradera.service;

public final class LongStatusCommentTask implements Runnable {
    final StatusCommentStoreTask task;
    private MessageRecord record;
    private ServiceCallback session;

    public LongStatusCommentTask(StatusCommentStoreTask task, ServiceCallback session, MessageRecord record) {
        this.task = task;
        this.record = null;
        this.session = null;
        this.session = session;
        this.record = record;
    }

    @Override
    public final void run() {
        // record.text and sentTime must be read before the release below, because the last release
        // clears the record.
        LongMessageSplitter splitter = new LongMessageSplitter(this.record.text, this.record.sentTime);
        String csvPath = splitter.writeToFile();
        // This changes msgType on the shared task, so any later reader of that task sees
        // LONGSTATUSCOMMENT.
        this.task.msgType = MessageType.LONGSTATUSCOMMENT;
        CatfishService service = this.task.service;
        StatusUploadTask uploadTask = new StatusUploadTask(service, this.session, CatfishService.currentServerHost(), this.task.recipient, this.task.statusId, csvPath, "_longmessage_", this.task.timestamp, "text",this.record.sentTime);
        CatfishService.postToLocalStorageHandler(uploadTask);
        // Releases the reference taken with acquire() in StatusCommentStoreTask; without it the
        // record would never go back to the pool.
        this.record.release();
    }
}
