package com.bradera.service.executor;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.FriendListStorage;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;

import java.util.ArrayList;

/**
 * Runs on the database thread with the friend pins the server keeps for this user: every pin not
 * yet in the local friend list is added, and its name, status and profile are fetched (the last
 * fetch refreshes the friend list). Clears the service's busy flag when done.
 */
final class FriendPinListTask implements Runnable {
	final CUIServiceExecutor owner;
	private final CatfishApi api;
	private final ServiceCallback callback;
	private final ArrayList<String> pins = new ArrayList<String>();

	FriendPinListTask(CUIServiceExecutor owner, CatfishApi api, ServiceCallback callback, ApiResult result) {
		this.owner = owner;
		this.api = api;
		this.callback = callback;
		// Pins are copied out because the result is cleared right away. A null message list gives
		// no pins.
		if (result.messages != null) {
			for (MessageRecord m : result.messages) {
				this.pins.add(m.pin);
			}
		}
		result.clear();
	}

	@Override
	public final void run() {
		CatfishService service = CatfishService.getInstance();
		new FriendListStorage(service);
		ArrayList<String> added = new ArrayList<String>();
		for (String pin : this.pins) {
			// Null pins and known friends are skipped, and a pin whose insert failed gets no
			// fetch.
			if (pin != null && !FriendListStorage.hasFriend(pin)) {
				MessageRecord m = new MessageRecord();
				m.recipient = pin;
				m.queuedTime = System.currentTimeMillis();
				if (FriendListStorage.insertFriend(m)) {
					added.add(pin);
				}
			}
		}
		for (int i = 0; i < added.size(); i++) {
			// Only the last fetch passes true, so the friend list is refreshed once. With no new
			// pins, nothing is fetched.
			service.submitTask(new UpdateFriendExecutor(this.api, service, CatfishService.currentServerHost(), this.callback,
					this.owner.request.pin, added.get(i), FriendUpdateType.STATUS, i == added.size() - 1));
		}
		// Reached even when nothing was added, so the busy flag is always cleared.
		CatfishService.decrementStatusCounter();
	}
}
