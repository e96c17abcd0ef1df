/*
 * Prepares a chunked download of an update or theme package. run checks that external storage is
 * mounted, creates the update directory, asks the repository for the file size and, for update
 * downloads, continues an existing part file. It then opens the part file and hands the transfer
 * to a RepoChunkTask, which reads and writes the package-private fields below as the download's
 * shared state. Transport failures switch the static sessionToken to the next server host and
 * reschedule this task; a missing file is rescheduled on the same host.
 */
package com.bradera.service;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Downloads an application update or a theme package in chunks to external storage.
 */
public final class RepoUpdateDownloader implements UpdateTask, Runnable {

    /**
     * Static, so every downloader and every RepoChunkTask share one token; a host switch made by
     * any download, or a new constructor call, changes it for all.
     */
    static String sessionToken = null;
    /**
     * Root under external storage; part files and finished packages are both placed in its update
     * subdirectory.
     */
    public static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dkm.imes";
    CatfishService service = null;

    String fileName = null;
    private Context context;

    /**
     * totalSize comes from the repository info call. writtenBytes counts bytes already in the part
     * file. resumeOffset and rangeEnd form the inclusive byte range of the next fetch, all updated
     * by RepoChunkTask.
     */
    int totalSize = 0;
    int writtenBytes = 0;
    byte[] buffer = null;
    FileOutputStream output = null;
    File targetFile = null;
    int resumeOffset = 0;
    int rangeEnd = 0;
    private long startTime = 0;
    String themeKey = null;
    private String tempPath = null;
    String downloadType = null, themeId = null;
    /**
     * True only when an existing partial update file is being continued; it selects append mode
     * when the stream is opened.
     */
    private boolean resumable = false;
    String packageTag = "package:com.bradera".toString();
    private RestApiClient transport = null;

    /**
     * Attempt counter behind incrementAttempts and getAttempts.
     */
    public int callCount = 0;
    public ServiceCallback listener = null;

    /**
     * constructor for resumable download
     * @param type package type, i.e. "update" or "theme"
     */
    public RepoUpdateDownloader(CatfishService service, String sessionToken, final String fileName, Context mContext, String type, String idTheme, String key) {
        context = mContext;
        this.service = service;
        // Assigns the static field, so creating a downloader replaces the token used by downloads
        // already running.
        this.sessionToken = sessionToken;
        this.fileName = fileName;
        this.downloadType = type;
        themeId = idTheme;
        themeKey = key;
        startTime = System.currentTimeMillis();
        final String s = "op:" + type;
        // Only "update" and "theme" get a part-file path: a hidden .part name for updates and one
        // per theme id for themes.
        if (type.compareTo("update") == 0) {
            tempPath = storageDir + "/update/.CatfishClient-release.apk.part";
        } else if (type.compareTo("theme") == 0) {
            tempPath = storageDir + "/update/Theme_" + themeId + ".apk.part";
        }
        // targetFile is the part file, not the finished package; RepoChunkTask renames it once all
        // bytes are written.
        targetFile = new File(tempPath);
    }

    @Override
    public final void incrementAttempts() {
        callCount++;
    }

    @Override
    public final void setRequester(RestApiClient rc) {
        transport = rc;
    }

    @Override
    public final int getAttempts() {

        return callCount;
    }

    @Override
    public final long getStartTime() {
        return startTime;
    }

    /**
     * Empty: cancelling does not stop a chunk task that is already submitted.
     */
    @Override
    public final void cancel() {

    }

    @Override
    public final void run() {
        final int ChunkSize = 0x4000;
        // If storage is not mounted, the download is logged and dropped with no retry or
        // notification.
        String extStorageState = Environment.getExternalStorageState();
        if (!extStorageState.equals(Environment.
                MEDIA_MOUNTED)) {
            String st = String.
                    format("REPO RECEIVE: media not mounted in is state: %s:DROP !!!", extStorageState);
            Log.e("RepoDloadExecutor", st);
        } else {
            /**
             * start download, follow resumable repo protocol
             * instruction: step 1: repo info to retrieve file size
             *              step 2: download the part file from range 0 --> file size # on sdcard
             *              step 3: rename the part file to the filename
             */
            File parentDirs = targetFile.getParentFile();
            // A directory that cannot be created also drops the download without a retry.
            if (!parentDirs.exists()) {
                if (!parentDirs.mkdirs()) {
                    Log.e("RepoDloadExecutor", "REPO  RECEIVE: Path to file could not be created.");
                    return;
                }
            }

            // The info call supplies the file size. A failure switches host and retries, a
            // not-found result retries on the same host, and any other non-success result is
            // dropped below.
            ApiResult result = transport.getRepoInfo2(sessionToken, fileName);
            if (result.isFailure()) {
                sessionToken = CatfishService.nextServerHost();
                service.scheduleRetry(this, 0);
                result.clear();
                return;
            } else if (result.isNotFound()) {
                service.scheduleRetry(this, 0);
                result.clear();
                return;
            }
            if (!result.isSuccess()) {
                String s = "VBCAST RECEIVE: ERROR: DROP !!!";
                Log.e("RepoDloadExecutor", s);

                if (downloadType.compareTo("theme") == 0) {
                    service.resumeDownloadNotifier();
                } else {
                    service.closeDownloadNotifier();
                }
                result.clear();
                return;
            }
            // Size taken from result.ackCount; a fresh download starts with the range 0..16383.
            totalSize = result.ackCount; //store size as acquired by repo call
            rangeEnd = ChunkSize - 1;
            if (downloadType.compareTo("update") == 0) {
                // Only update downloads resume. For example, a 10000-byte part file of a
                // 40000-byte package gives resumeOffset = writtenBytes = 10000 and rangeEnd =
                // 10000 + 16384 - 1 = 26383. A part file at or above totalSize is deleted, and the
                // download restarts from byte 0.
                if (targetFile.exists()) {
                    String s = "file:" + tempPath + " exist n size:" + (int) targetFile.length();
                    if ((int) targetFile.length() > 0) {
                        if (targetFile.length() < totalSize) {
                            resumeOffset = (int) targetFile.length();
                            writtenBytes = resumeOffset;
                            s = "byte startnya: " + writtenBytes + " mdatafile current size:" + targetFile.length();
                            rangeEnd = resumeOffset + ((totalSize - writtenBytes > ChunkSize) ? ChunkSize :
                                    (totalSize - writtenBytes)) - 1;
                            resumable = true;
                        } else {
                            Log.e("RepoDloadExecutor", "ERROR DOWNLOAD FILE SIZE IS NOT MATCH");
                            //delete this part file because this part file has extra block byte
                            targetFile.delete();
                        }
                    }
                } else {
                    //karna di bawahnya targetfile rename menjadi tidak update lagi
                    if (new File(storageDir + "/update/CatfishClient-release.apk").exists()) {
                        // With no part file, an update APK that is already finished is reported
                        // ready instead of being downloaded again.
                        service.notifyDownloadReady(packageTag, storageDir + "/update/CatfishClient-release.apk", downloadType);
                        return;
                    }
                }
            }

            try {
                // Append mode is used only when resuming. Otherwise an existing part file,
                // including any theme part file, is truncated, which matches resumeOffset and
                // writtenBytes still being 0.
                output = new FileOutputStream(targetFile, resumable); //flag apppend

                // The chunk task is given this instance as its shared state and is queued on the
                // service rather than run inline.
                RepoChunkTask downloadExecutor = new RepoChunkTask(this);
                service.submitTask(downloadExecutor);
            } catch (FileNotFoundException e) {
                String s = "REPO RECEIVE: " + e.toString();
                Log.e("RepoDloadExecutor", s);
                return;
            }

            return;
        }
        return;
    }

}
