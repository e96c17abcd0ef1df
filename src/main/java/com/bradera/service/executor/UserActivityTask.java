package com.bradera.service.executor;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageRecord;
import com.bradera.service.RestApiClient;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.UpdateTask;
import com.bradera.service.task.DatabaseRequestExecutor;

/**
 * Fetches a new friend's user activity and queues its database save: the friend pin in recipient,
 * the activity text in text and its time in queuedTime, as SAVE_DOWNLOADED_USER_ACTIVITY reads them.
 */
public final class UserActivityTask implements UpdateTask, Runnable {
	private final CatfishApi context;
	private final CatfishService catfishService;
	private String serverHost;
	private final ServiceCallback listener;
	private final String userId;
	private final String friendPin;
	private RestApiClient serverConnection = null;
	/**
	 * Set once at construction, so getStartTime spans all retries.
	 */
	private final long timestamp = System.currentTimeMillis();
	private int retryCount = 0;

	public UserActivityTask(CatfishApi c, CatfishService b, String p, ServiceCallback l, String userid, String friendpin) {
		this.context = c;
		this.catfishService = b;
		this.serverHost = p;
		this.listener = l;
		this.userId = userid;
		this.friendPin = friendpin;
	}

	@Override
	public final void incrementAttempts() {
		this.retryCount++;
	}

	@Override
	public final void setRequester(RestApiClient connection) {
		this.serverConnection = connection;
	}

	@Override
	public final int getAttempts() {
		return this.retryCount;
	}

	@Override
	public final long getStartTime() {
		return this.timestamp;
	}

	/**
	 * Nothing is stored before success, so giving up leaves nothing to undo.
	 */
	@Override
	public final void cancel() {}

	@Override
	public final void run() {
		ApiResult result = serverConnection.getUserActivity(this.serverHost, this.userId, this.friendPin);
		if (result.isSuccess()) {
			MessageRecord m = new MessageRecord();
			// Mapped as the save reads them: topic to recipient, sizeBytes (the activity time) to
			// queuedTime, and caption to text.
			m.recipient = result.topic;
			m.queuedTime = result.sizeBytes;
			m.text = result.caption;
			CatfishService.enqueueTask(new DatabaseRequestExecutor(this.context, this.listener, m,
					ServiceRequestType.SAVE_DOWNLOADED_USER_ACTIVITY));
		} else if (result.isFailure()) {
			// Only a failure retries, on the next host. Any other non-success is dropped.
			this.serverHost = CatfishService.nextServerHost();
			this.catfishService.scheduleRetry(this);
		}
		// Cleared on every path. The record already holds what the save needs.
		result.clear();
	}
}
