/*
 * Finishes a received photo download. When the superclass's work ends, onPostExecute treats its
 * result as a Uri, builds a PHOTOSEND_WCOMMENT message record from the owner's download fields,
 * and passes it to the chat storage, broadcast, friend-list activity and notification calls. It
 * then moves the downloaded file into the download directory and starts a media scan on it.
 */
package com.bradera.service;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.bradera.media.ImageThumbnailer;
import com.bradera.media.MediaScanClient;
import com.bradera.util.MimeTypeManager;

import java.io.File;

final class PhotoRegisterTask extends ImageThumbnailer {
	final DownloadCompleteRunnable owner;

	PhotoRegisterTask( DownloadCompleteRunnable owner, Context context, String sender ) {
		super(context, sender, 1 );
		this.owner = owner;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result may be null, and only the label depends on it.
		Uri uri = (Uri)result;
		// The photo is stored whether or not a thumbnail was made; without one it has no label.
		{
            ChatDataStorage chatStorage = new ChatDataStorage(owner.download.service);
			FriendListStorage friendlistdb = new FriendListStorage(owner.download.service);
             MessageRecord mo = MessageRecord.obtain();
                                  mo.recipient = (owner.download.senderPin);
            	String temp = "mSenderpin : " + owner.download.senderPin;
            				mo.pin = (owner.download.ownerId);
            				mo.messageType = (MessageType.PHOTOSEND_WCOMMENT);
            				// queuedTime and sentTime both take the download's sequence value, and
            				// queuedTime is reused below as the sender's last-activity time.
            				mo.queuedTime = (owner.download.sequence);
            				mo.text = (owner.download.messageText);
            				mo.status = DeliveryState.RECEIVED;
            				mo.sentTime = (owner.download.sequence);
            				mo.timestamp = (0);
            				// The caption is the same path the file is moved to further down, so
            				// it is recorded before the file actually exists there.
            				mo.caption = ChatDataDownloadExecutor.downloadDir + owner.download.fileName;
                                                mo.target = owner.download.senderName;
                                                if (uri != null) mo.label = (uri.toString());
                                                mo.tag = owner.download.slink;
            				chatStorage.storeMessageIfNew(mo);
            				owner.download.broadcastChatMedia(mo);
            				FriendListStorage.setActivityCount(owner.download.senderPin, 600);
            				FriendListStorage.updateLastActivity(owner.download.senderPin, (mo.queuedTime));
                                   			
            				Bundle data = new Bundle();
            				// The bundle has one entry, keyed by the sender pin, holding the
            				// ordinal of the message type.
            				data.putInt(mo.recipient, mo.messageType.ordinal());
          				    owner.download.updateChatNotifications(mo);


            				CatfishService.sendNewMessage(1, data);
                                                
                    
                            File dest = new File(ChatDataDownloadExecutor.downloadDir + owner.download.fileName);
                            owner.download.file.renameTo(dest);
    				MimeTypeManager.getInstance(owner.download.service);
    			       MediaScanClient msc = new MediaScanClient(owner.download.service, dest.getAbsolutePath(), MimeTypeManager.getMimeType(owner.download.fileName));

				// The record is released only after every call that reads it.
				mo.release();
		}
	}
 
}
