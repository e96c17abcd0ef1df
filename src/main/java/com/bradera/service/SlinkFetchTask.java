/*
 * Fetches the shared link for the executor's message and routes the share onward. run calls
 * getSharedLink with the executor's token, session, source and message id and stores the result in
 * task.slink on success, then submits the next task for the mode. On failure it swaps the access
 * token and reschedules itself; any other result posts a DROP status. setRequester must be called
 * before run, and the attempt counter changes only through incrementAttempts.
 */
package com.bradera.service;

import android.util.Log;

/**
 * Task : SlinkFetchTask
 * 
 * fetch shared link from server at sending image to either chat or broadcast status
 * 
 */
final class SlinkFetchTask 
        implements Runnable, UpdateTask 
{
    //Casts
    private final GetSlinkExecutor task;


    //Members
    private long createdAt;
    private boolean active;
    private boolean failed;
    private String payload;
    public int attempts;
    private RestApiClient statusSender;

    
    /**
     * 
     * @param task
     * @param payload
     */
    public SlinkFetchTask(GetSlinkExecutor task, String payload)
    {
        this.task = task;
        // Creation time in milliseconds, returned by getStartTime.
        createdAt = System.currentTimeMillis();
        active = true;
        failed = false;
        this.payload = null;
        attempts = 0;
        statusSender = null;

        this.payload = payload;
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
    public final void cancel() {}
    
    @Override
    public final void run() 
    {
        ApiResult result = statusSender.getSharedLink(task.accessToken, task.sessionId, task.sourceId, task.messageId);

        if ( result.isSuccess() )
        {
            task.slink = result.avatarUrl;
            String m = "masuk slink:"+task.mode;
            // Mode 0 also passes the payload on to SlinkShareExecutor; mode 1 broadcasts a status
            // comment; any other value shares to a conversation.
            if ( task.mode == 0 )
                task.service.submitTask(new SlinkShareExecutor(task, payload));
            else if ( task.mode == 1 )
            {
                task.service.submitTask(new StatusCommentSendTask(task));
            }
			else
			{
				task.service.submitTask(new ShareToConvExecutor(task));
			}
            
            
        } 
        else if ( result.isFailure() )
        {
            task.accessToken = CatfishService.nextServerHost();
            
            task.service.scheduleRetry(this, 0);
        }
        else 
        {
            // A result that is neither success nor failure is dropped; notifyStatus records it
            // only when mode is 0.
            Log.e(TAG, "----CHAT GET SLINK: ERROR: DROP");

            //drop
            task.notifyStatus(DeliveryState.DROP);
        }
        
        // Cleared after every branch, including the retry branch.
        result.clear();
    }

	/**
	 * TAG
	 */
	private static final String TAG = "BraderaGetSlinkExecutor";
}
