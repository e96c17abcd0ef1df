/*
 * Wires StatusCommentFragment to the bound service. It stores the binder, builds the comment
 * adapter and fills the static myPin if needed. It then opens the sc: conversation for the viewed
 * status and registers statusCallback for messages, comments, uploads, downloads and profile
 * updates. The sticker and thumbnail loaders and the emoticon bar get the same service, the
 * contact list is fetched, and flushPendingMessages() runs last.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;

final class StatusCommentServiceConnection implements ServiceConnection {
	final StatusCommentFragment fragment ;
	StatusCommentServiceConnection(StatusCommentFragment statuscommentfragment) {
		fragment = statuscommentfragment ;
	}
	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		fragment.catfishService = (CatfishApi)service ;
		fragment.isBound = true ;
		fragment.createCommentAdapter() ;
		
		// myPin is static and filled only while still null, so the first connection's id is kept
		// for later instances.
		if( StatusCommentFragment.myPin == null ) {
			StatusCommentFragment.myPin = CatfishService.getCatfishId() ;
		}
		// The key joins the static userPin and userStatusSeq; for example, pin 12AB and sequence 5
		// give sc:12AB:5, the same key StickerSendListener builds.
		String convKey = "sc:" + StatusCommentFragment.userPin + ":" + String.valueOf(StatusCommentFragment.userStatusSeq) ;
		String requestLog = "Request Conversation: " + convKey ;
		fragment.catfishService.registerDefaultListener(fragment.statusCallback) ;
		fragment.catfishService.requestConversation(fragment.statusCallback, convKey, true) ;
		fragment.statusCallback.start() ;
		fragment.catfishService.loadStatConversation(fragment.statusCallback, convKey);
		
		fragment.catfishService.addNewMessageListener(fragment.statusCallback) ;
		fragment.catfishService.addStatusCommentListener(fragment.statusCallback);
		
		fragment.catfishService.addNeutralCommentResponseListener(fragment.statusCallback) ;
		fragment.catfishService.addCommentResponseListener(fragment.statusCallback) ;
		fragment.catfishService.addUploadStartListener(fragment.statusCallback) ;
		fragment.catfishService.addStatusUploadListener(fragment.statusCallback) ;
		fragment.catfishService.addStatusDownloadListener(fragment.statusCallback) ;
		fragment.catfishService.addFriendProfileUpdateListener(fragment.statusCallback) ;
		fragment.stickerLoader.setConnection(fragment.catfishService) ;
		fragment.thumbLoader.setConnection(fragment.catfishService) ;
		// The emoticon bar is checked for null, so it gets the service only if it has already been
		// created.
		if( fragment.emoticonBar != null ) {
			fragment.emoticonBar.setServiceCallback(fragment.catfishService) ;
		}
		
		fragment.catfishService.fetchContactList(fragment.statusCallback, false) ;
		
		StatusCommentFragment.flushPendingMessages() ;
		
	} // public final void onServiceConnected(ComponentName className, IBinder service) {

	@Override
	public final void onServiceDisconnected(ComponentName arg0) {
		fragment.isBound = false ;
	}
}
