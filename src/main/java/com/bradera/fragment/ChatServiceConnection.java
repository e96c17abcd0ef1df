/*
 * Finishes ChatFragment's setup once its bind to the chat service succeeds. onServiceConnected
 * stores the binder as chatService, sets serviceBound and builds the chat adapter. It then
 * requests the conversation and registers chatCallback for messages, status comments, typing,
 * delivery, uploads, files, images, voice, profile updates and pings. Next it hands the service to
 * whichever sticker, contact and emoticon helpers exist. Finally it loads the string grid,
 * refreshes the status text and calls flushPendingMessages. A disconnect only clears serviceBound.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;

final class ChatServiceConnection implements ServiceConnection{
	final ChatFragment owner;

	ChatServiceConnection(ChatFragment chat)
	{
		this.owner = chat;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
	  {
	    this.owner.chatService = ((CatfishApi)ibinder);
	    this.owner.serviceBound = true;
	    ChatFragment.initChatAdapter(this.owner);
	    // The key has the form "<own id>:<friend pin>", the same form ChatMenuListener builds for
	    // the gallery.
	    String str = CatfishService.getCatfishId() + ":" + this.owner.friendPin;
	    String log = "----Request conversation: " + str + "---";
	    this.owner.chatService.requestConversation(this.owner.chatCallback, str, true);
	    this.owner.chatService.addNewMessageListener(this.owner.chatCallback);
	    this.owner.chatService.addNewMessageListener(this.owner.chatCallback);
	    this.owner.chatService.addStatusCommentListener(this.owner.chatCallback);
	    this.owner.chatService.addTypingListener(this.owner.chatCallback);
	    this.owner.chatService.addTypingListener(this.owner.chatCallback);
	    this.owner.chatService.addDeliveryStatusListener(this.owner.chatCallback);
	    this.owner.chatService.addDeliveryStatusListener(this.owner.chatCallback);
	    this.owner.chatService.addDataFileReceivedListener(this.owner.chatCallback);
	    this.owner.chatService.addUploadStartListener(this.owner.chatCallback);
	    this.owner.chatService.addChatUploadListener(this.owner.chatCallback);
	    this.owner.chatService.addFriendProfileUpdateListener(this.owner.chatCallback);
	    this.owner.chatService.addVoiceChatReceivedListener(this.owner.chatCallback);
	    this.owner.chatService.addImageFileReceivedListener(this.owner.chatCallback);
	    this.owner.chatService.addPingListener(this.owner.chatCallback);
	    // These helpers may not exist yet, so each one gets the service only when it is non-null.
	    if (this.owner.stickerLoader != null) this.owner.stickerLoader.setConnection(this.owner.chatService);
	    if (this.owner.contactLoader != null) this.owner.contactLoader.setConnection(this.owner.chatService);
	    this.owner.stringTable = this.owner.chatService.getStringGrid();
	    this.owner.updateStatusText();
	    this.owner.flushPendingMessages();
	    if (this.owner.topbarEmoticon != null) this.owner.topbarEmoticon.setServiceCallback(this.owner.chatService);
	  }

	@Override
	public final void onServiceDisconnected(ComponentName componentname)
	{
		this.owner.serviceBound = false;
	}}
