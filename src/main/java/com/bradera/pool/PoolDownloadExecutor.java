/*
 * Prepares one incoming pool file transfer and starts it. The constructor parses a message of the
 * form prefix:name, optionally followed by caption and link, to choose the type, target directory
 * and local path, and it registers CancelDownloadReceiver for cancel broadcasts. run checks
 * storage and the path, then asks the server for the object size with getUserDataInfo. Depending
 * on the answer it retries, gives up through one of the main-thread tasks, or opens the local file
 * for appending and hands the chunks to PoolDownloadTask. The static accessToken and authKey are
 * shared by all instances and set again by each constructor.
 */
package com.bradera.pool;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bradera.app.EmojiSpanner;
import com.bradera.message.DataType;
import com.bradera.message.PoolMessageStore;
import com.bradera.notificationfront.NotificationHelper;
import com.bradera.notificationfront.NotificationItem;
import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.DeliveryState;
import com.bradera.service.MessageRecord;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class PoolDownloadExecutor
  extends PoolMessageStore
  implements UpdateTask, Runnable
{
  static String accessToken = null;
  static String authKey = null;
  /**
   * Bytes per requested range; ranges are inclusive, so the first one is 0 to 16383.
   */
  static int chunkSize = 16384;
  /**
   * directory is set to one of these external-storage folders according to the message prefix.
   */
  public static final String VOICE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + "com.dkm.imes" + "/voice/";
  public static final String POOL_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + "com.dkm.imes" + "/pool/";
  public static final String FILES_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + "com.dkm.imes" + "/files/";
  CatfishService service = null;
  String senderPin = null;
  String filePath = null;
  private String fileName = null;
  String caption = null;
  String sourceLink = null;
  long messageId = 0L;
  /**
   * CancelDownloadReceiver matches broadcasts against this value, and a value of 0 can never be
   * matched.
   */
  long sequence = 0L;
  Uri fileUri = null;
  /**
   * run opens no file for non-public objects of this size or larger.
   */
  private long sizeLimit = 0L;
  /**
   * Object size as returned in ackCount by getUserDataInfo.
   */
  int remoteSize = 0;
  int downloadedBytes = 0;
  byte[] buffer = null;
  FileOutputStream output = null;
  File file = null;
  /**
   * Set only for non-public voice messages, where it keeps the whole message text.
   */
  String payload = "";
  /**
   * offset and chunkEnd bound the next byte range, with both ends inclusive.
   */
  int offset = 0;
  int chunkEnd = 0;
  int type = 0;
  boolean cancelled = false;
  private boolean isPublic = false;
  String description = null;
  private RestApiClient session = null;
  public String directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + "com.dkm.imes" + "/pool/";
  private long createdAt = 0L;
  /**
   * Counts reschedules after failed or not-found info requests; both outcomes share this limit of
   * 5.
   */
  int retryCount = 0;
  public int attempts = 0;
  BroadcastReceiver cancelReceiver = new CancelDownloadReceiver(this);
  
  /**
   * For non-public downloads, message must contain a colon, since the text after the first one
   * becomes the file name.
   */
  public PoolDownloadExecutor(CatfishService service, String token, String key, String description, String senderPin, String message, long messageId, long sequence, long sizeLimit, boolean requested, int offset, int chunkEnd, int downloadedBytes, String caption)
  {
    this.offset = offset;
    this.chunkEnd = chunkEnd;
    this.downloadedBytes = downloadedBytes;
    this.service = service;
    accessToken = token;
    authKey = key;
    this.description = description;
    this.senderPin = senderPin;
    this.messageId = messageId;
    this.sequence = sequence;
    this.sizeLimit = sizeLimit;
    this.isPublic = requested;
    String logText = " isi message yang mw di download adalah : " + message;
    // The prefix picks type and directory; file: and unknown prefixes both give FILE under
    // POOL_DIR, and topic prefixes also force public handling.
    if (!message.startsWith("file:"))
    {
      if (message.startsWith("voice:"))
      {
        this.type = PoolUploadType.VOICE.ordinal();
        this.directory = VOICE_DIR;
      }
      else if (message.startsWith("topic_image:"))
      {
        this.type = PoolUploadType.TOPIC_IMAGE.ordinal();
        this.directory = POOL_DIR;
        this.isPublic = true;
      }
      else if (message.startsWith("topic_attach:"))
      {
        this.type = PoolUploadType.TOPIC_ATTACH.ordinal();
        this.directory = POOL_DIR;
        this.isPublic = true;
      }
      else if (message.startsWith("friend_pp:"))
      {
        this.type = PoolUploadType.FRIEND_PP.ordinal();
        this.directory = FILES_DIR;
      }
      else if (message.startsWith("video:"))
      {
        this.type = PoolUploadType.VIDEO.ordinal();
        this.directory = POOL_DIR;
      }
      else
      {
        this.type = PoolUploadType.FILE.ordinal();
        this.directory = POOL_DIR;
      }
    }
    else
    {
      this.type = PoolUploadType.FILE.ordinal();
      this.directory = POOL_DIR;
    }
    // Non-public messages carry name, caption and link as fields 1 to 3, e.g. file:a.pdf:note:x
    // gives a.pdf, note and x.
    if ((!this.isPublic) && (message.split(":")[0] != null))
    {
      if (message.startsWith("voice:")) {
        this.payload = message;
      }
      this.fileName = message.split(":")[1];
      if (message.split(":").length > 2) {
        this.caption = message.split(":")[2];
      }
      if (message.split(":").length > 3) {
        this.sourceLink = message.split(":")[3];
      }
    }
    else if (message.split(":")[0] != null)
    {
      this.fileName = message;
      if (message.startsWith("voice:"))
      {
        this.fileName = message.split(":")[1];
        if (message.split(":").length > 2) {
          this.caption = message.split(":")[2];
        }
      }
      else if ((message.startsWith("topic_image:")) || (message.startsWith("topic_attach:"))) {
        this.fileName = message.split(":")[1];
      }
    }
    // A caption passed to the constructor replaces one parsed from the message.
    if (caption != null) {
      this.caption = caption;
    }
    String splitText = " isi message setelah di split : " + this.fileName + " request to download : " + requested;
    // The message id is prefixed to the name, e.g. id 42 and a.pdf give POOL_DIR plus 42a.pdf;
    // profile pictures use the bare name.
    this.filePath = (this.directory + String.valueOf(this.messageId) + this.fileName);
    if (this.type == PoolUploadType.FRIEND_PP.ordinal()) {
      this.filePath = (this.directory + this.fileName);
    }
    this.file = new File(this.filePath);
    this.createdAt = System.currentTimeMillis();
    // Registered at construction, so a cancel broadcast can reach the executor before run starts.
    LocalBroadcastManager.getInstance(this.service).registerReceiver(this.cancelReceiver, new IntentFilter("com.dkm.paytrenmessenger.intents.action.CANCEL_POOL_DOWNLOAD"));
    String linkText = "mSlink = " + this.sourceLink;
  }
  
  /**
   * Builds a notification keyed by messageId with the given state and fills the record fields that
   * fit the type: text for voice, caption for topic images, thumbUrl for attachments, and text,
   * thumbUrl and label for video and plain files; friend pictures add nothing.
   */
  final void notifyDownloaded(int state)
  {
    NotificationItem item = new NotificationItem();
    item.key = ("" + this.messageId);
    item.count = 1;
    item.state = state;
    MessageRecord record = new MessageRecord();
    record.rowKey = this.description;
    record.sentTime = this.messageId;
    EmojiSpanner.evictCache(this.description + String.valueOf(this.messageId));
    if (this.type == PoolUploadType.VOICE.ordinal()) {
      record.text = this.service.getString(R.string.voice_received);
    } else if (this.type == PoolUploadType.TOPIC_IMAGE.ordinal()) {
      record.caption = this.file.getAbsolutePath();
    } else if (this.type == PoolUploadType.TOPIC_ATTACH.ordinal()) {
      record.thumbUrl = this.file.getAbsolutePath();
    } else if (this.type != PoolUploadType.FRIEND_PP.ordinal()) {
      if (this.type == PoolUploadType.VIDEO.ordinal())
      {
        record.text = "Video Chat Received";
        record.thumbUrl = this.file.getAbsolutePath();
        if (this.fileUri != null) {
          record.label = this.fileUri.toString();
        }
      }
      else
      {
        if (this.caption != null)
        {
          try
          {
            // Turns the replacement sequence back into colons, because a raw colon in the caption
            // would have split the message fields.
            this.caption = this.caption.replace(new String(PoolUploadExecutor.replacementBytes, "UTF-8"), ":");
          }
          catch (UnsupportedEncodingException encodingException)
          {
            encodingException.printStackTrace();
          }
          // Every occurrence of the message id is removed from the file name, e.g. 42a.pdf becomes
          // a.pdf.
          record.text = (this.caption + "\n\n" + this.file.getName().replace(String.valueOf(this.messageId), "") + "\n");
        }
        else
        {
          record.text = (this.file.getName().replace(String.valueOf(this.messageId), "") + " " + this.service.getString(R.string.file_received));
          // SVG images and stickers get empty text.
          if ((this.file.getName().endsWith("svg")) || (this.file.getName().endsWith("svgz")) || (this.file.getName().endsWith("svg.gz")) || (this.file.getName().endsWith(".sticker"))) {
            record.text = "";
          }
        }
        record.thumbUrl = this.file.getAbsolutePath();
        if (this.fileUri != null) {
          record.label = this.fileUri.toString();
        }
      }
    }
    record.status = DeliveryState.BCASTRECEIVED;
    item.message = record;
    NotificationHelper.addNotification(item, this.service);
  }
  
  final void cancelNotification()
  {
    NotificationHelper.removeNotification("" + this.messageId, this.service);
  }

  // Saves the transfer's state so an interrupted download can be resumed.
  static void persistProgress(PoolDownloadExecutor executor)
  {
    // Stores the message id, absolute path, remoteSize and the POOL_DATA type, the same record run
    // writes before chunking starts.
    executor.store(String.valueOf(executor.messageId), executor.file.getAbsolutePath(), executor.remoteSize, DataType.POOL_DATA.ordinal(), null);
  }

  // Gives the download up: the partial file is removed.
  static void abortDownload(PoolDownloadExecutor executor)
  {
    executor.file.delete();
  }
  
  /**
   * Canonical paths resolve .. and symbolic links, so a name such as ../x from the message cannot
   * reach outside directory. The trailing separator keeps a sibling like pool2 from matching pool.
   * Any IOException counts as outside.
   */
  private boolean isInsideDirectory()
  {
    try
    {
      String base = new File(this.directory).getCanonicalPath() + File.separator;
      return this.file.getCanonicalPath().startsWith(base);
    }
    catch (IOException ioException)
    {
      return false;
    }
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
  public final void cancel()
  {
    // run calls this when a failed info request finds retryCount already at 5.
    CatfishService.postToMainHandler(new FailedDownloadTask(this, (byte)0));
    LocalBroadcastManager.getInstance(this.service).unregisterReceiver(this.cancelReceiver);
  }
  
  @Override
  public final void run()
  {
    // Without mounted external storage nothing can be written, so the transfer is dropped.
    String state = Environment.getExternalStorageState();
    if (!state.equals("mounted"))
    {
      Log.e("PoolLimitedDownloadExecutor", "POOLDOWNLOAD RECEIVE: media not mounted in is state: " + state + ":DROP !!!");
      LocalBroadcastManager.getInstance(this.service).unregisterReceiver(this.cancelReceiver);
      return;
    }
    // description is compared by its first colon field, e.g. 7:abc is only fetched when senderPin
    // is 7.
    if ((this.type == PoolUploadType.TOPIC_IMAGE.ordinal()) || (this.type == PoolUploadType.TOPIC_ATTACH.ordinal()))
    {
      String topicText = "Topic key = " + this.description + " msenderpin = " + this.senderPin;
      // topic data is only fetched from the topic owner
      if (this.description.split(":")[0].compareTo(this.senderPin) != 0) {
        return;
      }
    }
    // Checked before any folder is created, so a name that resolves elsewhere leads to no writes
    // at all.
    if (!isInsideDirectory())
    {
      Log.e("PoolLimitedDownloadExecutor", "POOLDOWNLOAD RECEIVE: file outside " + this.directory + ":DROP !!!");
      LocalBroadcastManager.getInstance(this.service).unregisterReceiver(this.cancelReceiver);
      return;
    }
    File parent = this.file.getParentFile();
    if (!parent.exists()) {
      parent.mkdirs();
    }
    String pathText = "path dari mdata file :" + parent.getAbsolutePath();
    File noMedia = new File(parent, ".nomedia");
    try
    {
      // createNewFile leaves an existing marker in place, and an IOException is only printed.
      noMedia.createNewFile();
    }
    catch (IOException ioException)
    {
      ioException.printStackTrace();
    }
    ApiResult result = this.session.getUserDataInfo(accessToken, authKey, this.senderPin, this.sequence);
    // The cancel flag wins over any answer; result may be null here, so it is only cleared when
    // present.
    if (this.cancelled)
    {
      CatfishService.postToMainHandler(new DeferredCursorTask(this, 100));
      LocalBroadcastManager.getInstance(this.service).unregisterReceiver(this.cancelReceiver);
      if (result != null) {
        result.clear();
      }
      Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_POOL");
      // Progress 101 is sent only on this cancel path, with messageId as the sequence extra.
      intent.putExtra("progress", 101);
      intent.putExtra("sequence", this.messageId);
      LocalBroadcastManager.getInstance(this.service).sendBroadcast(intent);
      LocalBroadcastManager.getInstance(this.service).unregisterReceiver(this.cancelReceiver);
    }
    else if (result.isFailure())
    {
      // Because accessToken is static, the next server host passed to getUserDataInfo changes for
      // every PoolDownloadExecutor.
      accessToken = CatfishService.nextServerHost();
      if (this.retryCount < 5)
      {
        this.service.scheduleRetry(this, 2);
        this.retryCount += 1;
      }
      else
      {
        cancel();
      }
      result.clear();
    }
    else if (result.isNotFound())
    {
      if (this.retryCount < 5)
      {
        this.service.scheduleRetry(this, 2);
        this.retryCount += 1;
      }
      else
      {
        // DeferredCursorTask gets 300 after repeated not-found answers, 100 on cancel and 200 on
        // other errors.
        CatfishService.postToMainHandler(new DeferredCursorTask(this, 300));
        LocalBroadcastManager.getInstance(this.service).unregisterReceiver(this.cancelReceiver);
      }
      result.clear();
    }
    else if (!result.isSuccess())
    {
      Log.e("PoolLimitedDownloadExecutor", "POOLDOWNLOAD GETDATAINFO: ERROR: DROP !!!");
      CatfishService.postToMainHandler(new DeferredCursorTask(this, 200));
      LocalBroadcastManager.getInstance(this.service).unregisterReceiver(this.cancelReceiver);
      result.clear();
    }
    else
    {
      this.remoteSize = result.ackCount;
      // A zero chunkEnd means no range was given, so the first range becomes 0 to 16383.
      if (this.chunkEnd == 0) {
        this.chunkEnd = (chunkSize - 1);
      }
      // continue from what is already on disk
      if ((hasPrevious()) && (this.file.exists()))
      {
        // A 20000-byte partial file gives offset 20000 and chunkEnd 36383, so the next range
        // starts at the first missing byte.
        this.downloadedBytes = ((int)this.file.length());
        this.offset = this.downloadedBytes;
        this.chunkEnd = (this.offset + chunkSize - 1);
      }
      // Non-public objects of sizeLimit bytes or more are left to PendingDownloadTask, and the
      // notification is removed.
      if ((this.remoteSize >= this.sizeLimit) && (!this.isPublic))
      {
        cancelNotification();
        CatfishService.postToMainHandler(new PendingDownloadTask(this, (byte)0));
        LocalBroadcastManager.getInstance(this.service).unregisterReceiver(this.cancelReceiver);
      }
      else
      {
        try
        {
          // Starting from zero means there is no usable partial data, so a stale file is deleted
          // before the append stream opens.
          if ((this.offset == 0) && (this.file.exists())) {
            this.file.delete();
          }
          notifyDownloaded(0);
          // Append mode keeps bytes already on disk when resuming.
          this.output = new FileOutputStream(this.file, true);
          Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_POOL");
          intent.putExtra("progress", 0);
          intent.putExtra("sequence", this.messageId);
          LocalBroadcastManager.getInstance(this.service).sendBroadcast(intent);
          store(String.valueOf(this.messageId), this.file.getAbsolutePath(), this.remoteSize, DataType.POOL_DATA.ordinal(), null);
          // PoolDownloadTask receives this executor with output, offset and chunkEnd set for the
          // first range.
          this.service.scheduleRetry(new PoolDownloadTask(this, (byte)0), 2);
        }
        catch (FileNotFoundException fileNotFoundException)
        {
          Log.e("PoolLimitedDownloadExecutor", "POOLDOWNLOAD RECEIVE: " + fileNotFoundException.toString());
        }
      }
    }
  }
}
