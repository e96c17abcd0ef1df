/*
 * Runs on the main handler once a download and its shared link lookup have finished, turning the
 * downloaded file into a stored status message. Images go through an ImageSaveTask, which stores
 * the message after it finishes. Video, text and every other type build a MessageRecord here,
 * insert it or update the row keyed by recordId, broadcast it, set the activity count to 100 and
 * notify either the status owner or the unread counter. A final DOWNLOAD_STATUS broadcast with
 * progress 101 closes the download for listeners.
 */
package com.bradera.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

final class DownloadCompleteHandler implements Runnable {
		/**
		 * Source of every field written into the message; type, localPath and the sender data are
		 * filled in by the MediaDownloader constructor.
		 */
		final MediaDownloader downloader;
		
		DownloadCompleteHandler(MediaDownloader downloader) {
			this.downloader = downloader;
		}
		
		@Override
		public final void run() {
			// The image branch only starts an asynchronous save; its message is stored later in
			// ImageSaveTask.onPostExecute.
			if(this.downloader.type.equals("image")){
				ImageSaveTask updateImageTask = new ImageSaveTask(this, this.downloader.service, this.downloader.senderPin);
				Uri fileUri = Uri.fromFile(new java.io.File(this.downloader.localPath));
				updateImageTask.execute(new Uri[]{fileUri});
			}else if(this.downloader.type.equals("video")){
				ChatDataStorage chatStorage = new ChatDataStorage(this.downloader.service);
				FriendListStorage friendStorage = new FriendListStorage(this.downloader.service);
				MessageRecord localMessage = MessageRecord.obtain();
				localMessage.recipient = this.downloader.senderPin;
				localMessage.pin = this.downloader.messageId;
				localMessage.messageType = MessageType.BCASTVIDEOSTATUS;
				localMessage.queuedTime = RestApiClient.uniqueTimeMillis();
				localMessage.text = this.downloader.message;
				localMessage.status = DeliveryState.BCASTRECEIVED;
				localMessage.sentTime = this.downloader.sequence;
				localMessage.timestamp = this.downloader.objectSequence;
				// Video keeps the downloaded file path in thumbUrl and the shared link in tag;
				// broadcastStatus sends them as datafile_path and slink.
				localMessage.thumbUrl = this.downloader.localPath;
				// The conversation key has the form sc:owner:conversationSeq, e.g. sc:abc:7 for
				// owner abc and sequence 7.
				localMessage.sendKey = "sc:"+this.downloader.owner+":"+this.downloader.conversationSeq;
				localMessage.target = this.downloader.senderName;
				localMessage.extraKey = this.downloader.recordId;
				
				Log.e("StatusDataBcastDLoadExecutor", "slink to db:"+this.downloader.slink);
				localMessage.tag = this.downloader.slink;
				
				// With no recordId there is no existing row, so the message is inserted only if
				// new; otherwise the row for recordId is updated with the media kind.
				if(this.downloader.recordId == null){
					chatStorage.storeMessageIfNew(localMessage);
				}else{
					chatStorage.updateReceivedMessage(localMessage,"video");
				}
				
				this.downloader.broadcastStatus(localMessage);
				friendStorage.setActivityCount(this.downloader.messageId ,100);
				
				// When the status owner is the local user, only the has-comment signal goes out;
				// otherwise a bundle maps senderPin to a message type ordinal and the owner gets
				// one more unread status comment.
				boolean isNewStatusCommentOwner = this.downloader.owner.compareTo(this.downloader.service.getCatfishId()) == 0 ? true : false;
				if (isNewStatusCommentOwner) {
					this.downloader.service.sendHasCommentOnStatus();
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt(this.downloader.senderPin, MessageType.BCASTVOICESTATUS.ordinal());
					bundle.putString(localMessage.recipient + "owner", this.downloader.owner);
					this.downloader.service.sendNewMessage(1, bundle);
					friendStorage.updateUnreadStatComm(this.downloader.owner, 1,localMessage.queuedTime);
				}
				// release hands the record back to the pool obtained from, so it must not be used
				// after this line.
				localMessage.release();
			}else if(this.downloader.type.equals("text")){
				
				ChatDataStorage chatStorage = new ChatDataStorage(this.downloader.service);
				FriendListStorage friendStorage = new FriendListStorage(this.downloader.service);
				MessageRecord localMessage = MessageRecord.obtain();
				localMessage.recipient = this.downloader.senderPin;
				localMessage.pin = this.downloader.messageId;
				// Text comments set no file path field, so thumbUrl stays null.
				localMessage.messageType = MessageType.LONGSTATUSCOMMENT;
				localMessage.queuedTime = RestApiClient.uniqueTimeMillis();
				localMessage.text = this.downloader.message;
				localMessage.status = DeliveryState.BCASTRECEIVED;
				localMessage.sentTime = this.downloader.sequence;
				localMessage.timestamp = this.downloader.objectSequence;
				localMessage.thumbUrl = null;
				localMessage.sendKey = "sc:"+this.downloader.owner+":"+this.downloader.conversationSeq;
				localMessage.target = this.downloader.senderName;
				localMessage.extraKey = this.downloader.recordId;
				
				
				if(this.downloader.recordId == null){
					chatStorage.storeMessageIfNew(localMessage);
				}else{
					chatStorage.updateReceivedMessage(localMessage,"text");
				}
				
				this.downloader.broadcastStatus(localMessage);
				friendStorage.setActivityCount(this.downloader.messageId ,100);
				
				boolean isNewStatusCommentOwner = this.downloader.owner.compareTo(this.downloader.service.getCatfishId()) == 0 ? true : false;
				if (isNewStatusCommentOwner) {
					this.downloader.service.sendHasCommentOnStatus();
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt(this.downloader.senderPin, MessageType.LONGSTATUSCOMMENT.ordinal());
					bundle.putString(localMessage.recipient + "owner", this.downloader.owner);
					this.downloader.service.sendNewMessage(1, bundle);
					friendStorage.updateUnreadStatComm(this.downloader.owner, 1,localMessage.queuedTime);
				}
				localMessage.release();
				
			}else{
				
				// Any type other than image, video or text is stored as a voice status, with the
				// file path in checksum, which broadcastStatus sends as voicefilepath.
				ChatDataStorage chatStorage = new ChatDataStorage(this.downloader.service);
				FriendListStorage friendStorage = new FriendListStorage(this.downloader.service);
				MessageRecord localMessage = MessageRecord.obtain();
				localMessage.recipient = this.downloader.senderPin;
				localMessage.pin = this.downloader.messageId;
				localMessage.messageType = MessageType.BCASTVOICESTATUS;
				localMessage.queuedTime = RestApiClient.uniqueTimeMillis();
				localMessage.text = this.downloader.message;
				localMessage.status = DeliveryState.BCASTRECEIVED;
				localMessage.sentTime = this.downloader.sequence;
				localMessage.timestamp = this.downloader.objectSequence;
				localMessage.checksum = this.downloader.localPath;
				localMessage.sendKey = "sc:"+this.downloader.owner+":"+this.downloader.conversationSeq;
				localMessage.target = this.downloader.senderName;
				localMessage.extraKey = this.downloader.recordId;
				
				if(this.downloader.recordId == null){
					chatStorage.storeMessageIfNew(localMessage);
				}else{
					chatStorage.updateReceivedMessage(localMessage,"voice");
				}
				
				this.downloader.broadcastStatus(localMessage);
				friendStorage.setActivityCount(this.downloader.messageId ,100);
				
				boolean isNewStatusCommentOwner = this.downloader.owner.compareTo(this.downloader.service.getCatfishId()) == 0 ? true : false;
				if (isNewStatusCommentOwner) {
					this.downloader.service.sendHasCommentOnStatus();
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt(this.downloader.senderPin, MessageType.BCASTVOICESTATUS.ordinal());
					bundle.putString(localMessage.recipient + "owner", this.downloader.owner);
					this.downloader.service.sendNewMessage(1, bundle);
					friendStorage.updateUnreadStatComm(this.downloader.owner, 1,localMessage.queuedTime);
				}
				
				localMessage.release();
			}
			
			// Sent for every type right after the branch above, telling listeners for this
			// recordId that the download is done.
			Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_STATUS");
			intent.putExtra("progress", 101);
			intent.putExtra("idRecord",this.downloader.recordId);
			LocalBroadcastManager.getInstance(this.downloader.service).sendBroadcast(intent);
		}
	}
