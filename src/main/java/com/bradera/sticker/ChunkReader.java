/*
 * Fetches a sticker package from the server in byte ranges for a PackageDownloader, reading and
 * advancing the owner's rangeStart, rangeEnd, writtenSize and totalSize. Each run asks the
 * RestApiClient given by setRequester for one range, adds result.pageIndex to writtenSize and
 * resubmits itself to the owner's service until totalSize is reached. It then queues an id-only
 * WriteChunkRunnable and calls owner.startDownload. The static chunkSize and sessionToken are
 * shared with every download, and lastActive, reported by getStartTime, is refreshed whenever
 * bytes arrive.
 */
package com.bradera.sticker;

import com.bradera.event.StorageUtil;
import com.bradera.event.WriteChunkRunnable;
import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

final class ChunkReader implements UpdateTask, Runnable {
    final PackageDownloader owner;

    ChunkReader(PackageDownloader pkg) {

        this.owner = pkg;
        this.lastActive = System.currentTimeMillis();
        this.mClient = null;
        this.attempts = 0;

    }

    @Override
    public final void incrementAttempts() {

        attempts++;

    }

    /**
     * Must be called before run, which uses mClient without a null check.
     */
    @Override
    public final void setRequester(RestApiClient pAuth) {

        this.mClient = pAuth;

    }

    @Override
    public final int getAttempts() {
        return this.attempts;
    }

    @Override
    public final long getStartTime() {
        return this.lastActive;
    }

    /**
     * Drops the sticker's waiting-listener list from the shared cache and nothing else.
     */
    @Override
    public final void cancel() {
        PackageDownloader.removeFromCache(owner.mItem.stickerId);
    }

    @Override
    public final void run() {

        String message = "Get byte range: " + "bs=" + String.valueOf(owner.rangeStart) + ", be=" + String.valueOf(owner.rangeEnd)
                + ", size=" + String.valueOf(owner.totalSize) + ", mWriten=" + String.valueOf(owner.writtenSize);

        // The host comes from the static sessionToken, and the range runs from rangeStart to
        // rangeEnd, where rangeEnd is start plus size minus one.
        ApiResult result = mClient.getSticker(PackageDownloader.sessionToken, owner.mItem.stickerId, owner.rangeStart, owner.rangeEnd);

        message = "Chunksize: " + String.valueOf(result.pageIndex);

        if(result.isSuccess()) {

            lastActive = System.currentTimeMillis();

            // A pageIndex of zero or less leaves writtenSize unchanged, so the next range starts
            // at the same offset.
            if(result.pageIndex>0) {
                owner.writtenSize += result.pageIndex;
            }

            if(owner.writtenSize< owner.totalSize) {

                // The next range starts right after the bytes written so far, e.g. with
                // writtenSize 16384 and a grown chunkSize of 32768 the request covers 16384 to
                // 49151.
                PackageDownloader.chunkSize = RestApiClient.growChunkSize(PackageDownloader.chunkSize);

                owner.rangeStart = owner.writtenSize;
                owner.rangeEnd = owner.rangeStart + PackageDownloader.chunkSize - 1;

                // The same instance is resubmitted, so attempts and lastActive carry over from
                // chunk to chunk.
                owner.service.submitTask(this);
                result.clear();
                return;

            }
            else {

                // The id-only WriteChunkRunnable is queued before startDownload, matching the
                // order used by PackageDownloader's asset path.
                StorageUtil.enqueue(new WriteChunkRunnable(owner.mItem.stickerId));

                owner.startDownload();

            }

        }
        else if(result.isFailure()) {

            // A failed result that still delivered bytes counts as progress. The next range starts
            // after those bytes, and chunkSize is left as it is.
            if(result.pageIndex>0) {

                lastActive = System.currentTimeMillis();

                owner.writtenSize = owner.writtenSize + result.pageIndex;

                if(owner.writtenSize< owner.totalSize) {


                    owner.rangeStart = owner.writtenSize;
                    owner.rangeEnd = owner.writtenSize + PackageDownloader.chunkSize - 1;

                    owner.service.submitTask(this);
                    result.clear();
                    return;

                }
                else {

                    StorageUtil.enqueue(new WriteChunkRunnable(owner.mItem.stickerId));

                    owner.startDownload();

                    result.clear();
                    return;

                }

            }

            // Nothing arrived, so chunkSize goes through computeChunkSize and sessionToken
            // switches to CatfishService.nextServerHost before the retry is scheduled. Because
            // both values are static, this changes the size and host for every download.
            PackageDownloader.chunkSize = RestApiClient.computeChunkSize(PackageDownloader.chunkSize);

            PackageDownloader.sessionToken = CatfishService.nextServerHost();

            owner.service.scheduleRetry(this, 0);

            result.clear();
            return;

        }
        else {
            // Any result that is neither success nor failure drops the waiting listeners without
            // notifying them.
            PackageDownloader.removeFromCache(owner.mItem.stickerId);
        }

        // Reached only after a finished successful download or an unrecognized result; every other
        // branch has already returned.
        owner.buffer = null;

        result.clear();

    }

    private RestApiClient mClient;
    private long lastActive;

    /**
     * Raised by incrementAttempts; nothing in this class resets it.
     */
    public int attempts;

}
