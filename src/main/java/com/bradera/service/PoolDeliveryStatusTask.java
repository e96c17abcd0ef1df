package com.bradera.service;

import android.database.Cursor;

import com.bradera.pool.PoolDataStorage;

/**
 * Task : PoolDeliveryStatusTask
 *
 * updates delivery status of a pool discussion message in the application database
 */
final class PoolDeliveryStatusTask
		implements Runnable
{
	//Casts
    private final GetSlinkExecutor task;
    
    //Members
	private DeliveryState status;
	/**
	 * Raw message JSON; the "message" field is extracted from it in run.
	 */
	private String message;
	private String detail;
	
	
	/**
	 * Constructor
	 *
	 * @param task
	 * @param status
	 */
	public PoolDeliveryStatusTask(GetSlinkExecutor task, DeliveryState status)
	{
		
		this.task = task;
		this.status = DeliveryState.UNDEFINED;
		this.message = null;
		this.detail = null;

		this.status = status;
	}
	
	/**
	 * Constructor
	 *
	 * @param task
	 * @param status
	 * @param message
	 * @param detail
	 */
	public PoolDeliveryStatusTask(GetSlinkExecutor task, DeliveryState status, String message, String detail)
	{
		
		this.task       =       task;
		this.status     =         DeliveryState.UNDEFINED;
		this.message    =        null;
		this.detail     =     null;
		
		this.status = status;
		this.message = message;
		this.detail = detail;
	}
	
	
	/**
	 * Run main body
	 */
	@Override
	public final void run()
	{
		//Updating Application's Pool Data storage
		new PoolDataStorage(this.task.service);
		
		
		// A pooled record, released at the end of run.
		task.currentMessage = MessageRecord.obtain();
		task.currentMessage.status		= status;
		task.currentMessage.sentTime = task.timestampFirst;

		String slinkTxt = task.slink;
		String path = task.filePath;
		// Reads from this task's message, not task.messageText, so the one-argument constructor
		// gives a null msg.
		String msg = task.extractField(message,"message");
		
		// Concatenation with the path and message JSON-escaped; slink and path
		// appear as "null" when unset.
		String text = "{" +
				"\"slink\":\"chatapp://m.chatapp.example/"+slinkTxt+"\", "+ 
				"\"imagepath\":\""+escapeJson(path)+"\", "+ 
				"\"message\":\""+escapeJson(msg)+"\""+ 
				"}";	
			
			task.currentMessage.text = text;
			
			// The tag stores the bare slink without the link prefix.
			task.currentMessage.tag	= task.slink;
		
		// The topic is requeried whatever the update returns.
		PoolDataStorage.updateDiscussStatus(task.currentMessage);
		
		Cursor cursor_ = PoolDataStorage.queryDiscussForTopic(task.convKey);
			
		CatfishService.sendPoolResponseReceived(cursor_);			
		
		task.currentMessage.release();
		task.currentMessage = null;
	}
	
	/**
	 * Escapes a value for use inside a JSON string literal; null becomes "null".
	 */
	private static String escapeJson(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : String.valueOf(s).toCharArray())
		{
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else sb.append(c);
		}
		return sb.toString();
	}
	
}
