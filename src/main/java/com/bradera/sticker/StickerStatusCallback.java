/*
 * Marks the Sticker owned by the StickerExtractTask it was built with as READY once a frame is
 * stored, and posts that status to the database through the db handler.
 */
package com.bradera.sticker;

import com.bradera.event.NoOpDataCallback;

final class StickerStatusCallback extends NoOpDataCallback {

    final StickerExtractTask extractTask;

    StickerStatusCallback(StickerExtractTask extractTask) {
        this.extractTask = extractTask;
    }

    @Override
    public final void onComplete() {
        String p = " Update sticker status READY, stickerid = " + extractTask.sticker.stickerId;
        extractTask.sticker.extractState = StickerStatus.READY;
        extractTask.manager.getService().postToDbHandler(new StickerDatabaseExecutor(extractTask.listener, TaskType.UPDATE_STICKER_STATUS, extractTask.sticker));
    }
}
