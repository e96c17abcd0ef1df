package com.bradera.sticker;

/**
 * Defines Sticker package types
 */
public enum PackageType {
    FREE, PAID, BUILT_IN
}
