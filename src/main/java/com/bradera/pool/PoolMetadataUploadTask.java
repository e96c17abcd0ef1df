/*
 * Sends a file's name, size and a small JSON description for a PoolUploadExecutor with
 * setDataSetName, and on success prepares the shared upload state for chunking. If the executor
 * has no pendingText, or that path cannot be opened, the work goes straight to SlinkFetchTask.
 * Otherwise the stream, a 32768-byte buffer, the total size and a zero offset are set, and
 * PoolChunkUploadTask is scheduled. A failed request switches server host and reruns this task.
 */
package com.bradera.pool;

import android.net.Uri;
import android.util.Log;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;
import com.bradera.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

final class PoolMetadataUploadTask
  implements UpdateTask, Runnable
{
  final PoolUploadExecutor task;
  private long createdAt;
  private RestApiClient session;
  private boolean first = true;
  private boolean sent = false;
  public int attempts = 0;
  
  private PoolMetadataUploadTask(PoolUploadExecutor executor)
  {
    this.task = executor;
    this.createdAt = System.currentTimeMillis();
    this.session = null;
  }
  
  /**
   * The byte argument only selects this constructor and is not kept.
   */
  PoolMetadataUploadTask(PoolUploadExecutor executor, byte unused)
  {
    this(executor);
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
    return this.createdAt;
  }
  
  @Override
  public final void cancel() {}
  
  @Override
  public final void run()
  {
    String name = this.task.file.getName();
    int size = FileUtils.getFileSize(this.task.file);
    JSONObject meta = new JSONObject();
    try
    {
      new File(this.task.filePath);
      if (this.task.caption != null) {
        meta.put("desc", this.task.caption);
      } else {
        meta.put("desc", "");
      }
      meta.put("objsequencethumb", this.task.startTime);
      String debugText = "!@@@ objsequencethumb:" + this.task.startTime + " ownerpin:" + this.task.chatId;
    }
    catch (JSONException jsonException)
    {
      jsonException.printStackTrace();
    }
    String metaText = meta.toString();
    // Spaces become underscores, e.g. my file.pdf is sent as my_file.pdf.
    String objectName = name.replace(" ", "_");
    Log.e("PoolDataUploadExecutor", "obyek owner:" + this.task.chatId + " objsequence:" + this.task.sequence);
    ApiResult result = this.session.setDataSetName(this.task.remoteId, this.task.chatId, this.task.chatId, this.task.sequence, objectName, size, metaText);
    if (result.isSuccess())
    {
      if (this.task.pendingText == null)
      {
        this.task.service.scheduleRetry(new SlinkFetchTask(this.task), 2);
        return;
      }
      try
      {
        Uri uri = Uri.parse(this.task.pendingText);
        File source = new File(uri.getPath());
        String debugText = "++++ myUri.getPath:" + uri.getPath() + "+++";
        Long length = Long.valueOf(source.length());
        // totalSize is what PoolChunkUploadTask divides by for its progress percent.
        this.task.totalSize = length.intValue();
        this.task.fileStream = new FileInputStream(source);
        this.task.buffer = new byte[32768];
        this.task.startOffset = 0;
        // running set to true makes PoolChunkUploadTask read the first chunk on its first run.
        this.task.running = true;
      }
      catch (FileNotFoundException fileNotFoundException)
      {
        // A source that cannot be opened skips the chunk stage and goes on to SlinkFetchTask.
        this.task.service.scheduleRetry(new SlinkFetchTask(this.task), 2);
        return;
      }
      this.task.service.scheduleRetry(new PoolChunkUploadTask(this.task, this.task.caption), 2);
    }
    else if (result.isFailure())
    {
      this.task.remoteId = CatfishService.nextServerHost();
      this.task.service.scheduleRetry(this, 2);
    }
    else
    {
      // Other errors are only logged, and nothing is rescheduled.
      Log.e("PoolDataUploadExecutor", "----SetDsName: ERROR: DROP");
    }
    result.clear();
  }
}
