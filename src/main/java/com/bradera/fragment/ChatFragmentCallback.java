/*
 * Reacts to chat service events for the conversation a ChatFragment has open, reading and writing
 * the fragment's fields directly. Most events about the current friend ask the service to reload
 * the conversation under the id "<own catfish id>:<friendPin>", passing the fragment's
 * chatCallback. onCursor takes the resulting cursor, swaps it into the adapter and decides where
 * the list should scroll. Transfer progress and failure flags live in two maps shared with the
 * adapter, and setMessageMaps can replace both. The boolean handlers mostly return true only when
 * the event matched the open conversation, though onStatusComment always returns true and
 * onImageFileReceived always returns false.
 */
package com.bradera.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradera.app.EmojiSpanner;
import com.bradera.chat.ChatConversationAdapter;
import com.bradera.dialog.DialogFactory;
import com.bradera.media.RingtoneHelper;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.bradera.service.ServiceErrorCode;
import com.bradera.util.ProgressBarHelper;

import java.util.HashMap;
import java.util.Map;

public final class ChatFragmentCallback extends CatfishEmptyListener {

	/**
	 * Fragment whose views, maps, cursor and service every callback here reads and writes.
	 */
	final ChatFragment chat;

	public ChatFragmentCallback(ChatFragment chat) {
		this.chat = chat;
	}

	/**
	 * Caches upload and download progress per message id in chatUserIcons, keyed together with
	 * whether it failed in chatPhotos.
	 */
	@Override
	public void onProgressUpdate(String id, int progress,
			boolean failed) {
		super.onProgressUpdate(id, progress, failed);

		// Created on first use so the puts below always have a progress map.
		if (this.chat.chatUserIcons == null)
			this.chat.chatUserIcons = new HashMap<String, Integer>();

		// A value above 100 marks a finished transfer: its progress entry is dropped and the
		// conversation reloaded so the row redraws from the database. A null or empty id falls to
		// the else branch even above 100.
		if (progress > 100 && id != null && !id.equals("")) {
			this.chat.chatUserIcons.remove(id); // Only cache progress
			if (this.chat.serviceBound) {
				if (this.chat.chatService != null) {
					String conversationId = CatfishService.getCatfishId()
							+ ":" + this.chat.friendPin;
					String logMessage = "----onHasProgressUploadDownNUpload:Request conversation: "
							+ conversationId + "---";
					this.chat.chatService.loadConversation(
							this.chat.chatCallback, conversationId);
				}
			}
			this.chat.chatPhotos.put(id, failed);
		} else {
			this.chat.chatUserIcons.put(id, progress);
			this.chat.chatPhotos.put(id, failed);

			// A running transfer updates the bar and text of its row directly, while a failed one
			// redraws the whole list through the adapter (its row turns red).
			if (!failed) {

				// chatAliases and chatStatuses map a message id to its row's ProgressBar and
				// percentage TextView. When either is missing, only the maps are updated.
				ProgressBar pb = (ProgressBar) this.chat.chatAliases.get(id);
				TextView tv = (TextView) this.chat.chatStatuses.get(id);

				if (pb != null && tv != null) {
					// Hidden bars are left untouched; e.g. progress 42 updates the bar with 42 and
					// sets the text to "42%".
					if (pb.getVisibility() == View.VISIBLE) {
						ProgressBarHelper.applyProgress(pb, 0xff33adff,
								0xff33adff, progress, progress);
						tv.setText("" + progress + "%");
					}
				}
			} else {
				this.chat.chatAdapter.notifyDataSetChanged();
			}
		}
	}

	public final void onCursor(String requestName, Cursor cursor,
			int results) {
		// Conversation reload result: the previous cursor is closed before the new one replaces
		// it, and the adapter is pointed at the new cursor right after.
		if (requestName.compareTo("com.bradera.db.GET_CONVERSATION") == 0) {

			if (this.chat.messageCursor != null) {
				this.chat.messageCursor.close();
			}

			this.chat.messageCursor = cursor;

			if (this.chat.messageCursor != null) {
				String responseLog = "----Receive DB Response: " + requestName
						+ ":HAS " + String.valueOf(this.chat.messageCursor.getCount())
						+ " records---";

				if (this.chat.chatAdapter != null) {
					this.chat.chatAdapter
							.swapCursor(this.chat.messageCursor);
				}
				// Drops cached emoji spans built for the earlier rows.
				EmojiSpanner.clearCache();
				String log = chat.selectedPosition+"dan posiisi lv skarang: "+chat.messageListView.getLastVisiblePosition()+"dan isi cursor:"+(chat.messageCursor.getCount() - 2+"");
				// A negative selectedPosition means no jump is pending, so the code decides
				// whether to follow the newest message.
				if (chat.selectedPosition < 0) {
					// On an empty cursor this move fails, and the count check below short-circuits
					// before getString reads a row.
					chat.messageCursor.moveToLast();
					// Follows the newest row only on first load, when the last row was sent by
					// this user, or when the list already showed the row just before it; e.g. with
					// 10 rows and last visible position 8, the list jumps to 9.
					if (this.chat.messageCursor.getCount() > 0
							&& (chat.firstLoad
									|| chat.messageCursor.getString(
											chat.messageCursor.getColumnIndex("senderpin"))
											.compareTo(chat.myPin) == 0
									|| chat.messageListView
											.getLastVisiblePosition() == chat.messageCursor
											.getCount() - 2)) {

						// With a target sequence set, every row is scanned and the last matching
						// row wins. If none matches, selectedPosition stays negative, so
						// setSelection is skipped, though scrollToLatest still runs.
						if (chat.sequence!=0){
							for (int i=0;i<chat.messageCursor.getCount();i++){
								chat.messageCursor.moveToPosition(i);
								if (chat.messageCursor.getLong(chat.messageCursor.getColumnIndex("sequence"))==chat.sequence)
									chat.selectedPosition = i;
							}
						}else
							chat.selectedPosition = chat.messageCursor.getCount() - 1;
						
						ChatFragment.scrollToLatest(chat);
					}
				}
				// Jump to the resolved message, then reset the pending position
				if (chat.selectedPosition >= 0) {
					chat.messageListView.setSelection(chat.selectedPosition);
				}

				// Reset so the next reload does not reuse this position.
				chat.selectedPosition = -1;
			} else {
				String responseLog = "----Receive DB Response: " + requestName
						+ ":CURSOR IS NULL---";
			}

			// Runs even when the cursor is null, so this request always ends the fragment's
			// loading state.
			ChatFragment.finishLoad(this.chat);
		} else if (requestName.compareTo("com.bradera.pool.db.PROGRESS") == 0) {
			// Progress responses are ignored here
		} else if (requestName.compareTo("com.bradera.db.NIC_MESAGE") == 0) {
			// This branch repeats the conversation handling without clearing the emoji cache and
			// without finishLoad.
			if (this.chat.messageCursor != null) {
				this.chat.messageCursor.close();
			}

			this.chat.messageCursor = cursor;

			if (this.chat.messageCursor != null) {
				String responseLog = "----Receive DB Response: " + requestName
						+ ":HAS " + String.valueOf(this.chat.messageCursor.getCount())
						+ " records---";

				if (this.chat.chatAdapter != null) {
					// Same object as the messageCursor just stored.
					this.chat.chatAdapter.swapCursor(cursor);
				}
				String log = chat.selectedPosition+"dan posiisi lv skarang: "+chat.messageListView.getLastVisiblePosition()+"dan isi cursor:"+(chat.messageCursor.getCount() - 2+"");
				if (chat.selectedPosition < 0) {
					chat.messageCursor.moveToLast();
					if (this.chat.messageCursor.getCount() > 0
							&& (chat.firstLoad
									|| chat.messageCursor.getString(
											chat.messageCursor.getColumnIndex("senderpin"))
											.compareTo(chat.myPin) == 0
									|| chat.messageListView
											.getLastVisiblePosition() == chat.messageCursor
											.getCount() - 2)) {

						if (chat.sequence!=0){
							for (int i=0;i<chat.messageCursor.getCount();i++){
								chat.messageCursor.moveToPosition(i);
								if (chat.messageCursor.getLong(chat.messageCursor.getColumnIndex("sequence"))==chat.sequence)
									chat.selectedPosition = i;
							}
						}else
							chat.selectedPosition = chat.messageCursor.getCount() - 1;
						
						ChatFragment.scrollToLatest(chat);
					}
				}
				// Jump to the resolved message, then reset the pending position
				if (chat.selectedPosition >= 0) {
					chat.messageListView.setSelection(chat.selectedPosition);
				}

				chat.selectedPosition = -1;
			} else {
				String responseLog = "----Receive DB Response: " + requestName
						+ ":CURSOR IS NULL---";
			}
		} else {
			// Requests not named here go to the base listener.
			super.onCursor(requestName, cursor, results);
		}
	}

	@Override
	public void onError(String pin, ServiceErrorCode code) {

		// Only ALLREADY_A_FRIEND is acted on; other codes are ignored.
		switch (code) {
		case ALLREADY_A_FRIEND: {
			// The dialog gets the friend's pin and this fragment's tag, and the fragment is also
			// passed as its target.
			Bundle args = new Bundle();
			args.putString("friendpin", pin);
			args.putString("tag", "ChatFragment");

			DialogFactory.showDialog(23, args,
					this.chat.getActivity().getSupportFragmentManager(),
					this.chat, this.chat.context);
		}
			break;
		}
	}

	@Override
	public void onFriendProfileUpdate(String pin, String alias, String statusMsg,
			boolean hasAvatar) {
		// Called when a contact updates his photo or his alias/status

		if (this.chat.friendPin.compareTo(pin) == 0) {
			// Applies only when the pin is the open friend's. A null alias or status keeps the
			// current text.
			if (alias != null) {
				this.chat.nameTextView.setText(alias);
			}

			if (statusMsg != null) {
				this.chat.statusTextView.setText(statusMsg);
			}

			// The avatar is reloaded only when the contact has one and a loader exists.
			if (hasAvatar) {
				if (this.chat.avatarLoader != null)
					this.chat.avatarLoader.loadImage(this.chat.friendPin,
							this.chat.avatarView);
			}
		}
	}

	@Override
	public void setMessageMaps(Map iconMap, Map progressMap) {
		super.setMessageMaps(iconMap, progressMap);

		// Both maps are replaced together or not at all.
		if (iconMap != null && progressMap != null) {
			this.chat.chatUserIcons = iconMap;
			this.chat.chatPhotos = progressMap;

			// The adapter is handed the fragment's current maps, so its rows read the same objects
			// this callback writes.
			if (this.chat.chatAdapter != null) {
				((ChatConversationAdapter) this.chat.chatAdapter).refreshMaps(
						this.chat.chatAliases, this.chat.chatUserIcons,
						this.chat.chatPhotos, this.chat.chatStatuses,
						this.chat.chatUserNames);
			}
		}
	}

	@Override
	public boolean onNewMessage(String sender, int messageType, String msgid) {

		if (this.chat.serviceBound) {
			if (this.chat.friendPin.compareTo(sender) == 0) {
				// messageType is a MessageType ordinal; a value outside its range throws
				// ArrayIndexOutOfBoundsException here.
				switch (MessageType.values()[messageType]) {
				case MESSAGE:
				case BCASTMESSAGE:
				case BCASTVOICE:
				case PERSONCONTACT:
				case STIKER_MESSAGE:
				case SVG_EMOTICONS:
				case PHOTOSEND_WCOMMENT:
				case DATASEND_WCOMMENT:
				case SHARE_SLINK: {
					// Each listed type reloads the conversation and plays the chat ringtone. Any
					// other type from this friend does nothing but still returns true.
					String conversationId = CatfishService.getCatfishId()
							+ ":" + this.chat.friendPin;
					String logMessage = "----New Message:Request conversation: "
							+ conversationId + "---";
					if (this.chat.chatService != null) {
						this.chat.chatService.loadConversation(
								this.chat.chatCallback, conversationId);
						
						// Text, photo, link, sticker and data messages call notifyConversation.
						// Broadcast, voice broadcast, contact and SVG emoticon messages call
						// markMessagesAsRead with this callback instead.
						if (messageType == MessageType.MESSAGE.ordinal() || messageType == MessageType.PHOTOSEND_WCOMMENT.ordinal()
								|| messageType == MessageType.SHARE_SLINK.ordinal()|| messageType == MessageType.STIKER_MESSAGE.ordinal()|| messageType == MessageType.DATASEND_WCOMMENT.ordinal())
							this.chat.chatService.notifyConversation(
									CatfishService.getCatfishId(),
									this.chat.friendPin);
						else 
							this.chat.chatService.markMessagesAsRead(
									this.chat.chatCallback,
									CatfishService.getCatfishId(),
									this.chat.friendPin);
					}
					
					// Plays even when chatService is null.
					RingtoneHelper.playChatRingtone(this.chat
							.getActivity().getApplicationContext());
				
				}
					break;
				}

				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onVoiceChatReceived(String receiver) {
		// Same reload, notify and ringtone sequence as onNewMessage, and returns false when
		// unbound or when the receiver is another friend.
		if (this.chat.serviceBound) {

			if (this.chat.friendPin.compareTo(receiver) == 0) {
				// The sent message is part of this conversation

				String conversationId = CatfishService.getCatfishId() + ":"
						+ this.chat.friendPin;
				if (this.chat.chatService != null) {
					this.chat.chatService.loadConversation(
							this.chat.chatCallback, conversationId);
					this.chat.chatService.notifyConversation(
							CatfishService.getCatfishId(),
							this.chat.friendPin);
				}

				RingtoneHelper.playChatRingtone(this.chat.getActivity()
						.getApplicationContext());

				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onDataFileReceived(String sender) {
		if (this.chat.serviceBound) {
			if (this.chat.friendPin.compareTo(sender) == 0) {
				// The read message is part of this conversation

				String conversationId = CatfishService.getCatfishId() + ":"
						+ this.chat.friendPin;
				// Reloads, then notifies the service for this pair of ids, then rings.
				this.chat.chatService.loadConversation(
						this.chat.chatCallback, conversationId);
				this.chat.chatService.notifyConversation(
						CatfishService.getCatfishId(),
						this.chat.friendPin);

				RingtoneHelper.playChatRingtone(this.chat.getActivity()
						.getApplicationContext());

				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onStatusComment() {
		// Uses the group ringtone rather than the chat one. commit writes the has_statuscomment
		// flag synchronously before true is returned.
		RingtoneHelper.playGroupRingtone(this.chat.getActivity()
				.getApplicationContext());

		CatfishService.getPreferenceStore().edit()
				.putBoolean("has_statuscomment", true).commit();

		return true;
	}

	@Override
	public void onDeliveryStatusUpdated() {
		// Reloads only, with no notify or ringtone, so delivery marks refresh in place.
		if (this.chat.serviceBound) {
			String conversationId = CatfishService.getCatfishId() + ":"
					+ this.chat.friendPin;
			String logMessage = "----Message Delivery Status Update:Request conversation: "
					+ conversationId + "---";
			this.chat.chatService.loadConversation(this.chat.chatCallback,
					conversationId);
		}
	}

	@Override
	public boolean onImageFileReceived() {
		// Reloads and notifies whatever the sender, and returns false even then.
		if (this.chat.serviceBound) {
			String conversationId = CatfishService.getCatfishId() + ":"
					+ this.chat.friendPin;
			String logMessage = "----Message Delivery Status Update:Request conversation: "
					+ conversationId + "---";
			this.chat.chatService.loadConversation(this.chat.chatCallback,
					conversationId);
			this.chat.chatService.notifyConversation(
					CatfishService.getCatfishId(), this.chat.friendPin);
		}
		return false;
	}

	@Override
	public void onUploadStartSending() {
		if (this.chat.serviceBound) {
			String conversationId = CatfishService.getCatfishId() + ":"
					+ this.chat.friendPin;
			String logMessage = "----UpdateStartSending:Request conversation: "
					+ conversationId + "---";
			// Uses requestConversation with a true flag rather than loadConversation, still
			// passing the fragment's callback.
			this.chat.chatService.requestConversation(this.chat.chatCallback,
					conversationId, true);

		}
	}

	@Override
	public boolean onNewFriend() {
		// Ignored while unbound. Otherwise the open conversation is reloaded, notified and rung
		// for whichever friend was added.
		if (!this.chat.serviceBound)
			return false;

		String conversationId = CatfishService.getCatfishId() + ":"
				+ this.chat.friendPin;
		this.chat.chatService.loadConversation(this.chat.chatCallback,
				conversationId);
		this.chat.chatService.notifyConversation(
				CatfishService.getCatfishId(), this.chat.friendPin);

		RingtoneHelper.playChatRingtone(this.chat.getActivity()
				.getApplicationContext());

		return true;
	}
	
	@Override
	public void onUserActivityUpdate() {
		super.onUserActivityUpdate();
	}
	
	@Override
	public void onTypingSignal() {
		// Only refreshes the fragment's status text; no conversation reload.
		chat.updateStatusText();
	}
}
