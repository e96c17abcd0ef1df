/*
 * A checked exception with no fields; the storage tasks catch it and report an empty result.
 */
package com.bradera.event;

public final class StorageException extends Exception {
}
