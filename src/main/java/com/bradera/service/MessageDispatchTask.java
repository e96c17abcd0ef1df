/*
 * Turns a completed P2P download into a stored, broadcast chat message. run fills a pooled
 * MessageRecord from the owning P2PDownloadTask and adds fields that depend on mediaType. It then
 * stores and broadcasts the record, updates the sender's friend-list activity and notification,
 * and sends a type-specific received signal. Finally it releases the record and schedules a
 * PendingTransferTask to report delivery.
 */
package com.bradera.service;

import android.net.Uri;

import com.dkm.imes.R;

final class MessageDispatchTask implements Runnable {
    final P2PDownloadTask owner;
    /**
     * Holds the thumbnail Uri from a thumbnailer, or null when none was made. It only fills the
     * record's label.
     */
    private Uri uri;

    public MessageDispatchTask(P2PDownloadTask pd, Uri uri1) {
        uri = null;
        owner = pd;
        uri = uri1;
    }

    @Override
    public final void run() {
        ChatDataStorage store = new ChatDataStorage(owner.service);
        new FriendListStorage(owner.service);
        MessageRecord message = MessageRecord.obtain();
        String label = "mSenderpin : " + owner.senderPin;
        message.pin = owner.chatKey;
        message.recipient = owner.senderPin;
        message.messageType = MessageType.MESSAGE;
        // queuedTime comes from uniqueTimeMillis and is reused below as the friend's last-activity
        // time.
        message.queuedTime = RestApiClient.uniqueTimeMillis();
        message.status = DeliveryState.RECEIVED;
        message.sentTime = owner.sequence;
        if(uri != null) {
            message.label = uri.toString();
        }

        message.sendKey = owner.chatKey + ":" + owner.senderPin;

        // Type 1 puts the file path in caption, types 3 and 5 put it in thumbUrl, type 4 puts it
        // in checksum, and type 6 marks a long message. Type 2 and unknown types add nothing.
        switch(owner.mediaType) {
            case 1:
                message.caption = owner.targetFile.getAbsolutePath();
                message.text = owner.service.getResources().getString(R.string.photo_share);

                break;
            case 2:
            default:
                break;
            case 3:
                message.thumbUrl = owner.targetFile.getAbsolutePath();
                message.text = "Video chat " + owner.service.getResources().getString(R.string.file_received);

                break;
            case 4:
                message.checksum = owner.targetFile.getAbsolutePath();
                message.text = owner.service.getResources().getString(R.string.voice_chat);

                break;
            case 5:
                message.thumbUrl = owner.targetFile.getAbsolutePath();
                message.text = owner.targetFile.getName() + ":" + owner.service.getResources().getString(R.string.file_received);
                // For type 5, a name such as pack.sticker or logo.svgz gets empty text. Only names
                // without these endings show "name:file received".
                if(owner.targetFile.getName().endsWith("svg") || owner.targetFile.getName().endsWith("svgz") || owner.targetFile.getName().endsWith("svg.gz") || owner.targetFile.getName().endsWith(".sticker")){
                    message.text = "";
                }
                break;
            case 6:
                message.thumbUrl = null;
                message.messageType = MessageType.LONG_MESSAGE;
                break;

        }

        // The record is stored before it is broadcast and notified, and it is released at the end,
        // so it must not be touched after release.
        store.storeMessageIfNew(message);

        message.sendKey = owner.chatKey + ":" + owner.senderPin;
        owner.broadcastMedia(message);
        FriendListStorage.updateLastActivity(owner.senderPin, message.queuedTime);
        FriendListStorage.setActivityCount(owner.senderPin, 600);
        label = "ADD MESSAGE WITH SEQUENCE: " + String.valueOf(owner.sequence) + ", URI: " + message.label;
        owner.saveChatNotification(message);
        switch(owner.mediaType) {
            case 1:
                CatfishService.sendImageFileReceived(owner.targetFile.getAbsolutePath(), "image/*");

                break;
            case 2:
            default:
                break;
            case 3:
                CatfishService.sendDataFileReceived(owner.senderPin);

                break;
            case 4:
                CatfishService.sendVoiceChatReceived(owner.senderPin);

                break;
            case 5:
                CatfishService.sendDataFileReceived(owner.senderPin);

                break;
            case 6:
                CatfishService.sendDataFileReceived(owner.senderPin);

        }

        message.release();
        uri = null;
        // Delivery is reported only after the message has been stored. The byte argument selects
        // the package-private constructor.
        PendingTransferTask task = new PendingTransferTask(owner, (byte) 0);
        owner.service.scheduleRetry(task, 2);
    }
}
