/*
 * Runs one ranged fetch of the file described by its RepoUpdateDownloader owner and advances the
 * download kept in the owner's fields: resumeOffset and rangeEnd hold the next inclusive byte
 * range, writtenBytes the bytes counted so far, totalSize the target size and output the open part
 * file. After a successful chunk that leaves bytes outstanding, the task resubmits itself to the
 * service, so one instance walks the whole file. Once writtenBytes reaches totalSize, it closes
 * the stream, moves the part file to its final name and reports the path. A transport failure
 * switches the static sessionToken to the next server host and schedules a retry of the same task.
 */
package com.bradera.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;

/**
 * Keeps no progress of its own; every range and byte count lives in owner, which opens output and
 * sets the first range before submitting this task.
 */
final class RepoChunkTask implements UpdateTask, Runnable {
    final RepoUpdateDownloader owner;
    /**
     * Raised by incrementAttempts and reported by getAttempts; run itself never reads it when
     * deciding whether to retry.
     */
    public int attempts;
    /**
     * Reset whenever a chunk brings data, so getStartTime reports the time of the last progress
     * rather than of creation.
     */
    private long startedAt;
    /**
     * Null until setRequester is called; run dereferences it straight away, so it must be set
     * before the task runs.
     */
    private RestApiClient transport;

    RepoChunkTask(RepoUpdateDownloader repoDownloader) {
        owner = repoDownloader;
        startedAt = System.currentTimeMillis();
        transport = null;
        attempts = 0;
    }

    @Override
    public final void incrementAttempts() {
        attempts++;
    }

    @Override
    public final void setRequester(RestApiClient rc) {
        transport = rc;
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
     * Empty: cancelling leaves the owner's stream, part file and progress fields unchanged.
     */
    @Override
    public final void cancel() {
    }

    @Override
    public final void run() {

        // 16384 bytes per request, the same size the owner used for the first range 0..16383.
        final int ChunkSize = 0x4000;
        String s = "Get byte range: bs=" + String.valueOf(owner.resumeOffset) + ", be=" +
                String.valueOf(owner.rangeEnd)
                + ", size=" + String.valueOf(owner.totalSize)
                + ", mWriten=" + String.valueOf(owner.writtenBytes);

        final int percentage = 100;
        String pesen = "pesen " + (owner.writtenBytes * percentage) / owner.totalSize
                + " mwrite:" + owner.writtenBytes + " mdata:" + owner.totalSize;

        // Before each fetch, update downloads reset the download notifier and theme downloads call
        // pauseDownload with the theme key and id; any other type touches neither.
        if (owner.downloadType.compareTo("update") == 0) {
            owner.service.resetDownloadNotifier();
        } else if (owner.downloadType.compareTo("theme") == 0) {
            owner.service.pauseDownload(owner.themeKey, owner.themeId);
        }

        // Requests the inclusive range resumeOffset..rangeEnd into owner.output, using the static
        // token shared by all RepoUpdateDownloader instances; result.pageIndex is then treated as
        // the number of bytes written.
        ApiResult result = transport.fetchRepoToFile(RepoUpdateDownloader.sessionToken, owner.fileName, owner.resumeOffset, owner.rangeEnd, owner.output);
        s = "Chunksize: " + String.valueOf(result.pageIndex);

        if (result.isSuccess()) {
            startedAt = System.currentTimeMillis();
            // Only a positive byte count adds to progress; a zero or negative count still leads to
            // the next range below.
            if (result.pageIndex > 0) {
                owner.writtenBytes += result.pageIndex;
            }
            if (owner.writtenBytes < owner.totalSize) {
                // The next range starts just after the last requested byte. For totalSize 40000:
                // after 0..16383 the range becomes 16384..32767, then with 7232 bytes left it is
                // clamped to 32768..39999.
                owner.resumeOffset = owner.rangeEnd + 1;
                owner.rangeEnd = owner.resumeOffset + ((owner.totalSize - owner.writtenBytes > ChunkSize) ? ChunkSize :
                        (owner.totalSize - owner.writtenBytes)) - 1;
                // Returns without closing output, because the resubmitted task keeps appending to
                // the same stream.
                owner.service.submitTask(this);
                result.clear();
                return;
            }
            //otherwise the file is complete, do the wrap-up
            String testExistOff = "byte wtitten: " + owner.writtenBytes + " mdatafile current size:" + owner.targetFile.length();
            File targetAfterExist = null;
            // Wrap-up: the stream is flushed and closed before the rename, so the complete part
            // file is on disk first; an existing file at the checked path is deleted beforehand.
            try {
                owner.output.flush();
                owner.output.close();
                if (owner.downloadType.compareTo("update") == 0) {
                    targetAfterExist = new File(RepoUpdateDownloader.storageDir + "/update/CatfishClient-release.apk");
                } else if (owner.downloadType.compareTo("theme") == 0) {
                    targetAfterExist = new File(RepoUpdateDownloader.storageDir + "/update/Theme_" + owner.themeId + ".apk");
                }
                if (targetAfterExist.exists()) {
                    targetAfterExist.delete();
                }

                // Update packages get the fixed release APK name under storageDir/update, and
                // theme packages get Theme_<themeId>_<fileName>.apk.
                if (owner.downloadType.compareTo("update") == 0) {
                    owner.targetFile.renameTo(new File(RepoUpdateDownloader.storageDir + "/update/CatfishClient-release.apk"));
                } else if (owner.downloadType.compareTo("theme") == 0) {
                    owner.targetFile.renameTo(new File(RepoUpdateDownloader.storageDir + "/update/Theme_" + owner.themeId + "_" + owner.fileName + ".apk"));
                }
            } catch (IOException e) {
                // An IOException while flushing, closing or renaming reports an update failure,
                // makes a second attempt at closing with its errors ignored, drops the owner's
                // buffer and returns without announcing a ready file.
                owner.service.notifyUpdateFailure();
                try{
                    owner.output.flush();
                    owner.output.close();
                } catch (IOException e1) {

                }
                owner.buffer = null;
                result.clear();
                return;
            }
            if (owner.downloadType.compareTo("update") == 0) {
                // Update downloads report the path under packageTag. Theme downloads report it
                // under themeKey and also store the final path in private SharedPreferences under
                // that key; commit writes it synchronously.
                owner.service.notifyDownloadReady(owner.packageTag, RepoUpdateDownloader.storageDir + "/update/CatfishClient-release.apk", owner.downloadType);
            } else if (owner.downloadType.compareTo("theme") == 0) {
                owner.service.notifyDownloadReady(owner.themeKey, RepoUpdateDownloader.storageDir + "/update/Theme_" + owner.themeId + "_" + owner.fileName + ".apk", owner.downloadType);
                SharedPreferences.Editor sPrefEditor = owner.service.getSharedPreferences("com.bradera.preference", Context.MODE_PRIVATE).edit();
                sPrefEditor.putString(owner.themeKey, RepoUpdateDownloader.storageDir + "/update/Theme_" + owner.themeId + "_" + owner.fileName + ".apk").commit();
            }
        } else {
            // A transport-level failure can still have delivered some bytes, which are counted
            // before the retry.
            if (result.isFailure()) {
                if (result.pageIndex > 0) {
                    startedAt = System.currentTimeMillis();
                    owner.writtenBytes += result.pageIndex;
                    if (owner.writtenBytes < owner.totalSize) {
                        // Unlike the success path, the retry resumes at writtenBytes and requests
                        // a full chunk without clamping to totalSize. For example, 20000 of 40000
                        // written gives 20000..36383.
                        owner.resumeOffset = owner.writtenBytes;
                        owner.rangeEnd = owner.writtenBytes + ChunkSize - 1;
                    } else {
                        //otherwise the file is complete, do the wrap-up
                        String testExistOff = "byte wtitten: " + owner.writtenBytes + " mdatafile current size:" + owner.targetFile.length();
                        // The same wrap-up as on the success path, reached when a failed fetch
                        // still delivered the last bytes.
                        File targetAfterExist = null;
                        try {
                            owner.output.flush();
                            owner.output.close();
                            if (owner.downloadType.compareTo("update") == 0) {
                                targetAfterExist = new File(RepoUpdateDownloader.storageDir + "/update/CatfishClient-release.apk");
                            } else if (owner.downloadType.compareTo("theme") == 0) {
                                targetAfterExist = new File(RepoUpdateDownloader.storageDir + "/update/Theme_" + owner.themeId + ".apk");
                            }
                            if (targetAfterExist.exists()) {
                                targetAfterExist.delete();
                            }

                            if (owner.downloadType.compareTo("update") == 0) {
                                owner.targetFile.renameTo(new File(RepoUpdateDownloader.storageDir + "/update/CatfishClient-release.apk"));
                            } else if (owner.downloadType.compareTo("theme") == 0) {
                                owner.targetFile.renameTo(new File(RepoUpdateDownloader.storageDir + "/update/Theme_" + owner.themeId + "_" + owner.fileName + ".apk"));
                            }
                        } catch (IOException e) {
                            owner.service.notifyUpdateFailure();
                            try{
                                owner.output.flush();
                                owner.output.close();
                            } catch (IOException e1) {

                            }
                            owner.buffer = null;
                            result.clear();
                            return;
                        }
                        if (owner.downloadType.compareTo("update") == 0) {
                            owner.service.notifyDownloadReady(owner.packageTag, RepoUpdateDownloader.storageDir + "/update/CatfishClient-release.apk", owner.downloadType);
                        } else if (owner.downloadType.compareTo("theme") == 0) {
                            owner.service.notifyDownloadReady(owner.themeKey, RepoUpdateDownloader.storageDir + "/update/Theme_" + owner.themeId + "_" + owner.fileName + ".apk", owner.downloadType);
                            SharedPreferences.Editor sPrefEditor = owner.service.getSharedPreferences("com.bradera.preference", Context.MODE_PRIVATE).edit();
                            sPrefEditor.putString(owner.themeKey, RepoUpdateDownloader.storageDir + "/update/Theme_" + owner.themeId + "_" + owner.fileName + ".apk").commit();
                        }
                        result.clear();
                        return;
                    }
                }
                // Any failure that leaves bytes outstanding switches to the next server host and
                // reschedules this same task with delay 0; output stays open for it.
                RepoUpdateDownloader.sessionToken = CatfishService.nextServerHost();
                owner.service.scheduleRetry(this, 0);

                result.clear();
                return;
            } else {
                // Any other result ends the download: theme downloads resume their notifier, all
                // others close it, and the part file is deleted before the common exit below
                // closes the stream.
                if (owner.downloadType.compareTo("theme") == 0) {
                    owner.service.resumeDownloadNotifier();
                } else {
                    owner.service.closeDownloadNotifier();
                }
                owner.targetFile.delete();
            }
        }
        // Common exit for a completed or dropped download: the stream is closed with errors
        // ignored, the owner's buffer is released and the result is cleared.
        try {
            owner.output.flush();
            owner.output.close();
        } catch (IOException e) {
        }
        owner.buffer = null;
        result.clear();
        return;
    }

}
