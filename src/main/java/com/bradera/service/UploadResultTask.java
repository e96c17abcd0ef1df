/*
 * Records a finished download once its thumbnail URI is ready. It stores a RECEIVED
 * DATASEND_WCOMMENT message if the message is new, broadcasts it, updates the sender's activity
 * and chat notifications, signals a new message, and starts a media scan of the saved file.
 */
package com.bradera.service;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.bradera.media.ImageThumbnailer;
import com.bradera.media.MediaScanClient;
import com.bradera.util.MimeTypeManager;

final class UploadResultTask extends ImageThumbnailer {
	final DownloadCompleteRunnable owner;
	
	UploadResultTask(DownloadCompleteRunnable owner, Context ctx, String catfishId, String file) {
		super(ctx, catfishId, 0, false, file);
		this.owner = owner;
	}
	
	@Override
	protected final void onPostExecute(Object uri) {
		Uri _uri = (Uri)uri;
		ChatDataStorage storage = new ChatDataStorage(owner.download.service);
		FriendListStorage friendstorage = new FriendListStorage(owner.download.service);
	
		String debug = "mSenderpin : " + owner.download.senderPin;
	
		MessageRecord chat = MessageRecord.obtain();
			
		// The download's senderPin becomes the recipient and its ownerId becomes the pin.
		// queuedTime is a fresh time, while the download's sequence goes in sentTime.
		chat.recipient = owner.download.senderPin;
		chat.pin = owner.download.ownerId;
		chat.messageType = MessageType.DATASEND_WCOMMENT;
		chat.queuedTime = RestApiClient.uniqueTimeMillis();
		chat.text = owner.download.messageText;
		chat.status = DeliveryState.RECEIVED;
		chat.sentTime = owner.download.sequence;
		chat.timestamp = 0;
		chat.thumbUrl = owner.download.filePath;
			
		// sender's display name
		chat.target = owner.download.senderName;
		chat.tag = owner.download.slink;
		if (_uri != null)
			chat.label = _uri.toString();
		// Only a message that is not already stored is saved; the broadcast and notification steps
		// below run either way.
		storage.storeMessageIfNew(chat);
	
		owner.download.broadcastChatMedia(chat);
			
		FriendListStorage.setActivityCount(owner.download.senderPin, 600);
		FriendListStorage.updateLastActivity(owner.download.senderPin, chat.queuedTime);
			
		Bundle b = new Bundle();
		// The bundle maps the sender pin to the message type's ordinal, for example "123" to the
		// ordinal of DATASEND_WCOMMENT.
		b.putInt(chat.recipient, chat.messageType.ordinal());
		owner.download.updateChatNotifications(chat);
			
		CatfishService.sendNewMessage(1, b);		
	
		MimeTypeManager.getInstance(owner.download.service);
		MediaScanClient msclient;
		
		// The MIME type is looked up from the saved file's name through MimeTypeManager, which is
		// set up on the line above.
		msclient = new MediaScanClient(owner.download.service, owner.download.file.getAbsolutePath(), MimeTypeManager.getMimeType(owner.download.file.getName()));
		
		// Released only after broadcastChatMedia and updateChatNotifications have read it.
		chat.release();

	}

}
