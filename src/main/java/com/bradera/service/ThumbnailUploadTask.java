/*
 * Finishes an image upload once the thumbnailer returns a URI. It decodes the original again at a
 * reduced sample size, writes the result to a cache file named after the original, and makes that
 * file the upload source. It then stores a queued PHOTOSEND_WCOMMENT message, refreshes the
 * partner's activity and the conversation view, and schedules the first ChunkUploadTask. On a
 * failure it unregisters the cancel receiver and deletes the thumbnailer's file and the cache file
 * where it can; a null URI ends here with nothing stored or scheduled.
 */
package com.bradera.service;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.bradera.media.ImageThumbnailer;
import com.bradera.media.PhotoStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

 final class ThumbnailUploadTask extends ImageThumbnailer {
	final  FileUploadTask owner;
	
	ThumbnailUploadTask(FileUploadTask owner, Context ctx, String catfishId) {
		super(ctx, catfishId, 1);
		this.owner = owner;
	}
	
	@Override
	protected final void onPostExecute(Object uri) {
		Uri _uri = (Uri)uri;
		if (_uri!= null ) {
			owner.thumbnailPath = _uri.toString();
			String created = "Thumbnail is created: " + _uri.toString();
	
			try {
				// A null cache file stops the upload and removes the thumbnail the base class
				// produced.
				owner.thumbnailFile = PhotoStorage.createCacheFile(owner.fileName);
				if (owner.thumbnailFile == null) {
					try {
						File f = new File(_uri.getPath());
						if (f.exists()) {
							String info = "Delete thumbfile=" + f.getAbsolutePath();
							f.delete();
						} else {
							String info = "thumbfile=" + f.getAbsolutePath() + ": Not exists";
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
	
					LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
					return;
				}
			
				String debug ="";
				FileOutputStream fos = new FileOutputStream(owner.thumbnailFile);
				
				// Halve the sampling size while both sides stay at least 240 px
				BitmapFactory.Options opts1=new BitmapFactory.Options();
				opts1.inJustDecodeBounds=true;
                // A bounds-only decode reads the image dimensions without allocating pixels.
                BitmapFactory.decodeFile(owner.file.getAbsolutePath(),opts1);
                int destHeight = opts1.outHeight;
                int destWidth = opts1.outWidth;
               int simpleScale = 1;
               // For example, a 2000x1500 image halves to 1000x750 (scale 2) and then to 500x375
               // (scale 4). It stops there because 375/2 is 187, below 240, so the image is
               // decoded at about 500x375.
               while(destWidth/2>=240&&destHeight/2>=240){
                   destWidth /= 2;
                   destHeight /= 2;
                   simpleScale *= 2;
               }
               
               final BitmapFactory.Options options = new BitmapFactory.Options();
   			   options.inSampleSize = simpleScale;
   			   options.inJustDecodeBounds = false;
   			   options.inPreferredConfig = Bitmap.Config.ARGB_8888;
               Bitmap bitmap = BitmapFactory.decodeFile(owner.file.getAbsolutePath(), options);
               // If the image cannot be decoded, the cache file is closed and deleted and the
               // thumbnailer's file is removed before giving up.
               if(bitmap==null){
                   try {
					fos.close();
               if (owner.thumbnailFile.exists()) {
            	   owner.thumbnailFile.delete();
               	}
               } catch (IOException ex) {}

            	   LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
            	   try {
       					File f = new File(_uri.getPath());
       					if (f.exists()) {
       				String info = "Delete thumbfile=" + f.getAbsolutePath();
       				f.delete();
       				} else {
       				String info = "thumbfile=" + f.getAbsolutePath() + ": Not exists";
       				}
       			} catch (Exception e) {
       				e.printStackTrace();
       			}
                   
                   return;
                   
                  
               }else{
            	   debug = "Image type = " + owner.mediaType;
            	   // The quality value 60 affects only JPEG; PNG is lossless and ignores it. Every
            	   // type except image_JPEG is written as PNG.
            	   if (owner.mediaType.equals("image_JPEG")) {
                		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                	} else {
                		
                		bitmap.compress(Bitmap.CompressFormat.PNG, 60, fos);
                	}
               }

				try{
					fos.flush();
					fos.close();
				} catch (IOException ex) {

				}
				
				
	
				
				// The scaled cache file, not the original, becomes the upload source, and its
				// length sets totalLength.
				Long l = owner.thumbnailFile.length();
				
				
				owner.totalLength = l.intValue();
				
				owner.inputStream = new FileInputStream(owner.thumbnailFile);
	
				// On a resume, resumeOffset bytes of the scaled file are skipped.
				if (owner.hasPrevious()) {
	
					owner.inputStream.skip(owner.resumeOffset);
				}
				owner.buffer = new byte[32768];
			} catch (Exception e) {
				// An error in this block deletes the cache file and the thumbnailer's file, and no
				// message is stored.
				String error = "----P2P DATA FILE: " + e.toString();
				LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
				owner.inputStream = null;
				if (owner.thumbnailFile.exists()) {
					owner.thumbnailFile.delete();
				}
				try {
    				File f = new File(_uri.getPath());
    				if (f.exists()) {
    					String info = "Delete thumbfile=" + f.getAbsolutePath();
    					f.delete();
    				} else {
    					String info = "thumbfile=" + f.getAbsolutePath() + ": Not exists";
    				}
    			} catch (Exception ex) {
    				ex.printStackTrace();
    			}
				
				return;
			}			
			
			String info = "----DCHATSHARE: Put Message in recipients record: " + owner.file.getAbsolutePath();
			ChatDataStorage storage = new ChatDataStorage(owner.service);
			FriendListStorage friendstorage = new FriendListStorage( owner.service);
			String sender = CatfishService.getPreferenceStore().getString("username", null);
			owner.chatData = MessageRecord.obtain();
			owner.chatData.messageType = MessageType.PHOTOSEND_WCOMMENT;
			owner.chatData.pin = owner.senderPin;
			owner.chatData.text = owner.message;
			owner.chatData.sentTime = owner.sequence;
			owner.chatData.timestamp = owner.objectSequence;
			owner.chatData.detail = owner.senderPin;
			// Unlike data uploads, the original path goes in caption, which broadcastChatMedia
			// sends as "image_path"; the thumbnail URI goes in label.
			owner.chatData.caption = owner.file.getAbsolutePath();
			owner.chatData.label = owner.thumbnailPath;
			owner.chatData.status = DeliveryState.QUEUEING;
			owner.chatData.replyTo = sender;
			owner.chatData.queuedTime = owner.sequence;		
			owner.chatData.owner = owner.conversationPartner;
			
			storage.storeMessage(owner.chatData);
			
			FriendListStorage.setActivityCount(owner.chatData.owner,
					600);
			FriendListStorage.updateLastActivity(owner.chatData.owner,  owner.chatData.queuedTime);
			FriendListStorage.updateLastChatActivity(owner.chatData.owner, owner.chatData.queuedTime);
			
			Cursor cursor = ChatDataStorage.queryMessagesByConvKey(owner.conversationKey);
			owner.service.postToMainHandler(new ConversationLoadTask(owner, owner.taskCallback, cursor));
						
			// Scheduled last, after the stream, buffer and chatData are set on the owner.
			owner.service.scheduleRetry(new ChunkUploadTask(owner, owner.message), 2);
		}
	}


	 
}
