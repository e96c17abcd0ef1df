package com.bradera.sticker;

/**
 * Defines Sticker image format types
 */
public enum ImageFormat {
    FORMAT_BITMAP, FORMAT_SVG
}
