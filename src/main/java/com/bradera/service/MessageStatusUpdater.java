/*
 * Copies the new status, the partner, the sender pin and the sequence (as sentTime) into
 * owner.chatData, adjusts its text and tag, and writes it with
 * ChatDataStorage.updateMessageContent. Only a successful write leads to a slink update broadcast
 * and a fresh conversation query, whose cursor reaches owner.taskCallback through
 * ConversationLoadTask on the main handler.
 */
package com.bradera.service;

import android.database.Cursor;
import android.util.Log;

import com.bradera.gallery.GalleryBroadcasts;
import com.dkm.imes.R;

/**
 * A task which updates a message's delivery status in the database
 * and passes the refreshed conversation cursor to the callback.
 */
final class MessageStatusUpdater implements Runnable {
    
    final FileUploadTask owner;
    private DeliveryState status = DeliveryState.UNDEFINED;
    private String info = null;
    private String detail = null;
    
    public MessageStatusUpdater(FileUploadTask owner, DeliveryState st) {
        this.owner = owner;
        this.status = st ;
    }
    
    public MessageStatusUpdater(FileUploadTask owner, DeliveryState st,
                                String info, String detail) {
        this.owner = owner;
        this.status = st ;
        this.info = info;
        this.detail = detail;
    }
    
    @Override
    public final void run() {
        // Write the message to database.
        final ChatDataStorage storage = new ChatDataStorage(owner.service);
        // owner.chatData must be non-null here.
        owner.chatData.status = status;
        owner.chatData.owner = owner.conversationPartner;
        owner.chatData.pin = owner.senderPin;
        owner.chatData.sentTime = owner.sequence;
        // Info text is written only for statuses other than DROP. For example, info Hi with an
        // empty detail gives Hi followed by a space and a newline.
        if (info != null && status != DeliveryState.DROP) {
        	owner.chatData.text = info + " \n" + detail;
        }
        // A DROP always replaces the text with the upload_failed string, whatever info was given.
        if (owner.chatData.status == DeliveryState.DROP) {
            owner.chatData.text = owner.service.getString(R.string.upload_failed);
        }
        // caption holds the shared link once FileUploadSlinkFetchTask has set it. Before that, the
        // tag is left as it was.
        if (owner.caption != null) {
            owner.chatData.tag = owner.caption;	
        }
        boolean updateDbOk = ChatDataStorage.updateMessageContent(owner.chatData);
        if (updateDbOk){
        	Log.e("ChatDataUploadExecutor", "----DCHATSHARE: UPDATE DELVERY STATUS IN DB");
        	GalleryBroadcasts.sendSlinkUpdate(owner.service, owner.chatData);
        	final Cursor cursor = ChatDataStorage.queryMessagesByConvKey(owner.conversationKey);
        	CatfishService.postToMainHandler(new ConversationLoadTask(owner, owner.taskCallback, cursor));
        }
        else {
        	Log.e("ChatDataUploadExecutor", "----DCHATSHARE: FAIL TO UPDATE DELVERY STATUS IN DB");
        }
    }
    
}
