/*
 * BackgroundTask lifecycle; execute accepts only PENDING, the handler sets FINISHED.
 */
package com.bradera.util;

public enum Status {
    PENDING,
    RUNNING,
    FINISHED
}
