/*
 * Posts an uploaded file's slink to a conversation as a SHARE_SLINK_AT_POOL message. The outcome
 * is reported through a PoolDeliveryStatusTask on the database handler.
 */
package com.bradera.service;

import android.util.Log;

import com.dkm.imes.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task to share a slink to a conversation.
 */
final class ShareToConvExecutor implements UpdateTask, Runnable {
	final GetSlinkExecutor sendTask;
	private long startTime = System.currentTimeMillis();
	private RestApiClient connection = null;
	public int attempts = 0;

	ShareToConvExecutor(final GetSlinkExecutor task) {
		this.sendTask = task;
	}

	@Override
	public final void incrementAttempts() {
		attempts++;
	}

	@Override
	public final void setRequester(RestApiClient aConnection) {
		connection = aConnection;
	}

	@Override
	public final int getAttempts() {
		return attempts;
	}

	@Override
	public final long getStartTime() {
		return startTime;
	}

	@Override
	public final void cancel() {
		Log.e("BraderaGetSlinkExecutor", "SEND MESSAGE TO CONV: SEND ERROR: DROP BY SERVICE !!!");
	}

	@Override
	public final void run() {
		String sharetotooltip = "share to conv:" + sendTask.convKey;
		// Sender PIN comes from the "username" preference and is null when unset.
		String sender_pin = CatfishService.getPreferenceStore().getString("username", null);
		 JSONObject jsondata = new JSONObject();
		 try {
			 File file_obj = new File(sendTask.filePath);
			 jsondata.put("message", GetSlinkExecutor.extractField(sendTask.messageText, "message"));
			 jsondata.put("name", file_obj.getName());
			 // The payload is a JSON object holding the message text, the file's base name and the
			 // slink appended to a fixed link prefix.
			 jsondata.put("slink", "slinkapp://m.slinkhost.example/"+sendTask.slink);
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }

		 // convKey must be "id:number": for "abc:42" the target is "abc" and the long 42, while a
		 // key without a colon or with a non-numeric tail throws.
		 ApiResult rv = connection.sendCfrcMessage(
	    		 CatfishService.currentServerHost(),
	    		 sendTask.sessionId,
	    		 sender_pin,
	    		 sendTask.convKey.split(":")[0],
	    		 Long.parseLong(sendTask.convKey.split(":")[1]),
	    		 MessageType.SHARE_SLINK_AT_POOL.ordinal(),
	    		 jsondata.toString(),
	    		 sendTask.timestampFirst
	    );


		if (rv.isSuccess())
		{
			CatfishService.postToDbHandler(new PoolDeliveryStatusTask(sendTask, DeliveryState.SENT,
					 sendTask.messageText, sendTask.service.getString(R.string.user_send_completed)));
		}
		else if (rv.isFailure())
		{
			// Failure stores the next server host in sendTask.accessToken and requeues this task.
			sendTask.accessToken = CatfishService.nextServerHost();
			sendTask.service.scheduleRetry(this, 0);
		}
		else if (!rv.isInvalidTopic() && !rv.isInvalidMemberTopic() && !rv.isInvalidActionTopic())
		{
    		// Invalid topic, member-topic and action-topic results post no status; any other error
    		// marks the send dropped.
    		CatfishService.postToDbHandler(
    				new PoolDeliveryStatusTask(sendTask, DeliveryState.DROP));
		}
	}
}
