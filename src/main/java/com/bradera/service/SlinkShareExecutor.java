/*
 * Sends a slink share for an earlier slink task and reports its delivery state. run builds a JSON
 * payload from the owning task's file name, extracted message and slink, then sends it through the
 * RestApiClient given to setRequester. A success marks the message sent, a failure reschedules
 * this task, and any other result drops it. setRequester must be called before run, because
 * connection starts as null.
 */
package com.bradera.service;

import android.content.SharedPreferences;
import android.util.Log;

import com.dkm.imes.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task to share a slink to a friend
 */
final class SlinkShareExecutor implements UpdateTask, Runnable {
	final GetSlinkExecutor sendTask;
	/**
	 * Set at construction, so getStartTime reports when the task was created, not when it ran.
	 */
	private long startTime = System.currentTimeMillis();
	private RestApiClient connection = null;	
    public int attempts = 0;	
	
	private String payload = null;

	public SlinkShareExecutor(GetSlinkExecutor task, String _payload) {
		this.sendTask = task;
		this.payload = _payload;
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
	public final void cancel()
	{
		Log.e("BraderaGetSlinkExecutor", "SEND STATUS COMMENT: SEND ERROR: DROP BY SERVICE !!!");
	}

	@Override
	public final void run() {
		SharedPreferences msharePreference = CatfishService.getPreferenceStore();
		String sender_pin = msharePreference.getString("username", null);
		 JSONObject jsondata = new JSONObject();
		 try {
			 File file_obj = new File(sendTask.filePath);
			 // Only the message field of the owning task's text is sent, and the file is named
			 // without its directories.
			 jsondata.put("message", GetSlinkExecutor.extractField(sendTask.messageText, "message"));
			 jsondata.put("name", file_obj.getName());
			 jsondata.put("slink", "slinkapp://m.slinkhost.example/"+sendTask.slink);
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
		 
		 String sending = "sender: " + sender_pin;
		ApiResult rv = connection.sendMessage(CatfishService.currentServerHost(), sendTask.sessionId,
	    							  sendTask.statusKey, MessageType.SHARE_SLINK.ordinal(), jsondata.toString(), sendTask.timestampFirst); 
		if (rv.isSuccess()) 
		{
			// Backslashes are escaped before quotes so that the backslashes added for quotes are
			// not doubled: a\b"c becomes a\\b\"c. String.valueOf turns a null path or message into
			// the text null.
			String str	 = "{\"slink\":\"slinkapp://m.slinkhost.example/"+sendTask.slink +
						   "\", \"imagepath\":\""+String.valueOf(sendTask.filePath).replace("\\", "\\\\").replace("\"", "\\\"") + 
                           "\", \"message\":\""+String.valueOf(GetSlinkExecutor.extractField(payload, "message")).replace("\\", "\\\\").replace("\"", "\\\"")+"\"}";
 			CatfishService.postToDbHandler(new ChatDeliveryStatusTask(sendTask, DeliveryState.SENT, str, sendTask.service.getString(R.string.user_send_completed)));
            sending = "sended to recipient: " + sendTask.statusKey;
		}
		else if (rv.isFailure())
		{
			// A failure moves to the next server host and requeues this same object with argument
			// 0, so its attempts count carries over.
			sendTask.accessToken = CatfishService.nextServerHost();
			sendTask.service.scheduleRetry(this, 0);
		}
		else
		{
			Log.e("BraderaGetSlinkExecutor", "SEND CHAT TO FRIEND: SEND ERROR: DROP !!!");						
			sendTask.notifyStatus(DeliveryState.DROP);

		}
				
		// The result is cleared on every path, whether sent, retried or dropped.
		rv.clear();
	}
}
