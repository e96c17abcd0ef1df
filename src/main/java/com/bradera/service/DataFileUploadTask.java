/*
 * Finishes a data-file upload after the thumbnailer's background step. It records the thumbnail
 * URI if one came back and opens the original file at the resume offset. It then stores a queued
 * DATASEND_WCOMMENT message, refreshes the partner's activity and the conversation view, and
 * finally schedules the first ChunkUploadTask on the owner.
 */
package com.bradera.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bradera.media.ImageThumbnailer;

import java.io.FileInputStream;

final class DataFileUploadTask extends ImageThumbnailer {
		final FileUploadTask owner;
		
		DataFileUploadTask(FileUploadTask owner, Context ctx, String catfishId, String file)  {
			super(ctx, catfishId, 0, false, file);
			this.owner = owner;
		}

		@Override
		protected final void onPostExecute(Object uri) {
			Uri _uri = (Uri)uri;
			// A null URI is not treated as an error; the upload continues and thumbnailPath keeps
			// its earlier value.
			if (_uri!= null ) {
				owner.thumbnailPath = _uri.toString();
			}				
					
			
			
			try {
					
				Long l = owner.file.length();
				owner.totalLength = l.intValue();
				owner.inputStream = new FileInputStream(owner.file);
	
				// On a resumed upload the bytes already sent are skipped, so reading starts at
				// resumeOffset.
				if (owner.hasPrevious()) {
	
					owner.inputStream.skip(owner.resumeOffset);
				}
				owner.buffer = new byte[32768];
				
			} catch (Exception e) {
				// A failure to open the file stops the upload here: the cancel receiver is
				// unregistered, and no message is stored or chunk scheduled.
				String error = "----DATA FILE: " + e.toString();
				Log.e("DataFileUploadTask", error, e);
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
			// The original file's path goes in thumbUrl, and the generated thumbnail URI goes in
			// label.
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
			
			Cursor cursor = ChatDataStorage.queryMessagesByConvKey(owner.conversationKey);
			owner.service.postToMainHandler(new ConversationLoadTask(owner, owner.taskCallback, cursor));
						
			// This comes last, so chatData, inputStream and buffer are all set on the owner before
			// the chunk task is scheduled.
			owner.service.scheduleRetry(new ChunkUploadTask(owner, owner.message), 2);
		
		}

		
	}
