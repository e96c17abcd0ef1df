/*
 * Finishes an image download: the thumbnailer base class processes the downloaded file's Uri, and
 * onPostExecute stores the resulting image status message using the parent handler's downloader.
 * The stored record follows the non-image branches of DownloadCompleteHandler, adding the
 * thumbnail Uri in label. It then makes sure the photo directory holds a .nomedia file.
 */
package com.bradera.service;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

final class ImageSaveTask extends com.bradera.media.ImageThumbnailer {
	final DownloadCompleteHandler parent;
	
	ImageSaveTask(DownloadCompleteHandler parent, Context context, String threadId) {
		super(context, threadId, 1);
		this.parent = parent;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Uri imageUri = (Uri)result;
		// A null result stores and broadcasts nothing, but the .nomedia step below still runs.
		if (imageUri != null) {
			ChatDataStorage chatStorage = new ChatDataStorage(this.parent.downloader.service);
			FriendListStorage friendStorage = new FriendListStorage(this.parent.downloader.service);
			MessageRecord localMessage = MessageRecord.obtain();
			localMessage.recipient = this.parent.downloader.senderPin;
			localMessage.pin = this.parent.downloader.messageId;
			localMessage.messageType = MessageType.BCASTIMAGESTATUS;
			localMessage.queuedTime = RestApiClient.uniqueTimeMillis();
			localMessage.text = this.parent.downloader.message;
			localMessage.status = DeliveryState.BCASTRECEIVED;
			localMessage.sentTime = this.parent.downloader.sequence;
			localMessage.timestamp = this.parent.downloader.objectSequence;
			// caption holds the local file path and label the thumbnail Uri; broadcastStatus sends
			// them as image_path and imagethumb_uri.
			localMessage.caption = this.parent.downloader.localPath;
			localMessage.sendKey = "sc:"+this.parent.downloader.owner+":"+this.parent.downloader.conversationSeq;
			localMessage.target = this.parent.downloader.senderName;
			localMessage.label = imageUri.toString();
			localMessage.extraKey = this.parent.downloader.recordId;
			localMessage.tag = this.parent.downloader.slink;
			
			// Insert when no recordId exists, else update the existing row as an image.
			if(this.parent.downloader.recordId == null){
				chatStorage.storeMessageIfNew(localMessage);
			}else{
				chatStorage.updateReceivedMessage(localMessage,"image");
			}
			
			this.parent.downloader.broadcastStatus(localMessage);
			friendStorage.setActivityCount(this.parent.downloader.messageId ,100);
			
			boolean isNewStatusCommentOwner = this.parent.downloader.owner.compareTo(this.parent.downloader.service.getCatfishId()) == 0 ? true : false;
			if (isNewStatusCommentOwner) {
				this.parent.downloader.service.sendHasCommentOnStatus();
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt(this.parent.downloader.senderPin, MessageType.BCASTIMAGESTATUS.ordinal());
				bundle.putString(localMessage.recipient + "owner", this.parent.downloader.owner);
				this.parent.downloader.service.sendNewMessage(1, bundle);
				friendStorage.updateUnreadStatComm(this.parent.downloader.owner, 1,localMessage.queuedTime);
			}
			
			localMessage.release();
		}
		// An empty .nomedia file keeps Android's media scanner from indexing the image directory;
		// creation errors are only logged.
		try {
			String photoStorageDirectory = com.bradera.media.PhotoStorage.getImageDir();
			File noMedia = new File(photoStorageDirectory, ".nomedia");
			if (!noMedia.exists()) {
				noMedia.createNewFile();
			}
		} catch(java.io.IOException ioe) {
			Log.e("StatusDataBcastDLoadExecutor", "Error:"+ioe.toString());
		}
	}
}
