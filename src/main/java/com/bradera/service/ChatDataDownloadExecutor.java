package com.bradera.service;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bradera.message.DataType;
import com.bradera.message.PoolMessageStore;
import com.bradera.notificationfront.NotificationHelper;
import com.bradera.notificationfront.NotificationItem;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task to download chat dataset attachments
 */
public final class ChatDataDownloadExecutor extends PoolMessageStore implements UpdateTask, Runnable {

	String fileName = null;
	CatfishService service = null;
	String conversationId = null;
	String ownerId = null;
	String senderPin = null;
	String senderName = null;
	String filePath = null;
	String messageText = null;
	long sequence = 0L;
             long objectSequence = 0L;
             private String objectOwner = null;
	String messageType = null;
                         String slink = null;
	/**
	 * Size of buffer for file-streaming data. Initialized with 16384
	 */
	static int bufferSize = 16384;

	int expectedSize = 0;
	int resumeOffset = 0;
	byte[] buffer = null;
	FileOutputStream outputStream = null;
	File file = null;
	private String metadataJson = null;
	int downloadedBytes = 0;
	int endOffset = 0;
	private long startTime = 0L;
	public int attempts = 0;
	
                         boolean cancelled;
	
	RestApiClient connection = null;

                 
                    /**
	 * Default media download directory.
	 */
	public static final String downloadDir =
		Environment.getExternalStorageDirectory().getAbsolutePath()+ "/download/";
                      
   
                      // Receives cancel requests for this download
                      BroadcastReceiver cancelReceiver = new CancelDownloadReceiver(this);             

	public ChatDataDownloadExecutor( final CatfishService service,
                                                                                         final String conversationId,
                                                                                         final String ownerId,
                                                                                         final String sender,
                                                                                         String metadataJson,
                                                                                         String senderName,
                                                                                         long sequence,
                                                                                         long obj_sequence,
                                                                                         String objOwner) {
		// Initialize required fields
		String messageText = "";
		String imagePath = null;
                                  this.objectOwner = objOwner;
		this.metadataJson = metadataJson;
                                  
		try
		{
			JSONObject jsonobject = new JSONObject(metadataJson);

			messageText = jsonobject.getString("message");
			imagePath = new File(jsonobject.getString("name")).getName();
			fileName = imagePath;
                            messageType = jsonobject.getString("tipe");
                            slink = jsonobject.getString("slink");
		}
		catch (Exception e)
		{
			Log.e("ChatDataDLoadExecutor", "Error : "+e.toString());
		} 
		
		 this.service = service;
	     this.conversationId = conversationId;
	     this.ownerId = ownerId;
	     this.senderName = senderName;
	     this.senderPin = sender;                       
	     this.messageText = messageText;
	     this.sequence = sequence;
	     this.objectSequence = obj_sequence;
	     startTime = System.currentTimeMillis();
	     
                         LocalBroadcastManager.getInstance(service).registerReceiver(cancelReceiver, new IntentFilter("com.dkm.paytrenmessenger.intents.action.CANCEL_CHAT_DOWNLOAD"));
                         
		filePath = ChatDataDownloadExecutor.downloadDir + imagePath;
		String temp = "imagepath: "+filePath;
		file = new File(filePath);
	}
	/**
	 * Shows the download notification with the given state.
	 */
	void showNotification(int icon_state)
	{

			NotificationItem item = new NotificationItem();
			item.key = ""+sequence;
			item.count = 5;
			item.state = icon_state;
			MessageRecord mo = MessageRecord.obtain();
			mo.recipient = senderPin;
			mo.pin = (ownerId);
			mo.messageType = (MessageType.PHOTOSEND_WCOMMENT);
			mo.queuedTime = (sequence); 
			mo.text = messageText;
			mo.status = DeliveryState.RECEIVED;
			mo.sentTime = sequence;
			mo.timestamp = (0);
			mo.caption = filePath;
			mo.target = senderName;
			mo.tag = slink;
			item.message = mo; 
			NotificationHelper.addNotification(item, service);
	}

	@Override
	public final void incrementAttempts() {
		attempts++;
	}

	/**
	 * Updates the pending chat notification texts and counters.
	 */
	public final void updateChatNotifications(MessageRecord mo)
	{
		String temp_str = null, temp_alias = null;
		ArrayList<String> tempMsgs = null;
		ArrayList<String> tempchattingduser = CatfishService.getChatCheckedNames();
		
		tempMsgs = CatfishService.getNotificationMsgs();
		temp_alias = mo.target;
		if ((temp_alias==null) || temp_alias.compareTo("")==0)
		{
			FriendListStorage friendlistdb = new FriendListStorage(service);
			Cursor c1 = FriendListStorage.getFriendByPin(mo.recipient);
			if (c1!=null && c1.moveToFirst())
			{
				int columnIndex = c1.getColumnIndex("friendname");
				temp_alias = c1.getString(columnIndex);
				
			}
		}
		if (!tempchattingduser.contains(temp_alias))
		{
		     tempchattingduser.add(temp_alias);
		}
		String currentpin = mo.recipient;
		String message = "mo.messagetype:" + mo.messageType + " mo.messagetype.ordinal():" + mo.messageType.ordinal();
		switch (mo.messageType) {
		case PHOTOSEND_WCOMMENT: {
			temp_str = (temp_alias + "\u0007" + mo.text + " ( " + service.getResources().getString(R.string.photo_share) + " )");
			break;
		}
                 case DATASEND_WCOMMENT: {
                        	temp_str = (temp_alias + "\u0007" + mo.text + " ( " + service.getResources().getString(R.string.file_share) + " )");
                                    break;
                                }
		default:
		{
			temp_str = null;
		}
		}
		if ((temp_str!=null) && temp_str.compareTo("")!=0)
		{
			tempMsgs.add(temp_str);
		}
		if (tempMsgs.size()>6) {
			tempMsgs.remove(0);
		}

		CatfishService.setNotificationMsgs(tempMsgs);
		CatfishService.setChatCheckedNames(tempchattingduser);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service);
		int Count = preferences.getInt("chatNotificationCount", 0);
		Count++;
		preferences.edit().putInt("chatNotificationCount", Count).commit();
		preferences.edit().putString("chatNotificationLastUser", currentpin).commit();

	}

	@Override
	public final void setRequester(RestApiClient aConnection) {
	    connection = aConnection;
	}

	@Override
	public final int getAttempts() {
		return attempts;
	}

	/**
	 * Broadcasts the received media message.
	 */
	public final void broadcastChatMedia(MessageRecord mo)
	{
		if (mo != null && (mo.text == null || !mo.text.equals("_longmessage_")) )
		{		
                       
                                  Intent intent = new Intent();
    			String conversation_key = mo.pin + ":" + mo.recipient;
    			intent.putExtra ("senderpin", mo.recipient);
    			intent.putExtra ("sendername", mo.target);
    			intent.putExtra ("conversation_key", conversation_key);
   			    intent.putExtra ("image_path", mo.caption);
    			intent.putExtra ("sequence", mo.sentTime);
    			intent.putExtra ("imagethumb_uri", mo.label);
    			intent.putExtra ("voicefilepath", mo.checksum);	
    			intent.putExtra ("datafile_path", mo.thumbUrl);
    			intent.putExtra ("message", mo.text);
      		    intent.putExtra ("messagetype", mo.messageType.ordinal());
    			intent.putExtra ("rcvtimestamp",mo.queuedTime);
    			intent.putExtra ("object_owner",mo.detail);
                                    intent.putExtra ("slink",mo.tag);
    			intent.putExtra ("object_sequence",mo.timestamp);
    			intent.setAction("com.dkm.paytrenmessenger.intents.action.CHAT_MEDIA");
    			service.sendBroadcast(intent);
		}
	}

	@Override
	public final long getStartTime() {
		return startTime;
	}

	@Override
	public final void cancel(){
	}





	@Override
	public final void run() {
		showNotification(0);
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED))
		{
			LocalBroadcastManager.getInstance(service).unregisterReceiver(cancelReceiver);
                        
                            		NotificationHelper.removeNotification(""+sequence, service);
			Log.e("ChatDataDLoadExecutor", "DBCAST RECEIVE: media not mounted in is state: " + state + ":DROP !!!");
			return;
		}
		File parent = file.getParentFile();
		if (!parent.exists())
		{
			if (!parent.mkdirs())
			{
				LocalBroadcastManager.getInstance(service).unregisterReceiver(cancelReceiver);
                                                NotificationHelper.removeNotification(""+sequence, service);
				Log.e("ChatDataDLoadExecutor", "DBCAST RECEIVE: Path to file could not be created.");
				return;
			}
		}
		ApiResult rv = connection.getUserDataInfo(conversationId, ownerId, senderPin, objectSequence);
		if (rv.isFailure())
		{
			conversationId = CatfishService.nextServerHost();
			LocalBroadcastManager.getInstance(service).unregisterReceiver(cancelReceiver);
                                                
                                NotificationHelper.removeNotification(""+sequence, service);
			service.scheduleRetry(this, 2);
			rv.clear();
			return;
		}
		else if (rv.isNotFound())
		{
			Log.e("ChatDataDLoadExecutor", "DBCAST RECEIVE: NOT FOUND : DROP !!!");
			LocalBroadcastManager.getInstance(service).unregisterReceiver(cancelReceiver);

                    NotificationHelper.removeNotification(""+sequence, service);
			
			rv.clear();
			return;
		}
		else if (!rv.isSuccess())
		{
			Log.e("ChatDataDLoadExecutor", "DBCAST RECEIVE: ERROR: DROP !!!");
			LocalBroadcastManager.getInstance(service).unregisterReceiver(cancelReceiver);

                    		NotificationHelper.removeNotification(""+sequence, service);
			
			rv.clear();
			return;
		}
		else if (rv.ackCount != rv.errorCount)
		{
			Log.e("ChatDataDLoadExecutor", "DBCAST RECEIVE: INVALID DATA SIZE: RESCHEDULE !!!");
			
			LocalBroadcastManager.getInstance(service).unregisterReceiver(cancelReceiver);

                    NotificationHelper.removeNotification(""+sequence, service);
			
			service.scheduleRetry(this, 2);
			rv.clear();
			return;
		}
		expectedSize = rv.ackCount;
		endOffset = bufferSize -1;
		try
		{
			// Append to a partially downloaded file when the transfer can be resumed
			if ( this.hasPrevious()  && file.exists() )
			{
				outputStream = new FileOutputStream(file, true);
				resumeOffset = (int) file.length();
				downloadedBytes = resumeOffset;	
				endOffset = downloadedBytes + bufferSize - 1;
			}
			else
			{
				outputStream = new FileOutputStream(file);
			}
			JSONObject jsondata = new JSONObject();
			try {
				jsondata.put("senderpin", senderPin);
				jsondata.put("message", metadataJson);
				jsondata.put("sendername", senderName);
				jsondata.put("sequence", sequence);
				jsondata.put("objsequence", objectSequence);
				jsondata.put("objowner", objectOwner);
				store(String.valueOf(sequence), file.getAbsolutePath(), expectedSize, DataType.CHAT_DATA.ordinal(), jsondata.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			service.scheduleRetry(new ChunkUploader(this), 2);
		}
		catch (FileNotFoundException e)
		{
			LocalBroadcastManager.getInstance(service).unregisterReceiver(cancelReceiver);

                    NotificationHelper.removeNotification(""+sequence, service);
			
			Log.e("ChatDataDLoadExecutor", "DBCAST RECEIVE: " + e.toString());			
		}
	}

}
