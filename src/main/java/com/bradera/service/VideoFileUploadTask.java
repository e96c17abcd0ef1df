/*
 * Finishes a video upload after the thumbnailer returns a thumbnail URI. It records the URI if
 * there is one, opens the original video at the resume offset, stores a queued DATASEND_WCOMMENT
 * message, refreshes the partner's activity and the conversation view, and schedules the first
 * ChunkUploadTask. It follows the same steps as DataFileUploadTask, except that the base class is
 * given true where that task passes false.
 */
package com.bradera.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.bradera.media.ImageThumbnailer;

import java.io.FileInputStream;

final class VideoFileUploadTask extends ImageThumbnailer  {
	final FileUploadTask owner;
	
	VideoFileUploadTask(FileUploadTask owner, Context ctx, String catfishId, String file)  {
		super(ctx, catfishId, 0, true, file);
		this.owner = owner;
	}

	@Override
	protected final void onPostExecute(Object uri) {
		Uri _uri = (Uri)uri;
		// Without a URI the video still uploads, and label takes thumbnailPath's earlier value.
		if (_uri!= null ) {
			owner.thumbnailPath = _uri.toString();
		}				
				
		
		
		try {
				
			Long l = owner.file.length();
			owner.totalLength = l.intValue();
			owner.inputStream = new FileInputStream(owner.file);

			// Resumed uploads skip the bytes an earlier attempt already sent.
			if (owner.hasPrevious()) {

				owner.inputStream.skip(owner.resumeOffset);
			}
			owner.buffer = new byte[32768];
			
		} catch (Exception e) {
			// If the file cannot be opened, the cancel receiver is unregistered and the task stops
			// before any message is stored.
			String error = "----DATA FILE: " + e.toString();
			LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
			owner.inputStream = null;
			
			return;
		}			
		String info = "----DCHATSHARE: Put Message in recipients record: " + owner.file.getAbsolutePath();
		ChatDataStorage storage = new ChatDataStorage(owner.service);
		FriendListStorage friendstorage = new FriendListStorage( owner.service);
		String sender = CatfishService.getPreferenceStore().getString("username", null);
		owner.chatData = MessageRecord.obtain();
		owner.chatData.messageType = MessageType.DATASEND_WCOMMENT;
		owner.chatData.pin = owner.senderPin;
		owner.chatData.text = owner.message;
		owner.chatData.sentTime = owner.sequence;
		owner.chatData.timestamp = owner.objectSequence;
		owner.chatData.detail = owner.senderPin;
		// The video's own path is stored in thumbUrl, the same field that data uploads use.
		owner.chatData.thumbUrl = owner.file.getAbsolutePath();
		owner.chatData.label = owner.thumbnailPath;
		owner.chatData.status = DeliveryState.QUEUEING;
		owner.chatData.replyTo = sender;
		owner.chatData.queuedTime = owner.sequence;		
		owner.chatData.owner = owner.conversationPartner;
		
		storage.storeMessage(owner.chatData);
		
		FriendListStorage.setActivityCount(owner.chatData.owner,
				600);
		FriendListStorage.updateLastActivity(owner.chatData.owner,  owner.chatData.queuedTime);
		FriendListStorage.updateLastChatActivity(owner.chatData.owner,  owner.chatData.queuedTime);
		
		Cursor cursor = ChatDataStorage.queryMessagesByConvKey( owner.conversationKey);
		owner.service.postToMainHandler(new ConversationLoadTask(owner, owner.taskCallback, cursor));
					
		// Scheduled after the stream, buffer and chatData are set on the owner.
		owner.service.scheduleRetry(new ChunkUploadTask(owner, owner.message), 2);
	
	}

}
