/*
 * Runs deferred friend requests. Each message carries a PageEntry whose owner fragment supplies
 * the service, and code 101 turns the entry's title, tag and key into an addPendingRequest call
 * with the shared callbackKey. A null entry or owner, an unbound fragment or a null service object
 * drops the message; only the last two and the null entry are logged.
 */
package com.bradera.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class InvokeHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		PageEntry entry = (PageEntry) msg.obj;
		if (entry == null) {
			Log.e("FriendsFragment", "DeferedInvoke: ERROR: param object is NULL");
			return;
		}

		FriendsFragment fragment = entry.getOwner();

		if ( fragment != null) {
			switch (msg.what) {
			case 101:
				// Both checks are needed because the message may run after onDestroy, which nulls
				// service without clearing serviceBound.
				if (fragment.serviceBound == false) {
					Log.e("FriendsFragment", "FATAL ERROR: NOT CONNECTED TO SERVICE");
				} else if (fragment.service == null) {
					Log.e("FriendsFragment", "FATAL ERROR: SERVICE OBJECT IS NULL");
				} else {
					fragment.service
							.addPendingRequest(FriendsFragment.callbackKey,
									entry.title, entry.tag, entry.key);
				}
				break;
			default:
				break;
			}
		}
	}
}
