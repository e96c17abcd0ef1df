/*
 * Announces an uploaded pool file with sendCfrcMessageWithData. The text has the form prefix:name
 * that PoolDownloadExecutor's constructor parses, with caption and serverLink added for some
 * types. Video uploads are sent as BCASTCONFERENCE_VIDEO and every other type as BCASTCONFERENCE.
 * A failed request switches server host and reruns this task; other errors are logged and dropped.
 */
package com.bradera.pool;

import android.util.Log;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

final class PoolUploadTask
  implements UpdateTask, Runnable
{
  final PoolUploadExecutor task;
  private long createdAt;
  private RestApiClient session;
  public int attempts = 0;
  
  private PoolUploadTask(PoolUploadExecutor executor)
  {
    this.task = executor;
    this.createdAt = System.currentTimeMillis();
    this.session = null;
  }
  
  PoolUploadTask(PoolUploadExecutor executor, byte unused)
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
    String payload;
    if (this.task.type == PoolUploadType.VOICE.ordinal()) {
      payload = "voice:" + this.task.file.getName();
    } else if (this.task.type == PoolUploadType.TOPIC_IMAGE.ordinal()) {
      payload = "topic_image:" + this.task.file.getName();
    } else if (this.task.type == PoolUploadType.TOPIC_ATTACH.ordinal()) {
      payload = "topic_attach:" + this.task.file.getName();
    } else if (this.task.type == PoolUploadType.FRIEND_PP.ordinal()) {
      payload = "friend_pp:" + this.task.file.getName();
    } else if (this.task.type == PoolUploadType.VIDEO.ordinal()) {
      payload = "video:" + this.task.file.getName() + ":" + this.task.caption;
    } else {
      // Plain files carry name, caption and serverLink, e.g. file:a.pdf:note:x; an unmatched type
      // falls here too.
      payload = "file:" + this.task.file.getName() + ":" + this.task.caption + ":" + this.task.serverLink;
    }
    ApiResult result;
    // Only VIDEO passes this test, since a video type is already neither topic type.
    if ((this.task.type != PoolUploadType.TOPIC_IMAGE.ordinal()) && (this.task.type != PoolUploadType.TOPIC_ATTACH.ordinal()) && (this.task.type == PoolUploadType.VIDEO.ordinal()))
    {
      // fileMeta must hold at least two colon fields with a number second, e.g. abc:12 sends abc
      // and 12; otherwise Long.parseLong throws.
      result = this.session.sendCfrcMessageWithData(this.task.remoteId, this.task.chatId, this.task.poolKey, this.task.fileMeta.split(":")[0], Long.parseLong(this.task.fileMeta.split(":")[1]), MessageType.BCASTCONFERENCE_VIDEO.ordinal(), payload, this.task.sequence, this.task.objectSequence);
    }
    else
    {
      result = this.session.sendCfrcMessageWithData(this.task.remoteId, this.task.chatId, this.task.poolKey, this.task.fileMeta.split(":")[0], Long.parseLong(this.task.fileMeta.split(":")[1]), MessageType.BCASTCONFERENCE.ordinal(), payload, this.task.sequence, this.task.objectSequence);
    }
    if (!result.isSuccess())
    {
      if (result.isFailure())
      {
        // retry against another server host
        this.task.remoteId = CatfishService.nextServerHost();
        this.task.service.scheduleRetry(this, 2);
      }
      else
      {
        // Only the failure outcome is retried; any other unsuccessful result ends here.
        Log.e("PoolDataUploadExecutor", "Error Sending Data: DROP");
      }
    }
  }
}
