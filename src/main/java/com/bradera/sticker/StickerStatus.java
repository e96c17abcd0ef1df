package com.bradera.sticker;

/**
 * Defines the status of a Sticker in the storage engine
 *
 */
public enum StickerStatus {
    READY, DOWNLOADING, EXTRACTING, ERROR, NOT_EXTRACTED
}
