/*
 * Holds one message id and sequence pair queued for acknowledgement.
 */
package com.bradera.service;

public final class MessageRef {
    public String messageId = null;
    public long   sequence = 0;
}
