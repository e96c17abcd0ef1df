/*
 * Finishes a completed chat download by first settling the message type from the file extension.
 * It then hands images to PhotoRegisterTask, records voice and other data as DATASEND_WCOMMENT
 * messages, or passes image-like files to UploadResultTask. Recorded messages are stored,
 * broadcast, counted in notifications and media-scanned through the download's own helpers. Every
 * path ends by scheduling an AckBatchTask for the sender and sequence.
 */
package com.bradera.service;

import android.net.Uri;
import android.os.Bundle;

import com.bradera.media.MediaScanClient;
import com.bradera.util.MimeTypeManager;
import com.dkm.imes.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

final class DownloadCompleteRunnable implements Runnable {
	
        final ChatDataDownloadExecutor download;

	DownloadCompleteRunnable(ChatDataDownloadExecutor download) {
		this.download = download;
	}


	@Override
	public final void run() 
	{
		if (download.filePath != null)
		{
			// Extension checks here ignore case; for example "clip.JPG" lowercases to "clip.jpg"
			// and forces the type to image whatever the metadata said.
			String x = download.filePath.toLowerCase(Locale.US);
			if ( x.endsWith(".jpg") || x.endsWith(".jpeg") ) {
                                                                download.messageType = ("image");
                                                }


			// A .png becomes an image only when typed "data"; a .png typed "video" keeps that
			// type.
			if ( x.endsWith(".png") && download.messageType.equals("data") ) {
				download.messageType = "image";
			}

		}

		if (download.messageType.equals("image")) {
                                
			PhotoRegisterTask pth = new PhotoRegisterTask(this, download.service, download.senderPin);
			Uri[] msgUri = new Uri[1];
			msgUri[0] = Uri.fromFile(new File(download.filePath));
			pth.execute( msgUri );
		} else if (download.messageType.equals("voice")) {
			ChatDataStorage chatStorage = new ChatDataStorage(download.service);
			FriendListStorage friendlistdb = new FriendListStorage(download.service);
			String temp = "mSenderpin : " + download.senderPin;
			MessageRecord mo = MessageRecord.obtain();
			mo.recipient = (download.senderPin);
			mo.pin = (download.ownerId);
			mo.messageType = (MessageType.DATASEND_WCOMMENT);
			mo.queuedTime = (RestApiClient.uniqueTimeMillis());
			mo.text = (download.messageText);
			mo.status = DeliveryState.RECEIVED;
			mo.sentTime = (download.sequence);
			mo.timestamp = (0);
			// The voice path goes in checksum, which broadcastChatMedia sends as "voicefilepath".
			mo.checksum = (download.filePath);
			mo.target = download.senderName;
			mo.tag = download.slink;
			chatStorage.storeMessageIfNew(mo);
			download.broadcastChatMedia(mo);
			// Activity count and last-activity time are refreshed with the new record's queued
			// time.
			FriendListStorage.setActivityCount(download.senderPin, 600);
			FriendListStorage.updateLastActivity(download.senderPin, mo.queuedTime);
			download.updateChatNotifications(mo);
			Bundle data = new Bundle();
			data.putInt(mo.recipient, mo.messageType.ordinal());
			CatfishService.sendNewMessage(1, data);
			MediaScanClient msc = new MediaScanClient(download.service, download.file.getAbsolutePath(), "*/*");							
			
			// Release comes last, after the storage, broadcast and notification calls have read
			// the record.
			mo.release();			
		} else if (  download.filePath.endsWith(".jpg")   || download.filePath.endsWith(".JPG") ||
				 download.filePath.endsWith(".jpeg")  || download.filePath.endsWith(".bmp") ||
				 download.filePath.endsWith(".png")   || download.filePath.endsWith(".JPEG") ||
				 download.filePath.endsWith(".BMP")   || download.filePath.endsWith(".PNG") ||
				 download.filePath.endsWith(".svg")   || download.filePath.endsWith(".svgz") ||
				 download.filePath.endsWith(".svg.gz") || download.filePath.endsWith(".sticker")
				){
			// Reached only for types other than image and voice. These suffix checks compare the
			// original path and list only the case variants shown, so a "pic.Png" typed video
			// falls through to the generic branch below.
			UploadResultTask imth = new UploadResultTask(this, download.service, CatfishService.getCatfishId(), download.file.getAbsolutePath() );
			Uri[] msgUri = new Uri[1];
			msgUri[0] = Uri.fromFile(download.file);
			imth.execute( msgUri );                
		}
		else {
			ChatDataStorage chatStorage = new ChatDataStorage(download.service);
			FriendListStorage friendlistdb = new FriendListStorage(download.service);
			String temp = "mSenderpin : " + download.senderPin;
			MessageRecord mo = MessageRecord.obtain();
			mo.recipient = (download.senderPin);
			mo.pin = (download.ownerId);
			mo.messageType = (MessageType.DATASEND_WCOMMENT);
			mo.queuedTime =  (RestApiClient.uniqueTimeMillis());
			mo.text = (download.messageText);
			mo.status = DeliveryState.RECEIVED;
			mo.sentTime = (download.sequence);
			mo.timestamp = (0);
			// The file path goes in thumbUrl, which broadcastChatMedia sends as "datafile_path".
			mo.thumbUrl = (download.filePath);
			mo.target = download.senderName;
			mo.tag = download.slink;

			if (download.messageType.equals("video"))
			{
				// Video files replace the sender's text with localized video and file-received
				// strings before storing.
				mo.text = download.service.getResources().getString(R.string.video_chat) + " " + 
			                  download.service.getResources().getString(R.string.file_received);
			}
			
			chatStorage.storeMessageIfNew(mo);
			download.broadcastChatMedia(mo);
			FriendListStorage.setActivityCount(download.senderPin, 600);
			FriendListStorage.updateLastActivity(download.senderPin, (mo.queuedTime));
			download.updateChatNotifications(mo);
			Bundle data = new Bundle();
			data.putInt(mo.recipient, mo.messageType.ordinal());
			CatfishService.sendNewMessage(1, data);
			MimeTypeManager.getInstance(download.service);
			String mType = MimeTypeManager.getMimeType(download.file.getName()); 
		       MediaScanClient msc = new MediaScanClient(download.service, download.file.getAbsolutePath(), mType);

			mo.release();
		}
		// The acknowledgement is queued after every branch, including the image branches that only
		// start a task, keyed by sender PIN and download sequence.
		ArrayList<MessageRef> mrefs = new ArrayList<MessageRef>();
		MessageRef mref = new MessageRef();
		mref.messageId = download.senderPin;
		mref.sequence = download.sequence;
		mrefs.add(mref);
		download.service.scheduleRetry(
				new AckBatchTask(
						download.service,
						download.conversationId,
						download.ownerId,
						mrefs),
				2);
	}

}
