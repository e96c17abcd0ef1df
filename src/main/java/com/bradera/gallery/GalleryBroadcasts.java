/*
 * Broadcasts a message record as intent extras under one of two gallery actions. Both senders pack
 * the record with the same routine, using the keys that GalleryBroadCastReceiver.bundleToMessage
 * reads back.
 */
package com.bradera.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradera.service.MessageRecord;

public final class GalleryBroadcasts {
	public static void sendSlinkUpdate(Context context, MessageRecord messageRecord) {
		Bundle bundle = new Bundle();
		putMessageExtras(bundle, messageRecord);
		
		Intent intent = new Intent();
		intent.setAction("com.dkm.paytrenmessenger.intents.action.GALLERY_SLINK_UPDATE");
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Writes each field under the key bundleToMessage reads it from. The message type is not
	 * written, so a reader of "messagetype" gets 0.
	 */
	private static void putMessageExtras(Bundle bundle, MessageRecord messageRecord) {
		bundle.putString("sendername", messageRecord.target);
		bundle.putString("senderpin", messageRecord.recipient);
		bundle.putString("userpin", messageRecord.pin);
		bundle.putString("username", messageRecord.replyTo);
		bundle.putString("conversation_key", messageRecord.sendKey);
		bundle.putString("topic_key", messageRecord.rowKey);
		bundle.putString("message", messageRecord.text);
		bundle.putLong("sequence", messageRecord.sentTime);
		bundle.putString("voicefilepath", messageRecord.checksum);
		bundle.putString("datafile_path", messageRecord.thumbUrl);
		bundle.putString("image_path", messageRecord.caption);
		bundle.putString("imagethumb_uri", messageRecord.label);
		bundle.putLong("rcvtimestamp", messageRecord.queuedTime);
		bundle.putString("object_owner", messageRecord.detail);
		bundle.putString("slink", messageRecord.tag);		
		bundle.putLong("object_sequence", messageRecord.timestamp);
	}

	/**
	 * Same payload as sendSlinkUpdate, differing only in the action, so receivers tell the two
	 * apart by action alone.
	 */
	public static void sendTransfer(Context context, MessageRecord messageRecord) {
		Bundle bundle = new Bundle();
		putMessageExtras(bundle, messageRecord);
		
		Intent intent = new Intent();
		intent.setAction("com.dkm.paytrenmessenger.intents.action.GALLERY_TRANSFER");
		intent.putExtras(bundle);
		context.sendBroadcast(intent);		
	}
}
