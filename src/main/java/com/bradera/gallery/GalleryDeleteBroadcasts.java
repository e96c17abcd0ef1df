/*
 * Static helpers that send gallery delete requests as broadcasts. Each one sets a delete action
 * and the extras that describe what to remove. Every intent is limited to this app's own package
 * through setPackage, so other apps do not receive these requests.
 */
package com.bradera.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradera.service.MessageRecord;

public final class GalleryDeleteBroadcasts {

	/*****************
	 * Broadcast untuk gallery
	 ******************/

	public static void broadcastDeleteAll(Context context){
		// This sends no timestamp, unlike the chat and status variants.
		Intent intent = new Intent();	//kirim intent broadcast
		intent.setAction("com.dkm.paytrenmessenger.intents.action.ALL_DISCUSS_GALLERY_DELETE");
		intent.setPackage(context.getPackageName());

		context.sendBroadcast(intent);
	}

	public static void broadcastDeleteAllChat(Context context, long deleteBefore){
		Intent intent = new Intent();	//kirim intent broadcast
		// The delete tasks read this extra with a default of 0 and treat 0 as "delete all", so
		// passing 0 here removes all chat media, not nothing.
		intent.putExtra("rcvtimestamp", deleteBefore);
		intent.setAction("com.dkm.paytrenmessenger.intents.action.ALL_CHAT_GALLERY_DELETE");
		intent.setPackage(context.getPackageName());

		context.sendBroadcast(intent);
	}

	public static void broadcastDeleteSingle(Context context, MessageRecord messageRecord){

		Intent intent = new Intent();	//kirim intent broadcast
		intent.setAction("com.dkm.paytrenmessenger.intents.action.SINGLE_GALLERY_DELETE");
		intent.setPackage(context.getPackageName());

		// The extras use the receiving side's key names, not the record's field names: target goes
		// under sendername, recipient under senderpin, checksum under voicefilepath, thumbUrl
		// under datafile_path. A key renamed here has to be renamed wherever the bundle is turned
		// back into a MessageRecord.
		Bundle bundle = new Bundle();
		bundle.putString("sendername", messageRecord.target);
		bundle.putString("senderpin", messageRecord.recipient);
		bundle.putString("conversation_key", messageRecord.sendKey);
		bundle.putString("topic_key", messageRecord.rowKey);
		bundle.putString("message", messageRecord.text);
		bundle.putLong("sequence", messageRecord.sentTime);
		bundle.putString("voicefilepath", messageRecord.checksum);
		bundle.putString("datafile_path", messageRecord.thumbUrl);
		bundle.putString("image_path", messageRecord.caption);
		bundle.putString("imagethumb_uri", messageRecord.label);
		bundle.putString("slink", messageRecord.tag);
		bundle.putLong("rcvtimestamp", messageRecord.queuedTime);
		intent.putExtras(bundle);

		context.sendBroadcast(intent);
	}
	
	public static void broadcastDeleteTopic(Context context, String topicKey){
		Intent intent = new Intent();	//kirim intent broadcast
		// A null topicKey is sent as is; the topic delete task then deletes nothing but still
		// broadcasts.
		intent.putExtra("topic_key", topicKey);
		intent.setAction("com.dkm.paytrenmessenger.intents.action.TOPIC_GALLERY_DELETE");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public static void broadcastDeleteConversationRecipient(Context context, String convKey, String recipient){
		Intent intent = new Intent();	//kirim intent broadcast
		intent.putExtra("conversation_key", convKey);
		// This sends the same action as broadcastDeleteConversation; the only difference is this
		// extra.
		intent.putExtra("recipient", recipient);
		intent.setAction("com.dkm.paytrenmessenger.intents.action.CONVKEY_GALLERY_DELETE");
		intent.setPackage(context.getPackageName());

		context.sendBroadcast(intent);
	}

	public static void broadcastDeleteAllStatus(Context context, long deleteBefore){
		Intent intent = new Intent();	//kirim intent broadcast
		// As with chat deletes, a deleteBefore of 0 asks for all status media to be removed.
		intent.putExtra("rcvtimestamp", deleteBefore);
		intent.setAction("com.dkm.paytrenmessenger.intents.action.ALL_STATUS_GALLERY_DELETE");
		intent.setPackage(context.getPackageName());

		context.sendBroadcast(intent);
	}
	
	public static void broadcastDeleteConversation(Context context, String convKey){
		Intent intent = new Intent();	//kirim intent broadcast
		intent.putExtra("conversation_key", convKey);
		intent.setAction("com.dkm.paytrenmessenger.intents.action.CONVKEY_GALLERY_DELETE");
		intent.setPackage(context.getPackageName());

		context.sendBroadcast(intent);
	}

}
