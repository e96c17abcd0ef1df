/*
 * Handles the result of loading a sticker's icon and posts a GET_STICKER_ICON LoadTask to the main
 * handler. For a multi-frame sticker whose current id is frame 0, a miss or error moves
 * manager.currentId to frame 1 and retries its _thumb entry with this same callback. Otherwise, a
 * miss or error queues extraction for a built-in sticker or reports ERROR to the listener.
 */
package com.bradera.sticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

import com.bradera.event.GetDataBitmapRunnable;
import com.bradera.event.NoOpDataCallback;
import com.bradera.event.StorageUtil;

final class StickerIconCallback extends NoOpDataCallback {
    final Sticker sticker;
    final ImageCallback listener;
     final StickerStorageManager manager;

    // 外部类手动内部类赋值
    StickerIconCallback(StickerStorageManager manager,Sticker sticker,ImageCallback listener) {
        this.manager = manager;
        this.sticker = sticker;
        this.listener = listener;
    }
    @Override
    public final void onEmpty() {
        // 多帧图片的第一帧,直接接上第二帧
        if ((sticker.flags & 8) > 0
                && manager.currentId.compareTo(sticker.stickerId + String.valueOf(0)) == 0) {
            manager.currentId = sticker.stickerId + String.valueOf(1);
            StorageUtil.enqueue(new GetDataBitmapRunnable(this, manager.currentId + "_thumb"));
        } else {
            String p = " getStickerIconBitmap onDataNotFound " + sticker.width + " id " + sticker.stickerId;
            // For built-in packages, a missing icon queues extraction instead of an ERROR to the
            // listener.
            if (sticker.width == PackageType.BUILT_IN.ordinal()) {
                manager.getService().postToDbHandler(new StickerDatabaseExecutor(listener, TaskType.EXTRACT_ONE_STICKER, sticker));
            } else {
                manager.getService().postToMainHandler(new LoadTask(listener, sticker, null,
                        TaskType.GET_STICKER_ICON, LoadResult.ERROR));
            }
        }
    }

    @Override
    public final void onBitmap(Bitmap b) {
        String p = " getStickerIconBitmap onBitmapReady " + sticker.width + " id " + sticker.stickerId;
        manager.getService().postToMainHandler(new LoadTask(listener, sticker, b,
                TaskType.GET_STICKER_ICON, LoadResult.SUCCESS));

        // Success also sends the install-status broadcast with isLoading false, as
        // StickerDownloadCallback does.
        Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.STICKER_INSTALL_STATUS");
        intent.putExtra("isLoading", false);
        LocalBroadcastManager.getInstance(manager.getService()).sendBroadcast(intent);
    }

    @Override
    public final void onError(final String errorMsg) {
        String p = " getStickerIconBitmap onError " + sticker.width + " id " + sticker.stickerId;
        // 多帧图片的第一帧,直接接上第二帧
        if ((sticker.flags & 8) > 0
                && manager.currentId.compareTo(sticker.stickerId + String.valueOf(0)) == 0) {
            manager.currentId = sticker.stickerId + String.valueOf(1);
            StorageUtil.enqueue(new GetDataBitmapRunnable(this, manager.currentId + "_thumb"));
        } else if (sticker.width == PackageType.BUILT_IN.ordinal()) {
            manager.getService().postToDbHandler(new StickerDatabaseExecutor(listener, TaskType.EXTRACT_ONE_STICKER, sticker));
        } else {
            manager.getService().postToMainHandler(new LoadTask(listener, sticker, null,
                    TaskType.GET_STICKER_ICON, LoadResult.ERROR));
        }
    }

    @Override
    public final void onData(byte[] data) {
    }

    @Override
    public final boolean isCanceled() {
        // Only this listener counts here; queued clients are not checked.
        return manager.isFinished(listener);
    }
}
