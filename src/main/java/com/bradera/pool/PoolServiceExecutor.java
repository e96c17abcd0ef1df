package com.bradera.pool;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.FriendListStorage;
import com.bradera.service.MessageRecord;
import com.bradera.service.MessageType;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;
import com.bradera.util.LockManager;
import com.dkm.imes.R;

import java.util.ArrayList;

import org.json.JSONObject;

public final class PoolServiceExecutor implements UpdateTask, Runnable
{
	public static String parseJsonField(String s, String field)
	{
		String result = null;
		try
		{
			JSONObject jobj = new JSONObject(s);
			if(jobj.has(field))
			{
				result = jobj.getString(field);
			}
		}
		catch(Exception e)
		{
			Log.e("PoolServiceExecutor", "Error: " + e.toString());
		}
		return result;
	}

	private int action;
	String token = null;
	String userPin = null;
	MessageRecord message = null;
	private RestApiClient api = null;
	CatfishService service = null;
	
	PoolDataStorage poolUtil = null;
	FriendListStorage contactProvider = null;
	
	ApiResult lastResult = null;
	String requestKey;// request key is synchronization token for sync threads
	
	private int attemptCount = 0;
	private int pageIndex = 0;
	
	private long startTime = 0;
	private int count = 0;
	
	@Override
	public final void incrementAttempts() {
		count++;
	}

	@Override
	public final void setRequester(RestApiClient param)
	{
		api = param;
	}
	
	int pendingState;
	
	public final void updateNotifications(ArrayList messages)
	{
		
		// show lastest 6 messages in notification window
		ArrayList notificationMsgs = service.getPoolNotificationMsgs();
		ArrayList checkedNames = service.getPoolCheckedNames();
		int magicNumber = 6;// max 6 notifications on screen;
		int startAt = 0;
		if(messages.size() > magicNumber)
			startAt = messages.size() - magicNumber;
		
		String poolLastTopicUri = "";
		int cntNewMessages = 0;
		for(int i = 0; i < messages.size(); i++) {
			MessageRecord mo =(MessageRecord)messages.get(i);
			String DELME = "mo.messagetype:" + mo.messageType + " mo.messagetype.ordinal():" + mo.messageType.ordinal()
					+ " mo.topic_key:" + mo.rowKey +
					" mo.senderpin:" + mo.recipient + 
					" mo.sendername:" + mo.target + 
					" mo.object_owner :" + mo.detail +
					" mo.object_sequence :" + mo.timestamp;
			String senderName = mo.target;
			{
				if(senderName == null || senderName.compareTo("") == 0) // fall back to the stored friend name
				{
					Cursor contactInfo = this.contactProvider.getFriendByPin(mo.recipient);
					if(contactInfo != null) {
						if(contactInfo.moveToFirst())// must do
							senderName = contactInfo.getString(contactInfo.getColumnIndex("friendname"));
						contactInfo.close();
					}
				}
			}
			if(mo.rowKey != null)
				poolLastTopicUri = mo.rowKey;
			else
				poolLastTopicUri = mo.detail + ":" + mo.timestamp;
			String topicName = poolUtil.getTopicTitleByKey(poolLastTopicUri);
			if(topicName == null || topicName.compareTo("") == 0)
				topicName = "@" + poolLastTopicUri + "@";
			if (checkedNames.contains(topicName) == false)
				checkedNames.add(topicName);
			
			if(mo.text != null && mo.text.compareTo("") != 0) {
				cntNewMessages ++;
			}
			if (i >= startAt)
			{
				String statusText = mo.text;
				if((mo.messageType == MessageType.BCASTCONFERENCE_VIDEO
						|| mo.messageType == MessageType.BCASTCONFERENCE) && mo.text != null) {
					if(mo.text.startsWith("file:"))
						statusText = service.getString(R.string.file) + " " + service.getString(R.string.file_received);
					else if(mo.text.startsWith("voice:"))
						statusText = service.getString(R.string.receive_voice_comments);
					else if(mo.text.startsWith("video:"))
						statusText = service.getString(R.string.receive_video_comments);
				}
				else if(mo.messageType == MessageType.PERSONCONTACT)
				{
					statusText = this.service.getString(R.string.contact_received_text);
				}
				else if(mo.messageType == MessageType.STIKER_MESSAGE_POOL)
				{
					statusText = this.service.getString(R.string.sticker_has_been_received);
				}
				String tmp = senderName + "\u0007" + topicName + "\u0007" + statusText;
				if(tmp != null)
					notificationMsgs.add(tmp);
				if(notificationMsgs.size() > magicNumber) {
					notificationMsgs.remove(0);
				}
			}


		}
		service.setPoolNotificationMsgs(notificationMsgs);
		service.setPoolCheckedNames(checkedNames);
		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);// SETTINGS FOR THIS APP

		int poolNotificationCount = prefs.getInt("poolNotificationCount", 0);
		poolNotificationCount += cntNewMessages;
		prefs.edit().putInt("poolNotificationCount", poolNotificationCount).commit();
		prefs.edit().putString("poolNotificationLastTopic", poolUtil.getTopicThumbUri(poolLastTopicUri)).commit();
		
	}
	
	@Override
	final public int getAttempts() {
		return count;
	}

	@Override
	final public long getStartTime() {
		return startTime;
	}	
	
	public PoolServiceExecutor(String token, int action, CatfishService service, final String contactPin, MessageRecord mo) {
		this.token = token;
		this.userPin = contactPin;
		this.message = mo;
		this.service = service;
		this.action = action;
		this.attemptCount = 0;
		this.pageIndex = 0;
		this.startTime = System.currentTimeMillis();
		this.requestKey = null;
	}

	@Override
	public final void cancel() {
		if(this.requestKey != null)
			LockManager.release(this.requestKey);// cancel the task
	}	
	

	
	@Override
	public final void run() {
		ApiResult result = null;
		switch(this.action) {
			case 0: {// update pool
				this.requestKey = this.message.detail + ":" + String.valueOf(this.message.timestamp);
				result = this.api.getMessagesSince(this.token, this.userPin, this.message.detail, this.message.timestamp, this.message.expireTime);
				
				if(result.isSuccess()) {
					LockManager.release(this.requestKey);// free lock
					this.requestKey = null;// tidy up
					this.service.postToDbHandler(new PoolResultStoreTask(this, 0, this.message, result));
				} else if(result.isFailure()) {
					//retry later
					this.token = CatfishService.nextServerHost();
					this.service.scheduleRetry(this, 0);
				} else {
					LockManager.release(this.requestKey);// free lock
					this.requestKey = null;// tidy up
				}
				break;				
			}
			case 1: {// next messages of a topic
				result = this.api.getTopicMessages(this.token, this.userPin, this.message.detail, this.message.timestamp);
				if(result.isSuccess()) {
					this.service.postToDbHandler(new PoolResultStoreTask(this, 1, this.message, result));
				} else if(result.isFailure()) {
					//retry later
					this.token = CatfishService.nextServerHost();
					this.service.scheduleRetry(this, 0);
				}
			}
			break;				
		case 2: {// send invites
			String[] resultList = this.message.recipients;
			StringBuilder toSend = new StringBuilder();
			for(String s : resultList) 
			{
				if(toSend.length() > 0)
					toSend.append(',');
				toSend.append(s);
			}
			
			String DELME = "list of friend invites : " + toSend.toString();
			result = this.api.getInviteList(this.token, this.message.pin, toSend.toString(), this.message.detail, this.message.timestamp);
			if(result.isSuccess()) {
			 	    
				DELME = "success invite friends : " + toSend.toString();
			} else if(result.isFailure()) {
					DELME = "failure invite friends : " + toSend.toString();
					//retry later
					this.token = CatfishService.nextServerHost();
					this.service.scheduleRetry(this, 0);
			}
			
			break;
		}
		case 4: {// members detail, paged
			result = this.api.getMemberListDetail(this.token, this.userPin, this.message.detail, this.message.timestamp, this.pageIndex);
			
			if(result.isSuccess()) {
				this.service.postToDbHandler(new PoolResultStoreTask(this, 3, this.message, result));
				//if paging is involved 
				if(this.pageIndex < result.height)
				{
					this.pageIndex++;
					PoolServiceExecutor nextTask = new PoolServiceExecutor(this.token, 4, this.service, this.userPin, this.message);
					nextTask.pageIndex = this.pageIndex;
					this.service.submitTask((UpdateTask) nextTask);
				}
			} else if(result.isFailure()) {
				this.token = CatfishService.nextServerHost();
				this.service.scheduleRetry(this, 0);
			}
			break;
		}
		
		case 6: {// members in pool, paged
			result = this.api.getMemberListDetail(this.token, this.userPin, this.message.detail, this.message.timestamp, this.pageIndex);
			
			if(result.isSuccess()) {
				this.service.postToDbHandler(new PoolResultStoreTask(this, 6, this.message, result));
				
				if(this.pageIndex < result.height)
				{
					this.pageIndex++;
					PoolServiceExecutor nextTask = new PoolServiceExecutor(this.token, 4, this.service, this.userPin, this.message);
					nextTask.pageIndex = this.pageIndex;
					this.service.submitTask((UpdateTask) nextTask);
				}				
			} else if(result.isFailure()) {
				//retry later
				this.token = CatfishService.nextServerHost();
				this.service.scheduleRetry(this, 0);
			}
			break;
		}
		
		case 5: {// owner name
			String DELME = "ACTIONSERVICE_GETOWNERNAME userpin=" + this.userPin + " senderpin=" + this.message.detail;
			result = this.api.getProfileInfo(this.token, this.userPin, this.message.detail);
			if(result.isSuccess()) {
				this.service.postToDbHandler(new PoolResultStoreTask(this, 4, this.message, result));
			} else if(result.isFailure()) {
				//retry later
				this.token = CatfishService.nextServerHost();
				this.service.scheduleRetry(this, 0);	
			}			
			break;
		}
		default:
			break;
		}
		
	}
	
}
