/*
 * Runs activity results that onActivityResult deferred: it unwraps the fragment and intent from
 * the WeakChatIntent and handles only message code 1, the group pick. A message without an object
 * is logged and dropped, and so is one whose wrapper yields no fragment.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class DeferredInvokeHandler extends Handler
{

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		WeakChatIntent weakchatintent = (WeakChatIntent) message.obj;
		if (weakchatintent == null)
		{
			Log.e("BroadcastRecepientFragment", "DeferedInvoke: Invalid Param");
			return;
		}
		BroadcastRecepientFragment chatFragment = weakchatintent.getChat();
		if (chatFragment != null)
		{
			Intent intent = weakchatintent.intent;
			switch (message.what)
			{
			case 1:
				// The callback is restarted before the fetch so that it can receive the new
				// cursors.
				if (chatFragment.dataCallback != null)
				{
					chatFragment.dataCallback.start();
				}
				// The result extras must carry "groupid" and "groupname"; a missing groupid reads
				// as 0. The bar then shows the group name and its checks are cleared.
				chatFragment.service.fetchChildGroupContacts(chatFragment.dataCallback, intent.getExtras().getInt("groupid"));
				chatFragment.recepientTopbar.setAllFizzText(intent.getExtras().getString("groupname"));
				chatFragment.recepientTopbar.uncheckAll();
			}
		}
	}
}
