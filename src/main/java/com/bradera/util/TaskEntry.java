/*
 * One queued download: owner id, a deadline five minutes after creation in epoch milliseconds, and
 * the re-push count starting at 0.
 */
package com.bradera.util;

final class TaskEntry {
    final PendingTaskQueue owner;
    public String name;
    public long deadline;
    public int attempts;

    public TaskEntry(PendingTaskQueue owner, String name) {
        this.owner = owner;
        this.name = name;
        this.deadline = System.currentTimeMillis() + 5 * 60 * 1000;
        this.attempts = 0;
    }
}
