/*
 * Uploads a file in chunks of up to 32768 bytes, one storeUserData request per run, and keeps all
 * transfer state (stream, buffer, offsets, flags) in the shared PoolUploadExecutor. A run reads a
 * new chunk only when the running flag shows the previous one was acknowledged. After an
 * acknowledgement it advances the offsets, broadcasts progress and reschedules itself. A failed
 * request keeps the same chunk and switches server host. End of stream hands over to
 * SlinkFetchTask, while cancellation, a length mismatch or other errors unregister the cancel
 * receiver and stop.
 */
package com.bradera.pool;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

import java.io.IOException;

final class PoolChunkUploadTask
  implements UpdateTask, Runnable
{
  final PoolUploadExecutor task;
  /**
   * Refreshed on each successful request, so getStartTime reports the latest progress rather than
   * the creation time.
   */
  private volatile long lastActivity;
  private RestApiClient session;
  public int attempts = 0;
  private String ownerPin = null;
  
  public PoolChunkUploadTask(PoolUploadExecutor executor, String ownerPin)
  {
    this.task = executor;
    this.lastActivity = System.currentTimeMillis();
    this.session = null;
    this.ownerPin = ownerPin;
  }
  
  @Override
  public final void incrementAttempts()
  {
    this.attempts += 1;
  }
  
  @Override
  public final void setRequester(RestApiClient client)
  {
    this.session = client;
  }
  
  @Override
  public final int getAttempts()
  {
    return this.attempts;
  }
  
  @Override
  public final long getStartTime()
  {
    return this.lastActivity;
  }
  
  @Override
  public final void cancel()
  {
    LocalBroadcastManager.getInstance(this.task.service).unregisterReceiver(this.task.cancelReceiver);
  }
  
  @Override
  public final void run()
  {
    // No open stream means there is nothing to send, so the task releases the buffer and ends.
    if (this.task.fileStream == null)
    {
      LocalBroadcastManager.getInstance(this.task.service).unregisterReceiver(this.task.cancelReceiver);
      this.task.buffer = null;
      return;
    }
    try
    {
      // read the next chunk only after the previous one was acknowledged
      if (this.task.running)
      {
        // Clearing the flag before sending means a failed request leaves it false, and the next
        // run resends the same buffer instead of reading past it.
        this.task.running = false;
        // retryCount holds the bytes read for this chunk, or -1 at end of stream, and is sent
        // below as the chunk length.
        this.task.retryCount = this.task.fileStream.read(this.task.buffer, 0, 32768);
      }
    }
    catch (IOException ioException)
    {
      LocalBroadcastManager.getInstance(this.task.service).unregisterReceiver(this.task.cancelReceiver);
      this.task.buffer = null;
      return;
    }
    if (this.task.retryCount <= 0)
    {
      String debugText = "!@@@ object sequence:" + this.task.startTime + " object owner" + this.task.chatId;
      LocalBroadcastManager.getInstance(this.task.service).unregisterReceiver(this.task.cancelReceiver);
      this.task.service.scheduleRetry(new SlinkFetchTask(this.task), 2);
      try
      {
        this.task.fileStream.close();
      }
      catch (IOException ioException) {}
      this.task.buffer = null;
      return;
    }
    if (this.task.cancelled)
    {
      LocalBroadcastManager.getInstance(this.task.service).unregisterReceiver(this.task.cancelReceiver);
      return;
    }
    ApiResult result = this.session.storeUserData(this.task.remoteId, this.task.chatId, this.task.startTime, this.task.totalSize, this.task.startOffset, this.task.retryCount, this.task.buffer);
    if (result.isSuccess())
    {
      this.lastActivity = System.currentTimeMillis();
      // A zero totalCount acknowledges nothing, so the same chunk is sent again.
      if (result.totalCount == 0)
      {
        this.task.running = false;
        this.lastActivity = System.currentTimeMillis();
        this.task.service.scheduleRetry(this, 2);
        return;
      }
      // The server answers with the last byte index it stored: with startOffset 0 and 32768 bytes
      // sent it must be 32767, otherwise the transfer is dropped.
      if (this.task.retryCount != result.totalCount - this.task.startOffset + 1)
      {
        LocalBroadcastManager.getInstance(this.task.service).unregisterReceiver(this.task.cancelReceiver);
        this.task.buffer = null;
        try
        {
          this.task.fileStream.close();
        }
        catch (IOException ioException) {}
        result.clear();
        return;
      }
      String debugText = "Chunk Sent: " + String.valueOf(result.totalCount - this.task.startOffset) + " bytes: " + String.valueOf(this.task.startOffset) + "-" + String.valueOf(result.totalCount) + ": SELF RE-POST";
      this.task.lastOffset += result.totalCount - this.task.startOffset + 1;
      // The next chunk starts right after the acknowledged byte, here 32767 + 1 = 32768.
      this.task.startOffset = (result.totalCount + 1);
      int i = this.task.startOffset;
      int j = this.task.totalSize;
      Intent progress = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_POOL");
      // Percent of the file sent so far, e.g. 32768 of 65536 bytes gives 50.
      progress.putExtra("progress", (int) ((float) i / (float) j * 100.0F));
      progress.putExtra("sequence", this.task.sequence);
      LocalBroadcastManager.getInstance(this.task.service).sendBroadcast(progress);
      this.task.running = true;
      this.task.service.scheduleRetry(this, 2);
    }
    else if (result.isFailure())
    {
      // running stays false, so the current buffer goes to the new host unchanged.
      this.task.running = false;
      this.task.remoteId = CatfishService.nextServerHost();
      this.task.service.scheduleRetry(this, 2);
    }
    else
    {
      Log.e("PoolDataUploadExecutor", "----DPOOLSHARE_THUMB: ERROR: DROP");
      LocalBroadcastManager.getInstance(this.task.service).unregisterReceiver(this.task.cancelReceiver);
      this.task.buffer = null;
      try
      {
        this.task.fileStream.close();
      }
      catch (IOException ioException) {}
    }
    result.clear();
  }
}
