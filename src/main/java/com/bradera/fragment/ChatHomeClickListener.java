package com.bradera.fragment;

import android.view.View;

import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;

final class ChatHomeClickListener implements View.OnClickListener {
final ChatFragment fragment;

	ChatHomeClickListener(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Sends the sticker signal on key "<catfish id>:<friend pin>" before opening stickers with
		// the "intentstring" value.
		String convKey = CatfishService.getCatfishId()
			+ ":" + fragment.friendPin;
		fragment.chatService.updateStickerAutoplay(
			fragment.chatCallback, convKey, MessageType.STIKER_MESSAGE);

		fragment.actionListener.showMessage(
			fragment.getArguments().getString("intentstring"));
	}
}
