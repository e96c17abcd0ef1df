/*
 * Starts a chat file upload and holds the state its helper tasks share. The constructor stamps the
 * sequence, announces progress 0 and registers the cancel receiver. run then posts a queueing
 * notification, restores the offset and sequence from any previous attempt, and dispatches on
 * mediaType: images go to ThumbnailUploadTask, image-like and video data files go to
 * DataFileUploadTask or VideoFileUploadTask, and voice files and other data files are opened here.
 * Each path that opens its stream stores a queued message and schedules ChunkUploadTask, and the
 * helpers write thumbnailPath, totalLength, inputStream, buffer and chatData back onto this
 * object.
 */
package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.bradera.message.StatusCommentStore;
import com.bradera.notificationfront.NotificationHelper;
import com.bradera.notificationfront.NotificationItem;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileInputStream;

public final class FileUploadTask extends StatusCommentStore implements Runnable {
	
	CatfishService service = null; 
	private CatfishApi listener = null;
	volatile String senderAccount = null;
	volatile String senderPin = null;
	volatile String conversationPartner = null;
	String filePath = null;
	String message = null;
	/**
	 * Identifies this upload in broadcasts, notifications and stored records. CancelReceiver
	 * compares cancel intents against it, and run replaces it with the stored key on a retry.
	 */
	volatile long sequence = 0;
	volatile long startTime = 0;
	/**
	 * Starts equal to sequence and is set equal to it again on a retry.
	 */
	long objectSequence = 0;
	String thumbnailPath = null;
	File thumbnailFile = null;
	String fileName = null;
	String mediaType = null;
	String caption = null;
	/**
	 * Set by CancelReceiver when a matching cancel broadcast arrives.
	 */
	boolean cancelled = false;
	MessageRecord chatData = null;
	
	BroadcastReceiver cancelReceiver = new CancelReceiver(this);
	
	public File file = null;	
	/**
	 * Bytes already sent by an earlier attempt; the input stream skips this many bytes before the
	 * first chunk.
	 */
	public int resumeOffset = 0;
	public int startOffset = 0;
	public int sessionId = 0;
	/**
	 * Length of whichever file is uploaded, either the original or the scaled thumbnail, set by
	 * run or by a helper task.
	 */
	public volatile int totalLength = 0;
	public String conversationKey;
	/**
	 * Read buffer, allocated at 32768 bytes once the input stream is open.
	 */
	public byte[] buffer = null;
	public FileInputStream inputStream = null; 
	public boolean active = true;
	
	Context context = null;
	ServiceCallback taskCallback = null;
	public FileUploadTask(CatfishService s,
			               ServiceCallback callback,
			               Context c,
                           String u,
			               String i,
			               String p,
			               String m,
			               String msg,
			               CatfishApi l,
			               String photomode)
	{

		context = c;
		taskCallback = callback;
		listener = l;
		service = s;
		senderAccount = u;
		senderPin = i;
		conversationPartner = p;
		filePath = m;
		message = msg;
		sequence = RestApiClient.uniqueTimeMillis();
		startTime = RestApiClient.uniqueTimeMillis();
		objectSequence = sequence;
		mediaType = photomode;
		// The key has the form senderPin:partner, for example "123:456", and
		// queryMessagesByConvKey uses it to reload the thread.
		conversationKey = senderPin + ":" + conversationPartner;
		String debug = "+++ datapath:" + m + "+++";
		// With no path only a toast is shown: file stays null and the cancel receiver is never
		// registered.
		if (m == null) { 
			Toast.makeText(context, R.string.error_generic, Toast.LENGTH_SHORT).show();
		} else {
			file = new File(m);
			fileName = file.getName();
					
			Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.UPLOAD_CHAT");
			intent.putExtra("progress", 0);
			intent.putExtra("sequence", sequence);

			LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
			
			// Registered after the progress broadcast; from here on, a CANCEL_CHAT_UPLOAD intent
			// carrying this sequence sets cancelled.
			LocalBroadcastManager.getInstance(service).registerReceiver(cancelReceiver, new IntentFilter("com.dkm.paytrenmessenger.intents.action.CANCEL_CHAT_UPLOAD"));
		}
	}
	
	/**
	 * Posts a queueing notification keyed by the sequence string. The argument becomes the item's
	 * state, while count is fixed at 6. The thumbnail path falls back from file to filePath to an
	 * empty string.
	 */
	void postQueueingNotification (int count) {
		
		NotificationItem item = new NotificationItem();
		item.key = ""+sequence;
		item.count = 6;
		item.state = count;
		MessageRecord m = MessageRecord.obtain();
		m.messageType = MessageType.DATASEND_WCOMMENT;
		m.pin = senderPin;
		m.text = message;
		m.sentTime = sequence;
		m.timestamp = objectSequence;
		m.detail = senderPin;
		if (file!=null) {
			m.thumbUrl = file.getAbsolutePath();
		} else if (filePath!=null && !filePath.equals("")){
			m.thumbUrl = filePath;
		}
		else {
			m.thumbUrl = "";
		}
		m.label = thumbnailPath;
		m.status = DeliveryState.QUEUEING;
		m.replyTo = CatfishService.getPreferenceStore().getString("username", null);
		m.queuedTime = sequence;		
		m.owner = conversationPartner;
		m.sendKey = conversationKey;
		item.message = m; 
		NotificationHelper.addNotification(item, service);
	}

	

	/**
	 * Broadcast a message notifying others about a chat image.
	 * @param message
	 */
	public final void broadcastChatMedia(MessageRecord message) {
		// Messages whose text is "_longmessage_" are not broadcast.
		if (message !=null && message.text!=null) { 
			if (message.text.equals("_longmessage_")) {
				// Skip broadcast for long message
				return;
			}
		}
		Intent intent = new Intent();
		
		// Without a conversation key, the key is rebuilt from the message as pin:owner.
		String ckey = conversationKey; 
		
		if (ckey == null)
			ckey = message.pin + ":" + message.owner;
		
		intent.putExtra("senderpin", message.pin);
					
		intent.putExtra("sendername",message.replyTo);
		intent.putExtra("conversation_key", ckey);
		intent.putExtra("image_path", message.caption);
		intent.putExtra("sequence", message.sentTime);
		intent.putExtra("imagethumb_uri", message.label);
		intent.putExtra("voicefilepath", message.checksum);
		intent.putExtra("datafile_path", message.thumbUrl);
			
		// This extra carries this task's own text, not the text of the record passed in.
		intent.putExtra("message", this.message);
			
		intent.putExtra("messagetype", message.messageType.ordinal());
			
		intent.putExtra("rcvtimestamp", message.queuedTime);
		intent.putExtra("object_owner", message.detail);
		intent.putExtra("object_sequence", message.timestamp);
		
		intent.setAction("com.dkm.paytrenmessenger.intents.action.CHAT_MEDIA");
		// Sent with the global sendBroadcast, unlike the local broadcasts used for progress and
		// cancel.
		service.sendBroadcast(intent);
	}

	@Override
	public final void run() {
		
		
		String debug = "Image type = " + mediaType;
		// The notification is posted before offsets are restored, so on a retry it carries the
		// sequence the constructor set.
		postQueueingNotification(0);
		// Restoring must come before dispatch, because the helper tasks read resumeOffset when
		// they open their stream; startOffset keeps the point where this attempt began.
		if (hasPrevious()) {
				// This is a retry, so update state from metadata
			resumeOffset = getPrevious().flags;
			startOffset = resumeOffset;
			sequence = Long.parseLong(getPrevious().key);
			objectSequence = sequence;
			
		}
		
		// Only image and image_JPEG take the thumbnail path, and that path uploads the scaled copy
		// rather than the original. Any mediaType other than those handled below ends run after
		// the notification, with nothing scheduled.
		if (mediaType.equals("image") 
				|| mediaType.equals("image_JPEG")
				) {
		
			ThumbnailUploadTask thumbnailTask = new ThumbnailUploadTask(this, service, CatfishService.getCatfishId());
			String uriText = "uri" + Uri.fromFile(file);
			thumbnailTask.execute(Uri.fromFile(file));
			return;
		}else if (mediaType.equals("voice")) {	

			// Voice files are opened directly, and their path is stored in checksum, which
			// broadcastChatMedia sends as "voicefilepath".
			try {
				totalLength = Long.valueOf(file.length()).intValue();	
				inputStream = new FileInputStream(file);
				if (hasPrevious()) {
	
					inputStream.skip(resumeOffset);
				
				}
				buffer = new byte[32768]; 
			} catch (Exception e) {
				String error = "----DATA FILE: " + e.toString();
				LocalBroadcastManager.getInstance(service).unregisterReceiver(cancelReceiver);
				inputStream = null;
				return;
			}
			
			String info = "----DCHATSHARE: Put Message in recipients record: " + file.getAbsolutePath();
			ChatDataStorage storage = new ChatDataStorage(service);
			FriendListStorage friendstorage = new FriendListStorage( service);
			String sender = CatfishService.getPreferenceStore().getString("username", null);
			chatData = MessageRecord.obtain();
			chatData.messageType = MessageType.DATASEND_WCOMMENT;
			chatData.pin = senderPin;
			chatData.sentTime = sequence;
			chatData.timestamp = objectSequence;
			chatData.detail = senderPin;
			chatData.checksum = file.getAbsolutePath();
			chatData.status = DeliveryState.QUEUEING;
			chatData.replyTo = sender;
			chatData.queuedTime = sequence;		
			chatData.owner = conversationPartner;
			
			storage.storeMessage(chatData);
			
			FriendListStorage.setActivityCount(chatData.owner,
						600);
			FriendListStorage.updateLastActivity(chatData.owner,  
						chatData.queuedTime);
			FriendListStorage.updateLastChatActivity(chatData.owner, chatData.queuedTime);
			
			Cursor cursor = ChatDataStorage.queryMessagesByConvKey(conversationKey);
			service.postToMainHandler(new ConversationLoadTask(this, taskCallback, cursor));
						
			service.scheduleRetry(new ChunkUploadTask(this, message), 2);
				
			return;
		} else if (mediaType.equals("data")
				|| mediaType.equals("video")) {
			// Matching is case-sensitive apart from the upper-case forms listed, so "photo.Png"
			// falls through to the plain data path below.
			if (filePath.endsWith(".jpg") || filePath.endsWith(".JPG") ||
			    filePath.endsWith(".jpeg")|| filePath.endsWith(".bmp") ||
			    filePath.endsWith(".png") || filePath.endsWith(".JPEG")||
			    filePath.endsWith(".BMP") || filePath.endsWith(".PNG") ||
			    filePath.endsWith(".svg") || filePath.endsWith(".svgz")||
			    filePath.endsWith(".svg.gz") || filePath.endsWith(".sticker")){
				DataFileUploadTask thumbnailTask = new DataFileUploadTask(this, service, CatfishService.getCatfishId(), file.getAbsolutePath());
				thumbnailTask.execute(Uri.fromFile(file));
				return;
			} else if (filePath.endsWith(".mp4") || filePath.endsWith(".3gp") ||
					filePath.endsWith(".flv") || filePath.endsWith(".mkv") ||
					filePath.endsWith(".avi") || filePath.endsWith(".ogv") ||
					filePath.endsWith(".mpg") || filePath.endsWith(".mpeg") 
				) {
				// Only lower-case video extensions match, so "clip.MP4" is uploaded as plain data
				// without a thumbnail.
				VideoFileUploadTask thumbnailTask = new VideoFileUploadTask(this, service, CatfishService.getCatfishId(), file.getAbsolutePath());
				thumbnailTask.execute(Uri.fromFile(file));
				return;
			}
			
			// Data files with any other extension are opened here without a thumbnail, so label
			// gets whatever thumbnailPath already holds.
			try {
				totalLength = Long.valueOf(file.length()).intValue();	
				inputStream = new FileInputStream(file);
				if (hasPrevious()) {
	
					inputStream.skip(resumeOffset);
				
				}
				buffer = new byte[32768];					
			} catch (Exception e) {
				String error = "----DATA FILE: " + e.toString();
				Log.e("FileUploadTask", error, e);
				LocalBroadcastManager.getInstance(service).unregisterReceiver(cancelReceiver);
				inputStream = null;
				return;
			}
 			
			String info = "----DCHATSHARE: Put Message in recipients record: " + file.getAbsolutePath();
			ChatDataStorage storage = new ChatDataStorage(service);
			FriendListStorage friendstorage = new FriendListStorage(service);
			String sender = CatfishService.getPreferenceStore().getString("username", null);
			chatData= MessageRecord.obtain();
			chatData.messageType = MessageType.DATASEND_WCOMMENT;
			chatData.pin = senderPin;
			chatData.text = message;
			chatData.sentTime = sequence;
			chatData.timestamp = objectSequence;
			chatData.detail = senderPin;
			chatData.thumbUrl = file.getAbsolutePath();
			chatData.label = thumbnailPath;
			chatData.status = DeliveryState.QUEUEING;
			chatData.replyTo = sender;
			chatData.queuedTime = sequence;		
			chatData.owner = conversationPartner;
			
			storage.storeMessage(chatData);
			
			FriendListStorage.setActivityCount(chatData.owner,
				    600);
			FriendListStorage.updateLastActivity(chatData.owner,  chatData.queuedTime);
			FriendListStorage.updateLastChatActivity(chatData.owner,  chatData.queuedTime);
						
			Cursor cursor = ChatDataStorage.queryMessagesByConvKey(conversationKey);
			service.postToMainHandler(new ConversationLoadTask(this, taskCallback, cursor));
						
			service.scheduleRetry(new ChunkUploadTask(this, message), 2);

			return;
		}
	}

	
}
