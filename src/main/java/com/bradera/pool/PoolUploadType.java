/*
 * Upload kinds, matched by ordinal, so their order must stay fixed.
 */
package com.bradera.pool;

public enum  PoolUploadType {
    FILE,
    VOICE,
    IMAGE,
    TOPIC_IMAGE,
    TOPIC_ATTACH,
    FRIEND_PP,
    VIDEO,
    LONG_MESSAGE
}
