/*
 * Receives broadcasts carrying chat-message extras and hands a private copy of them to a
 * background task queued on the service. It also offers a static conversion from such a Bundle
 * into a message record. onReceive drops the intent when it has no extras, when the receiver has
 * no service reference, or when the message body is exactly "_longmessage_". Otherwise it stores
 * the intent action under "action" and enqueues a GalleryBroadcastTask. The Bundle keys read by
 * bundleToMessage match the ones GalleryBroadcasts.putMessageExtras writes.
 */
package com.bradera.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bradera.service.CatfishService;
import com.bradera.service.MessageRecord;
import com.bradera.service.MessageType;

public class GalleryBroadCastReceiver extends BroadcastReceiver {

	/**
	 * Fixed at construction; when null, onReceive logs an error and drops every broadcast.
	 */
	private CatfishService catfishService = null;

	public GalleryBroadCastReceiver(CatfishService serviceRef) {
		super();
		catfishService = serviceRef;
	}


	/*
	 * Converts a Bundle that describes a chat message into a message record.
	 */
	public static MessageRecord bundleToMessage(Bundle extras) {
		// perform translation of bundle into message record
		MessageRecord msgRec = MessageRecord.obtain();
		msgRec.rowKey = extras.getString("topic_key");
		msgRec.target = extras.getString("sendername");
		msgRec.recipient = extras.getString("senderpin");
		msgRec.pin = extras.getString("userpin");
		msgRec.replyTo = extras.getString("username");
		msgRec.sendKey = extras.getString("conversation_key");
		msgRec.text = extras.getString("message");			
		// Bundle.getLong yields 0 for a missing key, so absent sequence or timestamp extras become
		// 0 rather than failing.
		msgRec.sentTime = extras.getLong("sequence");
		msgRec.checksum = extras.getString("voicefilepath");
		msgRec.thumbUrl = extras.getString("datafile_path");
		msgRec.caption = extras.getString("image_path");
		msgRec.label = extras.getString("imagethumb_uri");
		msgRec.queuedTime = extras.getLong("rcvtimestamp");
		msgRec.detail = extras.getString("object_owner");
		msgRec.timestamp = extras.getLong("object_sequence");
		msgRec.tag = extras.getString("slink");
		
		MessageType[] messageTypes = MessageType.values();
		// The type travels as an ordinal into MessageType.values(); a missing key reads as 0 and
		// so maps to the first constant.
		int messageTypeIndex = extras.getInt("messagetype");
		if (messageTypeIndex >= 0 && messageTypeIndex < messageTypes.length) {
			msgRec.messageType = messageTypes[messageTypeIndex];
		}
		else {
			// An index such as -1 or values().length leaves messageType as obtain() returned it;
			// the record is still returned.
			Log.e("GalleryBroadCastReceiver", "Unknown message type: " + messageTypeIndex);
		}

		return msgRec;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) {
			Log.e("GalleryBroadCastReceiver",  "No data is received");
			return;
		}
		
		if (catfishService == null) {
			Log.e("GalleryBroadCastReceiver",  "CatfishService is NULL or not available");
			return;
		}
		
		// long messages are not handled here
		String msg = extras.getString("message");
		if (msg != null) {
			String dummy = "MESSAGE: " + msg;

			// The comparison is exact and case-sensitive, so only that literal marker is skipped.
			if (msg.equals("_longmessage_")) {
				return;
			}
		}

		// pass the intent action along with the extras
		if (extras != null) {
			String intentAction = intent.getAction();
			// The task is given only a Bundle, so the action reaches it solely through this
			// "action" key.
			extras.putString("action", intentAction);
		}
		
		// A new Bundle copy is passed so the queued task works on its own mapping, not the
		// receiver's extras.
		GalleryBroadcastTask msgDataTask = new GalleryBroadcastTask(GalleryBroadCastReceiver.this, catfishService, new Bundle(extras));
		CatfishService.enqueueTask(msgDataTask);
	}
}
