package com.bradera.sticker;

import com.bradera.service.CatfishService;

/**
 * Requests sticker metadata
 */
public final class StickerRequests {

    /**
     * Gets a sticker from the metadata storage. Response is returned to the client via the given ImageCallback
     */
    public static void getSticker(ImageCallback client, String stickerId) {
        String logMsg = " getSticker with id = " + stickerId;
        CatfishService.getInstance();
        CatfishService.postToDbHandler(new StickerDatabaseExecutor(client, TaskType.GET_STICKER, stickerId));
    }
}
