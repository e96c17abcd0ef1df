package com.bradera.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool threads of BackgroundTask "BackgroundTask #1", "#2", ...
 */
final class BackgroundThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "BackgroundTask #" + this.count.getAndIncrement());
    }
}
