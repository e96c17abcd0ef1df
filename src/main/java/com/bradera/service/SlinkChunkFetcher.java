/*
 * Downloads one slink file chunk by chunk for a SlinkDataDownloader, reading and updating the byte
 * counters, range and stream held on that owner. Each run first checks that the owner's download
 * lock is still held under its id. It then requests the inclusive byte range rangeStart..rangeEnd
 * into the owner's open stream and either reschedules itself for the next range, finishes the
 * download or drops it. Finishing posts a SlinkMediaOpener to the DB handler, releases the lock,
 * calls delete for the slink key, tells the service the slink is ready and calls onDone on a live
 * conversation.
 */
package com.bradera.service;

import android.util.Log;

import com.bradera.util.LockManager;

import java.io.IOException;

final class SlinkChunkFetcher implements UpdateTask, Runnable {

  /**
   * Reset whenever a chunk delivers bytes, so getStartTime reports the time of the last progress
   * rather than the time of creation.
   */
  private long startTime;
  public int attempts;
  private RestApiClient session;

  final SlinkDataDownloader owner;

  SlinkChunkFetcher(SlinkDataDownloader owner) {
    this.owner = owner;
    this.startTime = System.currentTimeMillis();
    this.session = null;
    this.attempts = 0;
  }

  @Override
  public final void incrementAttempts() {
    this.attempts = this.attempts + 1;
  }

  @Override
  public final void setRequester(RestApiClient session) {
    this.session = session;
  }

  @Override
  public final int getAttempts() {
    return this.attempts;
  }

  @Override
  public final long getStartTime() {
    return this.startTime;
  }

  /**
   * Called when the service gives up on this task: it releases the lock, calls delete for the
   * slink key and closes the partly written stream.
   */
  @Override
  public final void cancel() {
    String pesen="Slink (" + this.owner.slinkKey + ") Data Download: DROP BY SERVICE";
    LockManager.release(this.owner.lockName);
    this.owner.delete(this.owner.slinkKey);
    try {
      this.owner.outputStream.flush();
      this.owner.outputStream.close();
    } catch (IOException e) {
    }
  }

  @Override
  public final void run() {
    final boolean isHeld = LockManager.isLocked(this.owner.lockName);
    if(isHeld) {
      final boolean isOwnedBy = LockManager.isHeldBy(this.owner.lockName, this.owner.lockId);
      // The lock was taken again under another id, so this run releases it and closes its stream
      // instead of writing.
      if(!isOwnedBy) {
        LockManager.release(this.owner.lockName);
        try {
          this.owner.outputStream.flush();
          this.owner.outputStream.close();
        } catch (IOException e) {
        }
      } else {
        String pesen="Get byte range: bs=" + String.valueOf(this.owner.rangeStart) +
                      ", be=" + String.valueOf(this.owner.rangeEnd) +
                      ", size=" + String.valueOf(this.owner.totalSize) +
                      ", mWriten=" + String.valueOf(this.owner.bytesWritten);
        final ApiResult dataSet = this.session.getUserDataLink(this.owner.senderPin, // source pin
                                              this.owner.recipientPin, // recipient pin
                                              this.owner.slinkKey,
                                              this.owner.rangeStart,
                                              this.owner.rangeEnd,
                                              this.owner.outputStream);
        // Percent is taken from the bytes counted before this chunk is added. Long arithmetic
        // keeps bytesWritten*100 from overflowing an int; for example, 8192 of 32768 bytes gives
        // 25. The notification is updated only when the percent rises above lastOffset.
        int percent=(int) (((long) this.owner.bytesWritten * 100) / (long) this.owner.totalSize);
        pesen="pesen "+percent+" mwrite:"+this.owner.bytesWritten+" mdata:"+this.owner.totalSize;
        this.owner.lastChunk=(percent-this.owner.lastOffset);
        this.owner.lastOffset=percent;
        if(this.owner.lastChunk>0){
            this.owner.service.updateProgressNotification(percent, this.owner.slinkKey, this.owner.ownerPin);
        }

        pesen="Chunksize: " + String.valueOf(dataSet.pageIndex);

        if (dataSet.isSuccess()) {
          this.startTime = System.currentTimeMillis();
          // Update according to the actual supplied byte count
          if(dataSet.pageIndex>0){
            this.owner.bytesWritten = this.owner.bytesWritten + dataSet.pageIndex;
          }
          if (this.owner.bytesWritten < this.owner.totalSize) {
            // Resource is incomplete, schedule the next chunk
            // Compute change to chunk size
            this.owner.chunkSize = RestApiClient.computeChunkSize(this.owner.chunkSize);
            // The next range starts right after the bytes already written and is inclusive: with
            // 16384 written and chunkSize 16384 it is 16384..32767.
            this.owner.rangeStart = this.owner.bytesWritten;
            this.owner.rangeEnd = this.owner.bytesWritten + this.owner.chunkSize - 1;
            this.owner.service.scheduleRetry(this, 2);
            dataSet.clear();
            return;
          }
            // Hand the finished file to the media client on the DB handler thread
            CatfishService.postToDbHandler(new SlinkMediaOpener(owner));
            LockManager.release(this.owner.lockName);
            this.owner.delete(this.owner.slinkKey);
            this.owner.service.notifySlinkReady(this.owner.slinkKey, this.owner.ownerPin);
          if ( (this.owner.conversation != null) &&
               (!this.owner.conversation.isFinished()) ) {
            this.owner.conversation.onDone();
          }

        } else if (dataSet.isFailure()) {
          // A failed request that still delivered bytes counts them and continues with the same
          // chunkSize, or completes if the file is now full.
          if(dataSet.pageIndex>0){
            this.startTime = System.currentTimeMillis();
            this.owner.bytesWritten = this.owner.bytesWritten + dataSet.pageIndex;
            if (this.owner.bytesWritten < this.owner.totalSize) {
              // Resource is incomplete, schedule the next chunk
              this.owner.rangeStart = this.owner.bytesWritten;
              this.owner.rangeEnd = this.owner.bytesWritten + this.owner.chunkSize - 1;
              this.owner.service.scheduleRetry(this, 2);
              dataSet.clear();
              return;
            }
            // Hand the finished file to the media client on the DB handler thread
            CatfishService.postToDbHandler(new SlinkMediaOpener(owner));
            LockManager.release(this.owner.lockName);
            this.owner.delete(this.owner.slinkKey);
            this.owner.service.notifySlinkReady(this.owner.slinkKey, this.owner.ownerPin);
            if ( (this.owner.conversation != null) &&
                 (!this.owner.conversation.isFinished()) ) {
              this.owner.conversation.onDone();
            }
            try {
              this.owner.outputStream.flush();
              this.owner.outputStream.close();
            } catch (IOException e) {
            }
            dataSet.clear();
            return;
          }
          // No bytes arrived, so rangeStart stays where it was. The chunk size is recomputed, and
          // the request moves to the next server host before retrying.
          this.owner.chunkSize = RestApiClient.computeChunkSize(this.owner.chunkSize);
          this.owner.rangeEnd = this.owner.bytesWritten + this.owner.chunkSize - 1;
          this.owner.senderPin = CatfishService.nextServerHost();
          this.owner.service.scheduleRetry(this, 2);
          dataSet.clear();
          return;
        } else {
          // Neither success nor failure: the download is abandoned, and the stream is closed
          // below.
          this.owner.cancelNotification();
          LockManager.release(this.owner.lockName);
        }
        try {
          this.owner.outputStream.flush();
          this.owner.outputStream.close();
        } catch (IOException e) {
        }
        this.owner.buffer = null;
        dataSet.clear();
      }
    } else { // Not locked: Drop request!
      // The lock disappeared while a chunk was pending, so the download record is cleared and the
      // stream closed.
      Log.e( "SlinkDataDownloadExecutor",
                "GetProfilePhotoChunks: INCONSISTENT LOCK!!!: DROP" );
      try {
        this.owner.outputStream.flush();
        this.owner.outputStream.close();
      } catch (IOException e) {
      }
      this.owner.cancelNotification();
    }
  }

}
