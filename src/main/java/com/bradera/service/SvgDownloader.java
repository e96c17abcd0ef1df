/*
 * Fetches either a repository's SVG item list or one SVG item. In list mode (singleItemKey null),
 * run queries the repository, raises the static pendingCount once per listed item and submits an
 * SvgItemDownloadExecutor for each. In item mode, it checks the file name, opens the file under
 * tempDir and submits an SvgChunkTask. Finished items return through recordResult, which appends
 * to three static parallel lists and, once pendingCount falls to zero, posts an SvgListRefresher
 * that stores them and reloads the frame list.
 */
package com.bradera.service;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Downloads either the SVG item list of a repository or a single SVG item into the
 * temp directory; downloaded items are recorded in the database.
 */
public final class SvgDownloader implements UpdateTask, Runnable {

    /**
     * Every item file must resolve to a path inside this directory; isInsideTempDir enforces that.
     */
    public static final String tempDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dkm.imes/tempelan";
    /**
     * Static, so the count and the three lists are shared by every downloader instance. The lists
     * hold Strings at matching indices and are drained together by SvgListRefresher.
     */
    public static int pendingCount = 0;
    public static ArrayList pendingNames = new ArrayList(), pendingCodes = new ArrayList(), pendingRepos = new ArrayList();
    CatfishService service = null;
    String sessionToken = null;
    private String label = null, cachePath = null, remoteKey = null, localKey = null,
            mediaType = null;
    private long rangeStart = 0, rangeEnd = 0, bytesDone = 0;
    /**
     * url holds the constructor's itemTag and repo its itemUrl; item mode passes both unchanged to
     * SvgChunkTask.
     */
    private String repoName = null, codeName = null, itemKind = null, url = null, repo = null;
    private int totalSize = 0, progress = 0, requestedSize = 0;
    private byte[] chunkBuffer = null;
    private File localFile = null;
    private String fileName = null;
    private FileOutputStream outputStream = null;
    private ServiceCallback listener = null;
    /**
     * A non-null key selects item mode in run; null selects list mode.
     */
    private String singleItemKey = null;
    private int bytesWritten = 0, chunkEnd = 0;
    private long startedAt = 0;
    public int attempts = 0;
    private RestApiClient transport = null;

    /**
     * Only stores its arguments; nothing is read or written until run.
     */
    public SvgDownloader(CatfishService service, String sessionToken, String itemTag,
                         String itemKey, String itemUrl, int itemSize, String itemName,
                         ServiceCallback cl) {
        this.sessionToken = sessionToken;
        this.service = service;
        url = itemTag;
        singleItemKey = itemKey;
        repo = itemUrl;
        requestedSize = itemSize;
        fileName = itemName;
        listener = cl;
        startedAt = System.currentTimeMillis();

    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first; a name
     * like "../x.svg" lands outside and fails. Adding the separator rejects tempDir itself and any
     * sibling directory whose name merely starts with the same characters. Any IOException counts
     * as outside.
     */
    private static boolean isInsideTempDir(File file) {
        try {
            String base = new File(tempDir).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Clamped at zero so extra decrements cannot make the count negative; it posts no refresh.
     */
    public static void decrementPending() {
        --pendingCount;
        if (pendingCount < 0) {
            pendingCount = 0;
        }
    }

    @Override
    public final void incrementAttempts() {
        attempts++;
    }

    @Override
    public final void setRequester(RestApiClient rc) {
        transport = rc;
    }

    /**
     * The three lists are always appended together to keep their indices aligned. Example: a
     * listed repository with 3 items raises the count to 3, and the third recordResult brings it
     * to 0 and posts the refresh. Items dropped through decrementPending lower the count but post
     * nothing. The listener is finished at most once.
     */
    public final void recordResult(final String fileName, final String fileCode, final String repoName) {
        pendingNames.add(fileName);
        pendingCodes.add(fileCode);
        pendingRepos.add(repoName);
        --pendingCount;
        if (pendingCount < 0) {
            pendingCount = 0;
        }
        if (pendingCount <= 0) {
            service.postToDbHandler(new SvgListRefresher(this));
        }
        if (listener != null && !listener.isFinished()) {
            listener.finish();
        }
    }

    @Override

    public final int getAttempts() {

        return attempts;
    }

    @Override
    public final long getStartTime() {
        return startedAt;
    }

    /**
     * Empty: cancelling leaves any submitted chunk or item tasks running.
     */
    @Override
    public final void cancel() {

    }

    /**
     * With a single item key, downloads that one item to a file through a chunk task;
     * otherwise retrieves the item list of the repository and starts a download per item.
     */
    @Override
    public final void run() {
        ApiResult result = null;

        if (singleItemKey != null) {
            final String extStorageState = Environment.getExternalStorageState();
            if (!extStorageState.equals(Environment.
                    MEDIA_MOUNTED)) {
                String st = String.
                        format("GET SVG ITEM: media not mounted in is state: %s:DROP !!!", extStorageState);
                Log.e("SvgItemDownloadExecutor", st);
            } else {
                // Rejects a null name or one escaping tempDir before any directory or file is
                // created.
                if (fileName == null || !isInsideTempDir(new File(tempDir + "/" + fileName))) {
                    Log.e("SvgItemDownloadExecutor", "GET SVG ITEM: Invalid file name.");
                    return;
                }
                File parentDirs = new File(tempDir + "/" + fileName).getParentFile();
                if (!parentDirs.exists()) {
                    if (!parentDirs.mkdirs()) {
                        Log.e("SvgItemDownloadExecutor", "GET SVG ITEM: Path to file could not be created.");
                        return;
                    }
                }

                // A chunk task is submitted only for a positive size; with zero, the file is
                // created empty and the item is neither downloaded nor recorded.
                totalSize = requestedSize;
                chunkEnd = 64 * 256 - 1;
                try {
                    // Opened without append, so an existing file of the same name is truncated.
                    outputStream = new FileOutputStream(tempDir + "/" + fileName);
                    if (requestedSize > 0) {
                        SvgChunkTask downloadExecutor = new SvgChunkTask(this, fileName, url, repo, totalSize, outputStream);
                        service.submitTask(downloadExecutor);
                    }

                } catch (Exception e) {
                    String s = "GET SINGLE SVG: " + e.toString();
                    Log.e("SvgItemDownloadExecutor", s);
                }
            }

        } else {
            // List mode: a failure switches host and reschedules, while a not-found result ends
            // quietly.
            result = transport.getRepo(sessionToken, url);
            if (result.isFailure()) {
                sessionToken = CatfishService.nextServerHost();
                service.scheduleRetry(this, 0);
                result.clear();
            } else if (result.isNotFound()) {
                result.clear();
            } else if (result.isSuccess()) {
                // files, contacts and pools are read as parallel lists by index. The count is
                // raised before each submit, so a fast item cannot bring it to zero while later
                // items are still unsubmitted.
                for (int i = 0; i < result.files.size(); ++i) {
                    ++pendingCount;
                    SvgItemDownloadExecutor itemLoader = new SvgItemDownloadExecutor(this,
                            (String) result.files.get(i),
                            (String) result.contacts.get(i),
                            (String) result.pools.get(i));

                    service.submitTask(itemLoader);
                }
            } else {

                String s = "GET SVG LIST: ERROR: DROP !!!";
                Log.e("SvgItemDownloadExecutor", s);
                result.clear();
            }
        }
    }
}
