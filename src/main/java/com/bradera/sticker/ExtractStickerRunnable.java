/*
 * Asks the storage manager to fetch stickers, either every ready sticker of one package or one
 * sticker by id. The constructor used picks the mode: a non-null stickerIds sends run down the
 * package branch, otherwise the single-id branch runs. Both branches read a StickerDatabase
 * cursor, close it, then call fetchSticker with forceExtract true.
 */
package com.bradera.sticker;

import android.database.Cursor;

final class ExtractStickerRunnable implements Runnable {
    private String stickerId;
    final StickerStorageManager manager;
    private String packageName;
    private String[] stickerIds;
    private ImageCallback listener;
    private boolean forceExtract;
    private int flags;

    /**
     * Single-id mode: stickerIds stays null, and listener receives the fetch result.
     */
    public ExtractStickerRunnable(StickerStorageManager manager,
                                  String stickerId, ImageCallback listener) {
        this.manager = manager;
        this.stickerId = null;
        this.packageName = null;
        this.stickerIds = null;
        this.listener = null;
        this.forceExtract = false;
        this.flags = 0;
        this.stickerId = stickerId;
        this.listener = listener;
        this.forceExtract = true;
        this.flags = -1;
        String p = " ExtractStickerRunnable2 with stickerId = " + stickerId;
    }

    /**
     * Package mode: listener stays null. The array only has to be non-null, because run fetches
     * the ids found by the ready-sticker query for packageName.
     */
    public ExtractStickerRunnable(StickerStorageManager manager, String[] stickerIds, String packageName) {
        this.manager = manager;
        this.stickerId = null;
        this.packageName = null;
        this.stickerIds = null;
        this.listener = null;
        this.forceExtract = false;
        this.flags = 0;
        this.stickerIds = stickerIds;
        this.packageName = packageName;
        this.listener = null;
        this.forceExtract = true;
        this.flags = 0;
        String p = " ExtractStickerRunnable1 with stickerId = " + stickerIds;
    }

    @Override
    public final void run() {
        if (stickerIds != null) {
            StickerDatabase database = new StickerDatabase(manager.getService());
            Cursor cursor = database.queryReadyStickers(packageName);
            // The array is sized from the row count, so each row fills one slot. With no ready
            // rows the array is empty and nothing is fetched.
            String[] newStickerIds = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                newStickerIds[i] = cursor.getString(cursor.getColumnIndex
                        ("stickerid"));
                i++;
            }
            cursor.close();
            for (String stickerId : newStickerIds) {
                String p = " extractSticker1 with stickerId = " + stickerId;
                manager.fetchSticker(stickerId, this.listener,
                        this.forceExtract);
            }
        } else {
            StickerDatabase database = new StickerDatabase(manager.getService());
            Cursor cursor = database.queryStickerAndCountHit(stickerId);
            if(cursor.moveToFirst()){
                int s = cursor.getColumnIndex("stickerstatus");
                if(s > 0){
                    // The column holds a StickerStatus ordinal, which is used directly as an index
                    // into values().
                    StickerStatus status =  StickerStatus.values()[
                            cursor.getInt(s)];
                    // 正在解压或下载中,不重复处理
                    if(status == StickerStatus.EXTRACTING ||
                            status == StickerStatus.DOWNLOADING){
                        cursor.close();
                        return;
                    }
                }
            }
            // With no row, or with any other status, the fetch goes ahead.
            cursor.close();
            String p = " extractSticker2 with stickerId = " + stickerId;
            manager.fetchSticker(stickerId, this.listener, this.forceExtract);
        }
    }
}
