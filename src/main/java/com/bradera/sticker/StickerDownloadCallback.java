/*
 * Receives the result of reading one sticker's stored image and turns it into LoadTask deliveries
 * on the main handler, for the requesting listener and for clients queued in
 * manager.pendingClients under the sticker id. When nothing is stored, it notifies waiters and
 * then downloads free or paid packages or extracts other unextracted ones. Single-frame stickers
 * are delivered as one bitmap. Multi-frame ones are loaded frame by frame into manager.bitmaps,
 * with manager.bitmapIndex as a shared cursor, and are delivered as an animated
 * StickerInfoDrawable. The queue entry is removed once its clients have been answered.
 */
package com.bradera.sticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;

import com.bradera.event.GetDataBitmapRunnable;
import com.bradera.event.NoOpDataCallback;
import com.bradera.event.StorageUtil;
import com.bradera.service.CatfishService;

import java.util.List;

final class StickerDownloadCallback extends NoOpDataCallback {
    final Sticker sticker;
    final ImageCallback listener;
     final StickerStorageManager manager;

    // 外部类手动内部类赋值
    StickerDownloadCallback(StickerStorageManager manager,Sticker sticker,ImageCallback listener) {
        this.manager = manager;
        this.sticker = sticker;
        this.listener = listener;
    }
    @Override
    public final void onEmpty() {
        // not found
        answerWaiting(LoadResult.WAITING_DOWNLOAD);

        // The listener is told WAITING_DOWNLOAD at once, before any download or extraction is
        // queued.
        manager.getService().postToMainHandler(new LoadTask(listener, sticker, null,
                TaskType.GET_STICKER, LoadResult.WAITING_DOWNLOAD));

        // 1.免费或付费的贴纸，就下载
        if (sticker.width == PackageType.FREE.ordinal() || sticker.width == PackageType.PAID.ordinal()) {
            manager.getService()
                    .submitTask(new StickerDownloadTask(listener, manager.getService(), CatfishService.currentServerHost(), manager.getService(), sticker, StickerTaskType.DOWNLOAD_STICKER), 2);
            // 2.其他类型没解压，就解压
        } else if (sticker.extractState == StickerStatus.NOT_EXTRACTED) {
            // Any other package type that is already extracted gets nothing beyond the
            // WAITING_DOWNLOAD notices.
            manager.getService().postToDbHandler(new StickerDatabaseExecutor(listener, TaskType.EXTRACT_ONE_STICKER, sticker));
        }
    }

    @Override
    public final void onBitmap(Bitmap b) {
        // 取消
        if (manager.isFinished(listener) && !othersWait()) {
            // The listener and every client queued for this id are finished, so nobody will show
            // this bitmap; it is recycled.
            b.recycle();
            if (manager.pendingClients.containsKey(sticker.stickerId))
                manager.pendingClients.remove(sticker.stickerId);
        } else {
            // 非多帧情况,直接就是单个bitmap
            if ((sticker.flags & 0x08) == 0 || (sticker.flags & 0x20) != 0) {
                if (!manager.isFinished(listener)) {
                    manager.getService().postToMainHandler(new LoadTask(listener, sticker, b,
                            TaskType.GET_STICKER, LoadResult.SUCCESS));
                }

                // The queued clients each get their own LoadTask that shares the same bitmap
                // instance.
                if (manager.pendingClients.containsKey(sticker.stickerId)) {
                    List<ImageCallback> pending = manager.pendingClients.get(sticker.stickerId);
                    for (ImageCallback l : pending) {
                        if (!manager.isFinished(l))
                            manager.getService().postToMainHandler(new LoadTask(l, sticker, b,
                                    TaskType.GET_STICKER, LoadResult.SUCCESS));
                    }
                    manager.pendingClients.remove(sticker.stickerId);
                }

                // 多帧取出来的bitmap已经都被加载进了内存了
            } else {
                // The bounds check drops a frame whose slot would fall outside the array instead
                // of throwing.
                if (manager.bitmapIndex >= 0 && manager.bitmapIndex < manager.bitmaps.length) {
                    manager.bitmaps[manager.bitmapIndex] = b;
                }
                manager.bitmapIndex += 1;
                // downloadState holds the manifest's fc frame count, and frame ids are numbered
                // from 1. With fc 3, the first bitmap fills slot 0 and id+"2" is requested next.
                // After the third bitmap, bitmapIndex is 3, so the drawable is built.
                if (manager.bitmapIndex < sticker.downloadState && manager.bitmapIndex < manager.bitmaps.length) {
                    // next frame id
                    String frameId = sticker.stickerId + String.valueOf(manager.bitmapIndex + 1);
                    // continue loading next frame
                    StorageUtil.enqueue(new GetDataBitmapRunnable(this, frameId));
                } else {
                    // The loop count comes from category when it is positive, and falls back to 3
                    // otherwise.
                    StickerInfoDrawable d = new StickerInfoDrawable(sticker.stickerId, sticker);
                    if (sticker.category > 0) {
                        d.setMaxLoops(sticker.category);
                    } else {
                        d.setMaxLoops(3);
                    }
                    // convert bitmap to drawable
                    Drawable[] res = new Drawable[manager.bitmaps.length];
                    for (int i = 0; i < manager.bitmaps.length; i++)
                        res[i] = new BitmapDrawable(manager.getService().getResources(), manager.bitmaps[i]);
                    // 跳着用,有顺序
                    if (sticker.offsets != null && sticker.sizes != null) {
                        // Offsets and sizes are paired by position: each offset picks a decoded
                        // frame, and the matching sizes entry is passed with it. An offset outside
                        // the array is skipped. For example, offsets [0,1,0] add frame 0, frame 1,
                        // then frame 0 again.
                        for (int i = 0; i < sticker.offsets.length && i < sticker.sizes.length; i++) {
                            if (sticker.offsets[i] >= 0 && sticker.offsets[i] < res.length) {
                                d.addFrame(res[sticker.offsets[i]], sticker.sizes[i]);
                            }
                        }
                    }
                    // put repeat frame
                    if (res.length > 0) {
                        d.addFrame(res[0], 1);
                    }
                    // give back drawable
                    if (!manager.isFinished(listener))
                        manager.getService().postToMainHandler(new LoadTask(listener, sticker, manager.bitmaps,
                                d, TaskType.GET_STICKER, LoadResult.SUCCESS));
                    if (manager.pendingClients.containsKey(sticker.stickerId)) {
                        List<ImageCallback> pending = manager.pendingClients.get(sticker.stickerId);
                        for (ImageCallback l : pending) {
                            if (!manager.isFinished(l)) {
                                manager.getService().postToMainHandler(new LoadTask(l, sticker, manager.bitmaps,
                                        d, TaskType.GET_STICKER, LoadResult.SUCCESS));
                            }
                        }
                        manager.pendingClients.remove(sticker.stickerId);
                    }
                }
            }
            // Every bitmap that is not cancelled, including each intermediate frame, ends with
            // this broadcast carrying isLoading false.
            Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.STICKER_INSTALL_STATUS");
            intent.putExtra("isLoading", false);
            LocalBroadcastManager.getInstance(manager.getService()).sendBroadcast(intent);
        }
    }

    @Override
    public final void onError(final String errorMsg) {
        String p = "localStorageInterface: onError=" + errorMsg;
        answerWaiting(LoadResult.ERROR);
        // Only a built-in sticker that was never extracted is retried by extraction, and then the
        // listener gets no ERROR here. Every other case reports ERROR to an unfinished listener.
        // Queued clients have already received ERROR through answerWaiting.
        if (sticker.width == PackageType.BUILT_IN.ordinal() && sticker.extractState == StickerStatus.NOT_EXTRACTED)
            manager.getService().postToDbHandler(new StickerDatabaseExecutor(listener, TaskType.EXTRACT_ONE_STICKER, sticker));
        else if (!manager.isFinished(listener))
            manager.getService().postToMainHandler(new LoadTask(listener, sticker, null,
                    TaskType.GET_STICKER, LoadResult.ERROR));
    }

    @Override
    public final void onData(byte[] data) {
    }

    @Override
    public final boolean isCanceled() {
        // Loading stops once the requesting listener and every client queued for this id are
        // finished.
        return manager.isFinished(listener) && !othersWait();
    }

    /** Tells each unfinished client queued for this id the result, then drops the queue. */
    private void answerWaiting(LoadResult result) {
        if (manager.pendingClients.containsKey(sticker.stickerId)) {
            for (ImageCallback l : manager.pendingClients.get(sticker.stickerId)) {
                if (!manager.isFinished(l))
                    manager.getService().postToMainHandler(new LoadTask(l, sticker, null,
                            TaskType.GET_STICKER, result));
            }
            manager.pendingClients.remove(sticker.stickerId);
        }
    }

    /**
     * True when a client queued for this id is not finished. requestBitmap puts an empty list for
     * every load, so the key alone does not tell that anyone waits.
     */
    private boolean othersWait() {
        List<ImageCallback> pending = manager.pendingClients.get(sticker.stickerId);
        if (pending != null)
            for (ImageCallback l : pending)
                if (!manager.isFinished(l))
                    return true;
        return false;
    }
}
