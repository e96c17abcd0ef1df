/*
 * Broadcasts a fetched shared link to friends as a status comment and records the result. run
 * builds a JSON body with the message and the full link and sends it with sendFriendListBroadcast
 * under the executor's token, session, statusKey and timestamps. It then posts a
 * StatCommDeliveryStatusTask with BCASTSENT on success, or BCASTFAIL on a result that is neither
 * success nor failure. On failure it replaces accessToken with CatfishService.nextServerHost() and
 * reschedules itself. setRequester must be called before run; cancel only logs.
 */
package com.bradera.service;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task : StatusCommentSendTask
 *
 * broadcasts a shared link as a status comment
 *
 */
final class StatusCommentSendTask
		implements Runnable, UpdateTask
{
	//Casts
    private final GetSlinkExecutor task;
	
    //Members
    private long createdAt;
    public int attempts;
    private RestApiClient statusSender;

    
    /**
     * Constructor
     * 
     * @param task
     */
    StatusCommentSendTask(GetSlinkExecutor task)
    {
    	super();
    	
        this.task = task;
        createdAt = System.currentTimeMillis();
        statusSender = null;
        attempts = 0;
    }


    @Override
	public final void incrementAttempts() 
    {
    	++attempts;
    }
    
    @Override
    public final void setRequester(RestApiClient sender) 
    {
        statusSender = sender;
    }
    
    @Override
    public final int getAttempts() 
    {
        return attempts;
    }
    
    @Override
    public final long getStartTime() {
        return createdAt;
    }

    @Override
    public final void cancel()
    {
        Log.e(TAG, "SEND STATUS COMMENT: SEND ERROR: DROP BY SERVICE !!!");
    }


    @Override
    public final void run()
    {
        // The sender name is read from the "username" preference and is null when none was stored.
        String senderName = CatfishService.getPreferenceStore().getString("username", null);
        String m = "masuk bcast status:"+task.mode;


        // JSONObject escapes the values itself; with org.json, putting a null message leaves the
        // key out, and a JSONException is only printed, leaving d as filled so far.
        JSONObject d = new JSONObject();
        
        try {
        
    		d.put("message", task.extractField(task.messageText, "message"));
    		
    		String slinkTxt = "chatapp://m.chatapp.example/"+task.slink;
        	
        	d.put("slink", slinkTxt);
        	
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        // statusKey is passed twice, once after the type ordinal and again as the last argument.
        ApiResult result = statusSender.sendFriendListBroadcast(
                                                                    task.accessToken,
                                                                    task.sessionId,
                                                                    senderName,			//Compose name at sender
                                                                    MessageType.SHARE_SLINK_AT_COMMENT.ordinal(),
                                                                    task.statusKey,
                                                                    d.toString(),
                                                                    task.timestampFirst,
                                                                    task.timestampSecond,
                                                                    task.statusKey
                                                            	);


        if ( result.isSuccess() )
        {
            //Updating Application's Broadcast Data storage
            CatfishService.postToDbHandler(new StatCommDeliveryStatusTask(task, DeliveryState.BCASTSENT));
        }
        else if ( result.isFailure() )
        {
            task.accessToken = CatfishService.nextServerHost();

            task.service.scheduleRetry(this, 0);
        }
        else
        {
            Log.e(TAG, "SEND IMAGE STATUS COMMENT: SEND ERROR: DROP !!!");
            //drop
            CatfishService.postToDbHandler(new StatCommDeliveryStatusTask(task, DeliveryState.BCASTFAIL));
        }
        
        // Cleared after every branch, once any status task has been posted.
        result.clear();

        
    }

    
	/**
	 * TAG
	 */
	private static final String TAG = "BraderaGetSlinkExecutor";

}
