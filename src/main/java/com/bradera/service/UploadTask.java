/*
 * Holds the state of one outgoing chat file upload and starts its preparation. A constructor names
 * the file and takes a sequence value that keys the broadcasts and notification for the upload. It
 * also announces the start for non-type-6 uploads and registers a receiver that sets cancelled on
 * a matching cancel broadcast. run() shows a notification, restores saved offsets when resuming,
 * then picks a path by uploadType: thumbnail tasks for photos, image names and videos, or a direct
 * stream of the original file. The successful paths end by queuing PrepareUploadTask, which reads
 * the fields set here.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bradera.message.ResumableTransfer;
import com.bradera.notificationfront.NotificationHelper;
import com.bradera.notificationfront.NotificationItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

public final class UploadTask extends ResumableTransfer implements UpdateTask, Runnable {
   volatile String pin = null;
   volatile String conversationKey = null;
   volatile String senderName = null;
   /**
    * Selects the path in run(): 1 resized photo, 3 and 5 by file extension, 4 direct stream with
    * an r-prefixed name, 6 direct stream without a start broadcast or stored message; any other
    * value does nothing.
    */
   volatile int uploadType = 0;
   /**
    * Used for resources, broadcasts and channel submission throughout the upload.
    */
   volatile CatfishService service = null;
   volatile long startTime = 0L;
   MessageRecord currentMessage = null;
   /**
    * byteStart is the offset reading resumes from; byteEnd is set 32768 past it, one buffer's
    * length.
    */
   int byteStart = 0;
   int byteEnd = 0;
   int retryCount = 0;
   byte[] buffer = null;
   volatile int progress = 0;
   volatile int fileLength = 0;
   FileInputStream inputStream = null;
   volatile String fileName = null;
   /**
    * Matched by CancelChatUploadReceiver and used as the notification key and as message queued
    * and sent time; run() may replace it from the resume state.
    */
   volatile long sequence = 0L;
   File file = null;
   /**
    * The file actually streamed: a compressed cache copy for type 1, otherwise a File on the same
    * path as file.
    */
   File thumbnailFile = null;
   int retries = 0;
   private int lastProgress = 0;
   boolean usePng = false;
   boolean cancelled = false;
   String thumbnailUri = null;
   /**
    * Attempt counter behind incrementAttempts and getAttempts.
    */
   public int progressCount = 0;
   RestApiClient tracker = null;
   /**
    * Wall-clock creation time returned by getStartTime, kept apart from startTime.
    */
   private long createdAt = 0L;
   /**
    * Created with the task so the receiver can reach it; registered at the end of every
    * constructor.
    */
   BroadcastReceiver cancelReceiver = new CancelChatUploadReceiver(this);

   public UploadTask(CatfishService service, String pin, String conversationKey, String senderName, int uploadType, File file) {
      this.service = service;
      this.pin = pin;
      this.conversationKey = conversationKey;
      this.senderName = senderName;
      this.uploadType = uploadType;
      this.createdAt = System.currentTimeMillis();

      try {
         // A null file throws here and leaves fileName and file null, so run() later does nothing
         // beyond the resume restore. The name is lowercased with Locale.US so it does not vary
         // with the device locale.
         String lowerName = file.getName().toLowerCase(Locale.US);
         this.fileName = lowerName;
         this.file = file;
      } catch (Exception e) {
         this.fileName = null;
         this.file = null;
      }

      // tracker starts null, so this always fetches client 0; a later setRequester call replaces it.
      if(this.tracker == null) {
         this.tracker = CatfishService.getApiClient(0);
      }

      // Both fields still hold their zero defaults here, so these branches always run in this
      // constructor.
      if(this.startTime == 0L) {
         this.startTime = RestApiClient.uniqueTimeMillis();
      }

      if(this.sequence == 0L) {
         this.sequence = RestApiClient.uniqueTimeMillis();
      }

      // Announces the new upload at progress 0, keyed by sequence, through the local broadcast
      // manager.
      if(this.uploadType != 6) {
         Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_CHAT");
         intent.putExtra("progress", 0);
         intent.putExtra("sequence", this.sequence);
         LocalBroadcastManager.getInstance(this.service).sendBroadcast(intent);
      }

      // Registering last means the receiver starts matching only once sequence is set.
      LocalBroadcastManager.getInstance(this.service).registerReceiver(this.cancelReceiver, new IntentFilter("com.dkm.paytrenmessenger.intents.action.CANCEL_CHAT_UPLOAD"));
   }

   /**
    * Same as the first constructor, but also sets usePng, which ImageThumbnailTask reads to choose
    * PNG over JPEG.
    */
   public UploadTask(CatfishService service, String pin, String conversationKey, String senderName, int uploadType, File file, boolean usePng) {
      this.service = service;
      this.pin = pin;
      this.conversationKey = conversationKey;
      this.senderName = senderName;
      this.uploadType = uploadType;
      this.usePng = usePng;
      this.createdAt = System.currentTimeMillis();

      try {
         String lowerName = file.getName().toLowerCase(Locale.US);
         this.fileName = lowerName;
         this.file = file;
      } catch (Exception e) {
         this.fileName = null;
         this.file = null;
      }

      if(this.tracker == null) {
         this.tracker = CatfishService.getApiClient(0);
      }

      if(this.startTime == 0L) {
         this.startTime = RestApiClient.uniqueTimeMillis();
      }

      if(this.sequence == 0L) {
         this.sequence = RestApiClient.uniqueTimeMillis();
      }

      if(this.uploadType != 6) {
         Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_CHAT");
         intent.putExtra("progress", 0);
         intent.putExtra("sequence", this.sequence);
         LocalBroadcastManager.getInstance(this.service).sendBroadcast(intent);
      }

      LocalBroadcastManager.getInstance(this.service).registerReceiver(this.cancelReceiver, new IntentFilter("com.dkm.paytrenmessenger.intents.action.CANCEL_CHAT_UPLOAD"));
   }

   /**
    * Takes the sequence from the caller instead of generating one and fixes uploadType at 6, so
    * the start broadcast below never fires; the receiver is still registered.
    */
   public UploadTask(CatfishService service, String pin, String conversationKey, String senderName, long sequence, File file) {
      this.service = service;
      this.pin = pin;
      this.conversationKey = conversationKey;
      this.senderName = senderName;
      this.uploadType = 6;
      this.createdAt = System.currentTimeMillis();

      try {
         String lowerName = file.getName().toLowerCase(Locale.US);
         this.fileName = lowerName;
         this.file = file;
      } catch (Exception e) {
         this.fileName = null;
         this.file = null;
      }

      if(this.tracker == null) {
         this.tracker = CatfishService.getApiClient(0);
      }

      if(this.startTime == 0L) {
         this.startTime = RestApiClient.uniqueTimeMillis();
      }

      this.sequence = sequence;
      if(this.uploadType != 6) {
         Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_CHAT");
         intent.putExtra("progress", 0);
         intent.putExtra("sequence", this.sequence);
         LocalBroadcastManager.getInstance(this.service).sendBroadcast(intent);
      }

      LocalBroadcastManager.getInstance(this.service).registerReceiver(this.cancelReceiver, new IntentFilter("com.dkm.paytrenmessenger.intents.action.CANCEL_CHAT_UPLOAD"));
   }

   /**
    * Posts a notification keyed by the sequence's decimal text, with a queued DATASEND_WCOMMENT
    * record describing the upload; file must be non-null, as run() checks before calling it with
    * state 0.
    */
   void notifyProgress(int state) {
      NotificationItem item = new NotificationItem();
      String key = this.sequence + "";
      item.key = key;
      item.count = 12;
      item.state = state;
      MessageRecord record = MessageRecord.obtain();
      record.messageType = MessageType.DATASEND_WCOMMENT;
      record.pin = this.conversationKey;
      record.sentTime = this.sequence;
      record.detail = this.conversationKey;
      String path = this.file.getAbsolutePath();
      record.thumbUrl = path;
      DeliveryState status = DeliveryState.QUEUEING;
      record.status = status;
      // replyTo holds the stored username, or null when none is saved.
      String username = CatfishService.getPreferenceStore().getString("username", (String)null);
      record.replyTo = username;
      long queuedTime = this.sequence;
      record.queuedTime = queuedTime;
      String owner = this.senderName;
      record.owner = owner;
      item.message = record;
      NotificationHelper.addNotification(item, this.service);
   }

   @Override
   public final void incrementAttempts() {
      ++this.progressCount;
   }

   /**
    * Sends a CHAT_MEDIA broadcast whose extras mirror the record's fields, as filled into
    * currentMessage by PrepareUploadTask; a null record or one whose text is "_longmessage_" sends
    * nothing.
    */
   public final void broadcastChatMedia(MessageRecord record) {
      if(record != null && (record.text == null || !record.text.equals("_longmessage_"))) {
         Intent intent = new Intent();
         intent.putExtra("senderpin", record.recipient);
         intent.putExtra("sendername", record.target);
         intent.putExtra("conversation_key", record.sendKey);
         intent.putExtra("image_path", record.caption);
         intent.putExtra("sequence", record.sentTime);
         intent.putExtra("imagethumb_uri", record.label);
         intent.putExtra("voicefilepath", record.checksum);
         intent.putExtra("datafile_path", record.thumbUrl);
         intent.putExtra("message", record.text);
         // The message type goes out as its ordinal, so receivers depend on MessageType's
         // declaration order.
         int typeOrdinal = record.messageType.ordinal();
         intent.putExtra("messagetype", typeOrdinal);
         intent.putExtra("rcvtimestamp", record.queuedTime);
         intent.putExtra("object_owner", record.detail);
         intent.putExtra("object_sequence", record.timestamp);
         intent.setAction("com.dkm.paytrenmessenger.intents.action.CHAT_MEDIA");
         // setPackage limits delivery to this app's own receivers.
         intent.setPackage(this.service.getPackageName());
         this.service.sendBroadcast(intent);
         String keyMessage = "convkey : " + record.sendKey;
         Log.e("P2PUploadExecutor", "SEND BROADCAST MEDIA FROM CHAT : P2P");
      }
   }

   /**
    * Replaces the default client 0 taken in the constructor.
    */
   @Override
   public final void setRequester(RestApiClient tracker) {
      this.tracker = tracker;
   }

   @Override
   public final int getAttempts() {
      return this.progressCount;
   }

   /**
    * Returns createdAt, the wall-clock time of construction, not startTime, which run() may reset
    * from the resume state.
    */
   @Override
   public final long getStartTime() {
      return this.createdAt;
   }

   /**
    * Deletes thumbnailFile only; on the direct-stream paths it shares the original file's path, so
    * the source itself is removed.
    */
   @Override
   public final void cancel() {
      if(this.thumbnailFile != null && this.thumbnailFile.exists()) {
         this.thumbnailFile.delete();
      }

   }

   @Override
   public final void run() {
      // Skipped for a null file, which notifyProgress cannot handle.
      if(this.file != null) {
         this.notifyProgress(0);
      }
      // Resume state is restored before any path opens its stream, since every path skips to
      // byteStart. For example, flags 65536 gives byteStart 65536 and byteEnd 98304.
      if(this.isResuming()) {
         this.byteStart = this.getResumeState().flags;
         this.byteEnd = this.byteStart + 32768;
         // The saved key and id are decimal strings parsed back into sequence and startTime.
         this.sequence = Long.parseLong(this.getResumeState().key);
         this.startTime = Long.parseLong(this.getResumeState().id);
         this.retryCount = this.getResumeState().rank;
      }

      if(this.fileName != null && this.file != null) {
         // Type 1 goes through ImageThumbnailTask, which sends a resized copy; the file URI is the
         // thumbnailer's single input.
         if(this.uploadType == 1) {
            ImageThumbnailTask thumbnailTask = new ImageThumbnailTask(this, this.service, CatfishService.getCatfishId(), this.uploadType);
            StringBuilder uriBuilder = (new StringBuilder()).append("uri");
            Uri fileUri = Uri.fromFile(this.file);
            String uriMessage = uriBuilder.append(fileUri).toString();
            Uri[] uris = new Uri[]{Uri.fromFile(this.file)};
            thumbnailTask.execute(uris);
         } else {
            if(this.uploadType == 4) {
               File dataFile = new File(this.file.getAbsolutePath());
               this.thumbnailFile = dataFile;
               int length = Long.valueOf(this.thumbnailFile.length()).intValue();
               this.fileLength = length;
               StringBuilder nameBuilder = (new StringBuilder()).append("r");
               String currentName = this.fileName;
               String prefixedName = nameBuilder.append(currentName).toString();
               // Example: "note.amr" becomes "rnote.amr" before PrepareUploadTask is queued.
               this.fileName = prefixedName;

               // On resume the stream skips to byteStart, as on the other paths.
               try {
                  FileInputStream stream = new FileInputStream(this.thumbnailFile);
                  this.inputStream = stream;
                  byte[] chunk = new byte[32768];
                  this.buffer = chunk;
                  if(this.isResuming()) {
                     this.inputStream.skip((long)this.byteStart);
                  }
               } catch (IOException e) {
                  StringBuilder errorBuilder = (new StringBuilder()).append("----P2P DATA FILE: ");
                  String error = e.toString();
                  String errorMessage = errorBuilder.append(error).toString();
                  // A failed open still queues the prepare step, leaving inputStream null.
                  this.inputStream = null;
               }

               // Queued last, so the prepare step runs with the name, length, stream and buffer set.
               PrepareUploadTask prepareTask = new PrepareUploadTask(this);
               CatfishService.enqueueTask(prepareTask);
            } else if(this.uploadType == 6) {
               File dataFile = new File(this.file.getAbsolutePath());
               this.thumbnailFile = dataFile;
               int length = Long.valueOf(this.thumbnailFile.length()).intValue();
               this.fileLength = length;

               try {
                  FileInputStream stream = new FileInputStream(this.thumbnailFile);
                  this.inputStream = stream;
                  byte[] chunk = new byte[32768];
                  this.buffer = chunk;
                  if(this.isResuming()) {
                     this.inputStream.skip((long)this.byteStart);
                  }
               } catch (IOException e) {
                  StringBuilder errorBuilder = (new StringBuilder()).append("----P2P DATA FILE: ");
                  String error = e.toString();
                  String errorMessage = errorBuilder.append(error).toString();
                  FileInputStream noStream = null;
                  this.inputStream = noStream;
               }

               PrepareUploadTask prepareTask = new PrepareUploadTask(this);
               CatfishService.enqueueTask(prepareTask);
            } else if(this.uploadType == 5 || this.uploadType == 3) {
               String name = this.file.getName();
               StringBuilder urlBuilder = (new StringBuilder()).append("url :");
               String urlName = name;
               String urlMessage = urlBuilder.append(urlName).toString();
               // These checks use file.getName(), not the lowercased fileName, so only the listed
               // spellings count: "a.Jpg" is not taken as an image.
               if(!name.endsWith(".jpg") && !name.endsWith(".JPG") && !name.endsWith(".jpeg") && !name.endsWith(".bmp") && !name.endsWith(".png") && !name.endsWith(".JPEG") && !name.endsWith(".BMP") && !name.endsWith(".PNG") && !name.endsWith(".svg") && !name.endsWith(".svgz") && !name.endsWith(".svg.gz") && !name.endsWith(".sticker")) {
                  // Video suffixes are matched in lower case only, so "clip.MP4" falls through to
                  // the direct stream without a thumbnail.
                  if(name.endsWith(".3gp") || name.endsWith(".flv") || name.endsWith(".avi") || name.endsWith(".mkv") || name.endsWith(".mp4") || name.endsWith(".mpg") || name.endsWith(".wmp")) {
                     ChatUploadVideoThumbnailTask videoTask = new ChatUploadVideoThumbnailTask(this, this.service, CatfishService.getCatfishId(), this.uploadType, this.file.getAbsolutePath());
                     Uri[] uris = new Uri[]{Uri.fromFile(this.file)};
                     videoTask.execute(uris);
                     // Video preparation finishes in ChatUploadVideoThumbnailTask's callback, so return
                     // skips the direct-stream code below.
                     return;
                  }

                  // Any other type 3 or 5 file is streamed as is with no thumbnail, so
                  // thumbnailUri stays null and PrepareUploadTask sets no label.
                  File dataFile = new File(this.file.getAbsolutePath());
                  this.thumbnailFile = dataFile;
                  int length = Long.valueOf(this.thumbnailFile.length()).intValue();
                  this.fileLength = length;

                  try {
                     FileInputStream stream = new FileInputStream(this.thumbnailFile);
                     this.inputStream = stream;
                     byte[] chunk = new byte[32768];
                     this.buffer = chunk;
                     if(this.isResuming()) {
                        this.inputStream.skip((long)this.byteStart);
                     }
                  } catch (IOException e) {
                     String errorMessage = "----P2P DATA FILE: " + e.toString();
                     this.inputStream = null;
                  }

                  PrepareUploadTask prepareTask = new PrepareUploadTask(this);
                  CatfishService.enqueueTask(prepareTask);
               } else {
                  // Image names reach FileThumbnailTask, which stores the thumbnail URI yet still
                  // streams the original file.
                  FileThumbnailTask imageTask = new FileThumbnailTask(this, this.service, CatfishService.getCatfishId(), this.uploadType);
                  Uri[] uris = new Uri[]{Uri.fromFile(this.file)};
                  imageTask.execute(uris);
               }
            }
         }
      }

   }
}
