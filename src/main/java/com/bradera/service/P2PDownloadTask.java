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

import com.bradera.message.NicMessageStore;
import com.bradera.notificationfront.NotificationHelper;
import com.bradera.notificationfront.NotificationItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class P2PDownloadTask extends NicMessageStore
						 implements UpdateTask, Runnable 
{
	
	String key = null;
	String chatKey = null;
	String senderPin = null;
	CatfishService service = null;

	private int state = 0;
	int rangeStart = 0;
	int rangeEnd = 0;
	long channelId = 0;
	int fileType = 0;
	int mediaType = 0;
	
	FileOutputStream outputStream = null;
	int resumeOffset = 0;
	
	private File saveDir = null;
	File targetFile = null;

	private RestApiClient server = null;
	
	long sequence = 0;
	
	public int progress = 0;
	
	static int bufferSize = 16384;
	private long createdAt = System.currentTimeMillis();

	boolean cancelled = false;
	BroadcastReceiver cancelReceiver = new CancelP2PDownloadReceiver(this); 
	
	public P2PDownloadTask(final CatfishService service, final String key, final String chatkey, final String sender, final long channelId,
					final long sequence) {
		this.service = service;
		this.key = key;
		this.chatKey = chatkey;
		this.senderPin = sender;
		this.channelId = channelId;
		this.sequence = sequence;

    	rangeStart = 0;
    	rangeEnd = rangeStart + bufferSize - 1;
    	createdAt = System.currentTimeMillis();

    	LocalBroadcastManager.getInstance(service).registerReceiver(cancelReceiver, new IntentFilter("com.dkm.paytrenmessenger.intents.action.CANCEL_CHAT_DOWNLOAD"));

	}
	
	private static File childFile(File directory, String name) throws FileNotFoundException
	{
		File file = new File(directory, name);
		String base;
		String path;
		try
		{
			base = directory.getCanonicalPath();
			path = file.getCanonicalPath();
		}
		catch (IOException e)
		{
			throw new FileNotFoundException(e.toString());
		}
		if (!path.startsWith(base + File.separator))
			throw new FileNotFoundException("Invalid file name: " + name);
		return file;
	}
	private static File uniqueFile(File directory, String name) throws FileNotFoundException
	{
		File newFile = childFile(directory, name);
		if (newFile.exists())
		{
			String[] split = name.split("\\.", 2);
			// names without an extension get the counter at the end
			String extension = (split.length > 1) ? "." + split[1] : "";
			int i = 1;
			while (newFile.exists())
			{
				newFile = childFile(directory, split[0] + "-" + String.valueOf(i) + extension);
				i = i + 1;
			}
		}
		return newFile;
	}
	void sendMediaNotification(final int state) {
		NotificationItem notif = new NotificationItem();
		notif.key = "" + sequence;
		notif.count = 11;
		notif.state = state;
		
		MessageRecord message = MessageRecord.obtain();
		message.recipient = this.senderPin;
		message.pin = this.chatKey;
		message.messageType = MessageType.PHOTOSEND_WCOMMENT;
		message.queuedTime = this.sequence;
		message.status = DeliveryState.RECEIVED;
		message.sentTime = this.sequence;
		message.timestamp = 0;
		notif.message = message;
		
		NotificationHelper.addNotification(notif, service);
	}
	@Override
	public final void incrementAttempts() {
		progress++;
	}
	public final void broadcastMedia(MessageRecord mo)
	{
		if ((mo != null) && ((mo.text == null) || (!mo.text.equals("_longmessage_"))))
		{
			    Intent myIntent = new Intent();
			    myIntent.putExtra("senderpin", mo.recipient);
			    myIntent.putExtra("sendername", mo.target);
			    myIntent.putExtra("conversation_key", mo.sendKey);

			    myIntent.putExtra("image_path", mo.caption);
			    myIntent.putExtra("sequence", mo.sentTime);
			    myIntent.putExtra("imagethumb_uri", mo.label);
			    myIntent.putExtra("voicefilepath", mo.checksum);
			    myIntent.putExtra("datafile_path", mo.thumbUrl);
			    myIntent.putExtra("message", "");
			    myIntent.putExtra("messagetype", mo.messageType.ordinal());
			    myIntent.putExtra("rcvtimestamp", mo.queuedTime);
			    myIntent.putExtra("object_owner", mo.detail);
			    myIntent.putExtra("object_sequence", mo.timestamp);
			    myIntent.setAction("com.dkm.paytrenmessenger.intents.action.CHAT_MEDIA");
			    service.sendBroadcast(myIntent);
			    String str = "convkey : " + mo.sendKey;
			    Log.e("P2PDownloadExecutor", "SEND BROADCAST MEDIA FROM CHAT : P2P");
			    		
		}
	}
	@Override
	public final void setRequester(RestApiClient server)
	{
		this.server = server;
	}

	@Override
	public final int getAttempts() {
		return progress;
	}	
	public final void saveChatNotification(final MessageRecord mo)
	{
		ArrayList<String> msgs = CatfishService.getNotificationMsgs();
		ArrayList<String> names = CatfishService.getChatCheckedNames();
		
		String targetname = mo.target;
		if ((targetname == null) || (targetname.compareTo("") == 0))
		{
			FriendListStorage storage = new FriendListStorage(this.service);
			Cursor cursor = storage.getFriendByPin(mo.recipient);	
			if (cursor != null)
			{
				if (cursor.moveToFirst())
					targetname = cursor.getString(cursor.getColumnIndex("friendname"));
			}
		}
		
		if (!names.contains(targetname))
			names.add(targetname);

				String information = targetname + "\u0007" + mo.text;
				String hehe = "mo.messagetype:" + mo.messageType + " mo.messagetype.ordinal():" + mo.messageType.ordinal();

				
				if (information != null)
					msgs.add(information);
		
		if (msgs.size() > 6)
			msgs.remove(0);
		
		CatfishService.setNotificationMsgs(msgs);
		CatfishService.setChatCheckedNames(names);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service);
		
		int chatNotificationCount = preferences.getInt("chatNotificationCount", 0);
		chatNotificationCount++;
		preferences.edit().putInt("chatNotificationCount", chatNotificationCount).commit();
		preferences.edit().putString("chatNotificationLastUser", mo.recipient).commit();
	}	
	@Override
	public final long getStartTime() {
		return this.createdAt;
	}
	@Override
	public final void cancel() {
	}
	@Override
	public final void run() {
		sendMediaNotification(0);

		// get channel info
		String query = "P2P Download: GET CHANNEL INFO: sender: ," + this.senderPin + ", channelid: " + String.valueOf(channelId);
		ApiResult ret = server.getP2pChannelInfo(key, chatKey, senderPin, 
				channelId);
		if (ret.isSuccess()) 
		{
			if (this.senderPin.compareTo(ret.p2pSender) != 0)
			{
				ret.clear();	
				return;
			}
			else
			{
				mediaType = ret.p2pBinaryStreamType;
				fileType = ret.p2pChunkSize;
				
				switch (mediaType)
				{
					//create output dir or file
					case 1:
						try
						{
	    					saveDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures");
	    					saveDir.mkdirs();
	    					targetFile = uniqueFile(saveDir, ret.p2pDataName);
						}
						catch (Exception e) 
						{
							Log.e("P2PDownloadExecutor", "Error: " + e.toString() );
							return;
						}
						break;
					case 3:
						
						try 
						{
		  					saveDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.bradera/video");
	    					saveDir.mkdirs();
	    					targetFile = uniqueFile(saveDir, ret.p2pDataName);
	    					
	    					File nomedia = new File(saveDir, ".nomedia");
	    					if (!nomedia.exists())
	    					{
	    						nomedia.createNewFile();
	    					}
					
						} 
						catch (IOException e) 
						{
							Log.e("P2PDownloadExecutor", "Error: " + e.toString() );
							return;
						}
						break;
					case 4:
						
						try 
						{
		  					saveDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.bradera/voice");
	    					saveDir.mkdirs();
	    					targetFile = uniqueFile(saveDir, ret.p2pDataName);
	    					
	    					File nomedia = new File(saveDir, ".nomedia");
	    					if (!nomedia.exists())
	    					{
	    						nomedia.createNewFile();
	    					}
					
						} 
						catch (IOException e) 
						{
							Log.e("P2PDownloadExecutor", "Error: " + e.toString() );
							return;
						}
						break;
					case 5:
						try 
						{
		  					saveDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download");
	    					saveDir.mkdirs();
	    					targetFile = uniqueFile(saveDir, ret.p2pDataName);
	    					
						} 
						catch (Exception e) 
						{
							Log.e("P2PDownloadExecutor", "Error: " + e.toString() );
							return;
						}	
						break;
					case 6:
						
						try 
						{
		  					saveDir = new File(LongMessageSplitter.getTextDir());
	    					saveDir.mkdirs();
	    					targetFile = uniqueFile(saveDir, String.valueOf(sequence));
	    					
	    					File nomedia = new File(saveDir, ".nomedia");
	    					if (!nomedia.exists())
	    					{
	    						nomedia.createNewFile();
	    					}	    					
						} 
						catch (IOException e) 
						{
							Log.e("P2PDownloadExecutor", "Error: " + e.toString() );
							return;
						}	
						
						break;
					default:
						ret.clear();
						return;
				}
				
				try { 				
			    	if (hasPrevious())
			    	{
			    		targetFile = childFile(saveDir, ret.p2pDataName); //just in case.. favor the file at the download dir
						if (targetFile.exists())
						{
							outputStream = new FileOutputStream(targetFile, true);
							resumeOffset = (int) targetFile.length();
					    	rangeStart = resumeOffset;
					    	rangeEnd = rangeStart + bufferSize - 1;
						}
						else outputStream = new FileOutputStream(targetFile);
			    	}
			    	else outputStream = new FileOutputStream(targetFile);
				} 
				catch (FileNotFoundException e1) 
				{
					Log.e("P2PDownloadExecutor", "Error: " + e1.toString() );
					ret.clear();
					return;
				}
				
				store(String.valueOf(sequence), 
						targetFile.getAbsolutePath(), 
						fileType, mediaType, String.valueOf(channelId), 
						senderPin);
				service.putReceiver(channelId, 
						new TransferTask(this));		
			}	
		}
		else if (ret.isFailure())
		{
			key = CatfishService.nextServerHost();
			service.scheduleRetry(this, 2);
		}

		ret.clear();
	}
}
