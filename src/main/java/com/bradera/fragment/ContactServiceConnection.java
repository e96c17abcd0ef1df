/*
 * Links the fragment to the bound service: on connect it stores the binder, prepares the
 * selection, registers the data callback and flushes queued results; on disconnect it only clears
 * the bound flag.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

import java.util.Arrays;

final class ContactServiceConnection implements ServiceConnection
{
	final BroadcastRecepientFragment fragment;

	ContactServiceConnection(BroadcastRecepientFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
	{
		// The direct cast works only when the service returns a binder object that implements
		// CatfishApi, as an in-process service does.
		fragment.service = (CatfishApi) ibinder;
		fragment.serviceBound = true;
		if (fragment.sendContact) {
			// Sending a contact starts from an empty selection.
			fragment.service.clearActiveConversations();
		} else {
			// Snapshots the current selection so back can restore it in exitSearch().
			fragment.contactList = Arrays.asList(fragment.service.getActiveConversations());
		}
		// The callback is registered before the queue is flushed, so the group fetches run by
		// queued messages have their results delivered.
		fragment.service.registerDefaultListener(fragment.dataCallback);
		BroadcastRecepientFragment.flushPendingMessages();
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname)
	{
		// Only the flag is cleared; the service reference stays until onDestroy.
		fragment.serviceBound = false;
	}
}
