/*
 * Records the outcome of a status-comment link broadcast in local storage. run fills a pooled
 * MessageRecord of type SHARE_SLINK_AT_COMMENT keyed by statusKey, convKey and timestampFirst.
 * When a link exists it adds a JSON text holding the link, path and message, then updates the
 * broadcast message and, on success, re-queries the conversation for CatfishService.handleCursor.
 * StatusCommentSendTask posts it with BCASTSENT or BCASTFAIL.
 */
package com.bradera.service;

import android.database.Cursor;
import android.util.Log;

/**
 * Task : StatCommDeliveryStatusTask
 */
final class StatCommDeliveryStatusTask
		implements Runnable
{
	//Casts
    private final GetSlinkExecutor task;
    
    //Members
    private DeliveryState status;

    
    /**
     * Constructor
     * 
     * @param task
     * @param status
     */
    public StatCommDeliveryStatusTask(GetSlinkExecutor task, DeliveryState status)
    {
    	
        this.task = task;
        this.status = DeliveryState.UNDEFINED;

        this.status = status;
    }

    @Override
    public final void run()
    {
        //Updating Application's Chat Data storage
        new ChatDataStorage(this.task.service);
        new FriendListStorage(this.task.service);
        

        task.currentMessage = MessageRecord.obtain();
        task.currentMessage.status	= status;
        task.currentMessage.owner = task.statusKey; //Need for message Db

        task.currentMessage.sendKey		= task.convKey;
        task.currentMessage.sentTime 	= task.timestampFirst;
        task.currentMessage.messageType = MessageType.SHARE_SLINK_AT_COMMENT;

        // Without a link no text is set here, so the record keeps whatever text
        // MessageRecord.obtain gave it.
        if ( task.slink != null )
        {
                String slinkTxt = task.slink;
                String path = task.filePath;
                String message = task.extractField(task.messageText,"message");

                // Built by string concatenation; quotes and backslashes in the path and message
                // are escaped to keep the JSON valid.
                String text = "{" +
                                    "\"slink\":\"chatapp://m.chatapp.example/"+slinkTxt+"\", "+
                                    "\"imagepath\":\""+escapeJson(path)+"\", "+
                                    "\"message\":\""+escapeJson(message)+"\""+
                              "}";
                task.currentMessage.text	= text;
        }

        FriendListStorage.setActivityCount(task.statusKey,100);

        Log.e(TAG, "----STATCOMM: mslink "+task.slink);

        boolean dbRetval = ChatDataStorage.updateBroadcastMessage(task.currentMessage);

        // Only a successful update re-queries the conversation; a failed one is just logged.
        if ( dbRetval )
        {
            Cursor cursor = ChatDataStorage.queryMessagesByConvKey(task.convKey);

            CatfishService.handleCursor(cursor);
        }
        else
            Log.e(TAG, "----STATCOMM: FAIL TO UPDATE DELVERY STATUS IN DB");


        task.currentMessage.release();
        task.currentMessage = null;
    }


	/**
	 * Backslashes are doubled before quotes are escaped, so the backslash added before each quote
	 * is not doubled again: a"b\c becomes a\"b\\c. A null input is returned as null.
	 */
	private static String escapeJson(String s)
	{
		if ( s == null )
			return null;
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}


	/**
	 * TAG
	 */
	private static final String TAG = "BraderaGetSlinkExecutor";
}
