package com.bradera.sticker;

/**
 * Sticker download task type
 */
public enum StickerTaskType {
    DOWNLOAD_STICKER_PACKAGE, DOWNLOAD_STICKER
}
