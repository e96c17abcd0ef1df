/*
 * Contract for an item that exposes a start time, a name, a readiness check and cancel.
 */
package com.bradera.service;

public interface StatusSource
{
    long getStartTime();
    void cancel();
    boolean isReady();
    String getName();
}
