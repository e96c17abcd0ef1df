/*
 * On click, updates sticker autoplay for the status conversation, using the same sc: key as the
 * service connection and the status sticker message type. It then passes the intentstring argument
 * to actionListener.showMessage().
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.service.MessageType;

final class StickerSendListener implements View.OnClickListener {
	final StatusCommentFragment fragment ;
	StickerSendListener(StatusCommentFragment statuscommentfragment) {
		fragment = statuscommentfragment ;
	}

	@Override
	public final void onClick(View v) {
		String convKey 		= "sc:" + StatusCommentFragment.userPin + ":" + String.valueOf(StatusCommentFragment.userStatusSeq) ;
		fragment.catfishService.updateStickerAutoplay(fragment.statusCallback, convKey, MessageType.STIKER_MESSAGE_STATUS) ;
		fragment.actionListener.showMessage(fragment.getArguments().getString("intentstring"));
	}
}
