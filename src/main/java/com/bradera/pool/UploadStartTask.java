package com.bradera.pool;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

import java.io.IOException;

/**
 * Streams the pool file itself under the upload's sequence in chunks of up to 32768 bytes,
 * broadcasting the progress after each acknowledged chunk; at the end of the file the metadata
 * step follows.
 */
final class UploadStartTask
  implements UpdateTask, Runnable
{
  final PoolUploadExecutor task;
  /**
   * Reset on each successful answer, so getStartTime reports the last server activity rather than
   * when the task was made.
   */
  private volatile long lastActivity;
  private RestApiClient session;
  public int attempts = 0;
  
  UploadStartTask(PoolUploadExecutor executor)
  {
    this.task = executor;
    this.lastActivity = System.currentTimeMillis();
    this.session = null;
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
    // With no stream there is nothing to send: the cancel receiver is dropped, the buffer is
    // freed, and nothing more is scheduled.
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
        this.task.running = false;
        // retryCount holds the byte count of this chunk, up to 32768, or -1 at the end of the
        // stream.
        this.task.retryCount = this.task.fileStream.read(this.task.buffer, 0, 32768);
      }
    }
    catch (IOException ioException)
    {
      LocalBroadcastManager.getInstance(this.task.service).unregisterReceiver(this.task.cancelReceiver);
      this.task.buffer = null;
      return;
    }
    // The whole file is stored: the metadata step names it and streams the thumbnail, if any.
    if (this.task.retryCount <= 0)
    {
      try
      {
        this.task.fileStream.close();
      }
      catch (IOException ioException) {}
      this.task.service.scheduleRetry(new PoolMetadataUploadTask(this.task, (byte)0), 2);
      return;
    }
    // Checked after the read, so a cancel drops the chunk just read and nothing more is sent.
    if (this.task.cancelled)
    {
      LocalBroadcastManager.getInstance(this.task.service).unregisterReceiver(this.task.cancelReceiver);
      return;
    }
    // startOffset is the index of the chunk's first byte. The server answers with totalCount, the
    // index of the last byte it holds.
    ApiResult result = this.session.storeUserData(this.task.remoteId, this.task.chatId, this.task.sequence, this.task.totalSize, this.task.startOffset, this.task.retryCount, this.task.buffer);
    if (result.isSuccess())
    {
      this.lastActivity = System.currentTimeMillis();
      // nothing acknowledged: the same buffer is sent again
      if (result.totalCount == 0)
      {
        this.task.running = false;
        this.task.service.scheduleRetry(this, 2);
        return;
      }
      // The server holds a different amount than was sent, so the upload is abandoned with no
      // retry and no metadata step.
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
      // Bytes acknowledged are totalCount - startOffset + 1. For example, with startOffset 32768
      // and answer 65535, that is 32768 bytes, and the next startOffset is 65536.
      this.task.lastOffset += result.totalCount - this.task.startOffset + 1;
      this.task.startOffset = (result.totalCount + 1);
      Intent progress = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_POOL");
      // The float math avoids integer division. For example, 65536 of 131072 gives 50, and the
      // last chunk gives 100 once startOffset reaches totalSize.
      progress.putExtra("progress", (int) ((float) this.task.startOffset / (float) this.task.totalSize * 100.0F));
      progress.putExtra("sequence", this.task.sequence);
      LocalBroadcastManager.getInstance(this.task.service).sendBroadcast(progress);
      // running true makes the next run read a new chunk. Where it is set false, the same buffer
      // is sent again.
      this.task.running = true;
      this.task.service.scheduleRetry(this, 2);
    }
    else if (result.isFailure())
    {
      this.task.running = false;
      // After a failure the same chunk is retried against the next server host.
      this.task.remoteId = CatfishService.nextServerHost();
      this.task.service.scheduleRetry(this, 2);
    }
    else
    {
      // An answer that is neither success nor failure ends the upload: no retry and no metadata
      // step.
      Log.e("PoolDataUploadExecutor", "----DPOOLSHARE: ERROR: DROP");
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
