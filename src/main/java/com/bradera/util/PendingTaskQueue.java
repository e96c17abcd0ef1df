/*
 * Queues owner ids awaiting a profile photo download, each paired with a TaskEntry that holds a
 * deadline and an attempt count. pendingNames and pendingTasks are parallel lists that every
 * change updates at the same index, and tracker keeps entries across pushes so attempts can be
 * counted. Both execute methods pop the head only once its deadline has passed and submit a
 * PhotoDownloader to the service, passing 2 as submitTask's second argument. Every public method
 * is synchronized on the queue.
 */
package com.bradera.util;

import com.bradera.service.CatfishService;
import com.bradera.service.PhotoDownloader;

import java.util.ArrayList;
import java.util.HashMap;

public final class PendingTaskQueue {

    private volatile ArrayList pendingNames = new ArrayList<String>();
    private volatile ArrayList pendingTasks = new ArrayList<TaskEntry>();
    private volatile HashMap tracker = new HashMap<String, TaskEntry>();

    private static PhotoDownloader createDownloadTask(CatfishService catfishService, String ownerId) {
        return new PhotoDownloader(catfishService, CatfishService.nextServerHost(), CatfishService.getCatfishId(), ownerId, (byte) 0);
    }

    private synchronized boolean isEmpty() {
        return (pendingNames.size() <= 0);
    }

    /**
     * Only the head is checked, so a due entry behind one not yet due waits. Callers hold the
     * queue lock, which covers the check and both removals.
     */
    private String popPending() {
        if (isEmpty()) {
            return null;
        } else {
            String ownerId = (String) pendingNames.get(0);
            TaskEntry entry = (TaskEntry) pendingTasks.get(0);
            if (System.currentTimeMillis() >= entry.deadline) {
                pendingTasks.remove(0);
                pendingNames.remove(0);
                String mf = "Pop from pending list: " + ownerId;
                return ownerId;
            } else {
                String mf = "No pending task in deadline: count=" + pendingTasks.size();
                return null;
            }
        }
    }

    public final synchronized void executeByService(CatfishService catfishService) {
        String ownerId = popPending();
        if (ownerId != null) {
            String mf = "Excute by Service: Download photo profile for " + ownerId;
            catfishService.submitTask(createDownloadTask(catfishService, ownerId), 2);
        }
    }

    public final synchronized void removePending(String ownerId) {
        if (pendingNames.contains(ownerId)) {
            String mf = "Remove from pending list: " + ownerId;
            int idx = pendingNames.indexOf(ownerId);
            pendingNames.remove(idx);
            pendingTasks.remove(idx);
        }
    }

    public final synchronized void executeByDownloader(CatfishService catfishService) {
        String ownerId = popPending();
        if (ownerId != null) {
            String mf = "Excute by Downloader: Download photo profile for " + ownerId;
            catfishService.submitTask(createDownloadTask(catfishService, ownerId), 2);
        }
    }

    public final synchronized void pushPending(String ownerId) {
        // An id already queued is ignored, with no change to its attempts.
        if (pendingNames.contains(ownerId)) {
            String mf = "Already in pending list: " + ownerId;
        } else {
            TaskEntry entry = null;
            if (tracker.containsKey(ownerId)) {
                entry = (TaskEntry) tracker.get(ownerId);
                entry.attempts++;
                // Each re-push adds an attempt and moves the deadline five minutes past now.
                entry.deadline = System.currentTimeMillis() + 5 * 60 * 1000;
                String mf = "Task " + ownerId + " is EXISTS in tracker.";
            } else {
                entry = new TaskEntry(this, ownerId);
                tracker.put(ownerId, entry);
                String mf = "Task " + ownerId + " is CREATED.";
            }

            // Example: the first push creates attempts 0 and queues; a re-push after it leaves the
            // list makes 1 and queues; the next makes 2, so the id is dropped and its tracker
            // entry removed, and a later push starts again at 0.
            if (entry.attempts < 2) {
                pendingTasks.add(entry);
                pendingNames.add(ownerId);
                String mf = "Push to pending list: " + ownerId;
            } else {
                String mf = "Pending is reach maximum time: DROP: " + ownerId;
                removeTracker(ownerId);
            }
        }
    }

    public final synchronized void removeTracker(String ownerId) {
        if (tracker.containsKey(ownerId)) {
            tracker.remove(ownerId);
        }
    }

}
