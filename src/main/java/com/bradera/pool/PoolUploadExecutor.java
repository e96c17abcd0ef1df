/*
 * Prepares and starts one pooled file upload for a chat topic. The constructor records the ids and
 * the file, takes a sequence from the unique clock, announces progress 0 and registers a
 * CancelUploadReceiver that can set cancelled. run() shows a sending notification and opens the
 * file. When a previous record exists, it adopts that record's offset and sequence. It then stores
 * or broadcasts a placeholder message and starts the thumbnail step suited to the type and
 * extension. Last, it announces progress 0 again and queues UploadStartTask. The thumbnail tasks,
 * SlinkFetchTask and CancelUploadReceiver read and write this object's package-private fields
 * directly.
 */
package com.bradera.pool;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bradera.gallery.GalleryBroadcasts;
import com.bradera.message.StatusCommentStore;
import com.bradera.notificationfront.NotificationHelper;
import com.bradera.notificationfront.NotificationItem;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageRecord;
import com.bradera.service.MessageType;
import com.bradera.service.RestApiClient;
import com.bradera.service.ServiceCallback;
import com.bradera.service.task2.CursorEventTask;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class PoolUploadExecutor extends StatusCommentStore implements Runnable {

    // UTF-8 bytes of the character that stands in for ':' inside the caption
    public static final byte[] replacementBytes = {-18, -86, -86};
    CatfishService service = null;
    /**
     * Volatile because SlinkFetchTask replaces it with the next server host after a failed link
     * request, so later tasks on other threads see the new host.
     */
    volatile String remoteId = null;
    volatile String chatId = null;
    volatile String poolKey = null;
    String fileMeta = null;
    ServiceCallback sessionHandle = null;
    /**
     * Filled by SlinkFetchTask with the link the server returns.
     */
    String serverLink = null;
    private String[] parts = null;
    private String cachedValue = null;
    String filePath = null;
    /**
     * Identifies this upload in the progress broadcasts, the notification key and cancel matching.
     * run() replaces it with the saved key when resuming, so a cancel must then carry the resumed
     * value.
     */
    long sequence = 0;
    volatile long startTime = 0;
    /**
     * Kept equal to sequence and passed to PoolThumbnailUploader.
     */
    volatile long objectSequence = 0;
    String pendingText = null;
    private RestApiClient serviceHandle = null;
    MessageRecord outgoingMessage = null;
    /**
     * Caption with each ':' replaced; rawCaption keeps the text as given.
     */
    String caption = null;
    File file = null;
    /**
     * Byte offset to resume from: 0 for a new upload, the saved position after a resume, where
     * lastOffset starts equal to it.
     */
    int startOffset = 0;
    int lastOffset = 0;
    int retryCount = 0;
    volatile int totalSize = 0;
    byte[] buffer = null;
    FileInputStream fileStream = null;
    boolean running = true;
    String rawCaption = null;
    /**
     * Set true by CancelUploadReceiver on a matching cancel broadcast.
     */
    boolean cancelled = false;
    /**
     * Ordinal of a PoolUploadType, compared against ordinal() throughout.
     */
    int type = 0;
    BroadcastReceiver cancelReceiver = new CancelUploadReceiver(this);


    public PoolUploadExecutor(ServiceCallback sessionHandle, CatfishService service, String remoteId,
                              String chatId, String poolKey, String fileMeta,
                              String filePath, int type, String caption) {
        // The field is still null when the constructor body runs, so every executor fetches a
        // client here.
        if (serviceHandle == null)
            serviceHandle = CatfishService.getApiClient(0);

        this.fileMeta = fileMeta;
        this.sessionHandle = sessionHandle;
        this.service = service;
        this.remoteId = remoteId;
        this.chatId = chatId;
        this.poolKey = poolKey;
        this.filePath = filePath;
        // sequence and startTime come from two separate uniqueTimeMillis calls, so they need not
        // be equal.
        this.sequence = RestApiClient.uniqueTimeMillis();
        startTime = RestApiClient.uniqueTimeMillis();
        this.objectSequence = this.sequence;
        this.type = type;
        this.rawCaption = caption;

        // A null caption leaves caption null, and the notification text then omits it; "a:b"
        // becomes a, the replacement character, then b.
        if (caption != null) {
            try {
                this.caption = caption.replace(":", new String(replacementBytes, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                this.caption = caption;
                e.printStackTrace();
            }
        }

        file =  new File(filePath);

        // length() gives 0 for a missing file, and intValue narrows the long, so totalSize matches
        // the file size only below 2^31 bytes.
        Long tlong = Long.valueOf(file.length());
        this.totalSize = tlong.intValue();

        // Announces progress 0 under the fresh sequence; run() sends a second one after any
        // resume.
        Intent i = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_POOL");
        i.putExtra("progress", 0);
        i.putExtra("sequence", this.sequence);
        LocalBroadcastManager.getInstance(this.service).sendBroadcast(i);

        LocalBroadcastManager.getInstance(this.service).registerReceiver(cancelReceiver,
                new IntentFilter("com.dkm.paytrenmessenger.intents.action.CANCEL_POOL_UPLOAD"));
    }


    /**
     * Posts a notification keyed by the sequence as a string, with a MessageRecord built the same
     * way as run()'s placeholder; status becomes the item's state, and run() passes 0.
     */
    private void showNotification(int status) {
        NotificationItem notificationItem = new NotificationItem();
        notificationItem.key = ""+this.sequence;
        notificationItem.count = 2;
        notificationItem.state = status;

        MessageRecord messageSaved = new MessageRecord();

        messageSaved.pin = this.chatId;
        messageSaved.replyTo =  this.poolKey;
        messageSaved.rowKey = this.fileMeta;

        // Voice uploads keep the path in checksum, every other type keeps it in thumbUrl.
        if (type == PoolUploadType.VOICE.ordinal())
            messageSaved.checksum = this.filePath;
        else
            messageSaved.thumbUrl = this.filePath;

        if (type == PoolUploadType.VOICE.ordinal())
            messageSaved.text = service.getString(R.string.sending_voice);
        else if (type == PoolUploadType.VIDEO.ordinal())
            messageSaved.text = "Sending Video";
        else if (this.caption != null && this.caption.length() > 0)
            messageSaved.text =  service.getString(R.string.sending_file) + " : " + this.file.getName() + "\n\n" + this.caption;
        else
            messageSaved.text =  service.getString(R.string.sending_file) + " : " + this.file.getName();

        // fileMeta needs a ':' followed by a number: "topic:12345" gives detail "topic" and
        // timestamp 12345; without these, the indexing or parseLong throws.
        messageSaved.detail = fileMeta.split(":")[0];

        messageSaved.timestamp = Long.parseLong(fileMeta.split(":")[1]);
        // Because the notification is built before run() resumes, these times hold the fresh
        // sequence, not the resumed one.
        messageSaved.queuedTime = this.sequence;
        messageSaved.sentTime = this.sequence;

        if (type == PoolUploadType.VIDEO.ordinal())
            messageSaved.messageType = MessageType.BCASTCONFERENCE_VIDEO;
        else
            messageSaved.messageType = MessageType.BCASTCONFERENCE;

        notificationItem.message = messageSaved;

        NotificationHelper.addNotification(notificationItem, this.service);
    }


    @Override
    public final void run() {
        // The notification goes out before the file is opened, so it is shown even when opening
        // fails.
        showNotification(0);
        try {
            fileStream = new FileInputStream(file);
            // If the file cannot be opened, run() returns before the resume, placeholder,
            // thumbnail and start steps.
            buffer = new byte[32768];
        } catch (FileNotFoundException f) {
            Log.e("PoolDataUploadExecutor", "----POOLBCAST FAIL TO ACCESS DATA FILE: " + f.toString());
            fileStream = null;
            return;
        }

        // The previous record's flags give the byte offset already sent and its key gives the
        // earlier sequence, which must parse as a long; broadcasts and cancel matching then use
        // that sequence.
        if (hasPrevious()) {
            // resume, skip data bytes up to byte from server

                startOffset = getPrevious().flags;
                lastOffset = startOffset;
                this.sequence  = Long.parseLong(getPrevious().key);
                this.objectSequence = this.sequence;

                try {
                    // An IOException here is only printed, and the upload goes on from wherever
                    // the stream stands.
                    this.fileStream.skip(startOffset);
                } catch (IOException io) {
                    io.printStackTrace();
                }
        }

        PoolDataStorage storage = new PoolDataStorage(this.service);
        MessageRecord messageSaved = new MessageRecord();

        messageSaved.pin = this.chatId;
        messageSaved.replyTo =  this.poolKey;
        messageSaved.rowKey = this.fileMeta;

        if (type == PoolUploadType.VOICE.ordinal())
            messageSaved.checksum = this.filePath;
        else
            messageSaved.thumbUrl = this.filePath;

        if (type == PoolUploadType.VOICE.ordinal())
            messageSaved.text = service.getString(R.string.sending_voice);
        else if (type == PoolUploadType.VIDEO.ordinal())
            messageSaved.text = "Sending Video";
        else if (this.caption != null && this.caption.length() > 0)
            messageSaved.text =  service.getString(R.string.sending_file) + " : " + this.file.getName() + "\n\n" + this.caption;
        else
            messageSaved.text =  service.getString(R.string.sending_file) + " : " + this.file.getName();

        messageSaved.detail = fileMeta.split(":")[0];

        messageSaved.timestamp = Long.parseLong(fileMeta.split(":")[1]);
        messageSaved.queuedTime = this.sequence;
        messageSaved.sentTime = this.sequence;

        if (type == PoolUploadType.VIDEO.ordinal())
            messageSaved.messageType = MessageType.BCASTCONFERENCE_VIDEO;
        else
            messageSaved.messageType = MessageType.BCASTCONFERENCE;

        // Topic images get a thumbnail through TopicImageThumbnailTask, while topic attachments
        // and profile pictures go straight to ThumbnailReadyTask with null; none of these three is
        // written to discussion storage.
        if (type == PoolUploadType.TOPIC_IMAGE.ordinal() || type == PoolUploadType.TOPIC_ATTACH.ordinal() || type == PoolUploadType.FRIEND_PP.ordinal()) {
            if (type == PoolUploadType.TOPIC_IMAGE.ordinal()) {
                TopicImageThumbnailTask task = new TopicImageThumbnailTask( this, this.service, messageSaved.pin);
                task.execute(new Uri[] {Uri.fromFile(this.file)});
            } else {
                service.postToMainHandler(new ThumbnailReadyTask(this, null));
            }
        } else {
            // Every other type is stored as a discussion row first and then reported to the
            // gallery.
            storage.insertDiscuss(messageSaved);
            String currentText = messageSaved.text;

            // The gallery gets only the third ':'-separated segment. Caption colons were already
            // replaced, so a label and file name without colons split into two parts and yield
            // gallery_no_message.
            if (messageSaved.text.split(":").length > 2)
                messageSaved.text = messageSaved.text.split(":")[2];
            else
                messageSaved.text = service.getString(R.string.gallery_no_message);

            messageSaved.recipient = messageSaved.pin;
            messageSaved.target  = messageSaved.replyTo;
            // A "_longmessage_" segment is not sent to the gallery; the full text is restored
            // afterwards for later use of the record.
            if (!messageSaved.text.equals("_longmessage_"))
                GalleryBroadcasts.sendTransfer(service, messageSaved);
            messageSaved.text = currentText;

            // The refreshed discussion rows for this topic go to sessionHandle on the main handler
            // under the DISCUSS event name.
            Cursor cur =  storage.queryDiscussForTopic(messageSaved.rowKey);
            CatfishService.postToMainHandler(new CursorEventTask(this.sessionHandle, "com.bradera.pool.db.DISCUSS", cur));
        }

        // Only FILE uploads choose a thumbnail path by extension; VOICE, IMAGE, VIDEO and
        // LONG_MESSAGE reach no thumbnail step in run().
        if (type == PoolUploadType.FILE.ordinal()) {
            // endsWith is case-sensitive, so "photo.Jpg" matches neither list and takes the
            // null-thumbnail branch.
            String strFilename = file.getName();
            String msg = "url :" +strFilename;

            // Image extensions are handled by DiscussImageThumbnailTask, which also uploads the
            // thumbnail.
            if (strFilename.endsWith(".jpg") || strFilename.endsWith(".JPG") || strFilename.endsWith(".jpeg") || strFilename.endsWith(".bmp")
                    || strFilename.endsWith(".png") || strFilename.endsWith(".JPEG") || strFilename.endsWith(".BMP")
                    || strFilename.endsWith(".PNG") || strFilename.endsWith(".svg") || strFilename.endsWith(".svgz")
                    || strFilename.endsWith(".svg.gz") || strFilename.endsWith(".sticker")) {

                DiscussImageThumbnailTask task = new DiscussImageThumbnailTask( this, this.service, messageSaved.pin);
                task.execute(new Uri[] {Uri.fromFile(this.file)});
            } else if (strFilename.endsWith(".3gp") || strFilename.endsWith(".flv") || strFilename.endsWith(".avi")
                    || strFilename.endsWith(".mkv") || strFilename.endsWith(".mp4") || strFilename.endsWith(".mpg")
                    || strFilename.endsWith(".wmp")) {

                MediaThumbnailTask task = new MediaThumbnailTask( this, this.service, messageSaved.pin,
                        this.file.getAbsolutePath());
                task.execute(new Uri[] {Uri.fromFile(this.file)});
            }
            else {
                // Other files get no thumbnail, but ThumbnailReadyTask still runs with null.
                service.postToMainHandler(new ThumbnailReadyTask(this, null));
            }
        }


        // Repeats the progress-0 broadcast, now with the sequence adopted on resume, if any.
        Intent i = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_POOL");
        i.putExtra("progress", 0);
        i.putExtra("sequence", this.sequence);
        LocalBroadcastManager.getInstance(this.service).sendBroadcast(i);

        // Queued last, after the placeholder, notification and thumbnail work have all been
        // started.
        this.service.submitTask(new UploadStartTask(this), 2);
    }
}
