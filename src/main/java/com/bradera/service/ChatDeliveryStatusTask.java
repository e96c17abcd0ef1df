/*
 * Writes the delivery state of a chat message sent through a GetSlinkExecutor into chat storage.
 * run fills a pooled MessageRecord from the executor's keys and first timestamp, picks its text
 * from the status and message, and updates the stored message. On success it re-queries the
 * conversation and passes the cursor to CatfishService.handleCursor. The record sits in the
 * executor's shared currentMessage field only while run executes.
 */
package com.bradera.service;

import android.database.Cursor;
import android.util.Log;

import com.dkm.imes.R;

final class ChatDeliveryStatusTask
        implements Runnable
{
    private final GetSlinkExecutor task;
    private DeliveryState status;
    private String statusMessage;
    private String statusDetail;

    /**
     * Used by GetSlinkExecutor.notifyStatus; statusMessage and statusDetail stay null, so run
     * stores a null text unless the status is DROP.
     */
    public ChatDeliveryStatusTask(GetSlinkExecutor task, DeliveryState status)
    {
        this.task = task;
        this.status = DeliveryState.UNDEFINED;
        this.statusMessage = null;
        this.statusDetail = null;

        this.status = status;
    }

    public ChatDeliveryStatusTask(GetSlinkExecutor task, DeliveryState status, String statusMessage, String statusDetail)
    {
        this.task = task;
        this.status = DeliveryState.UNDEFINED;
        this.statusMessage = null;
        this.statusDetail = null;

        this.status = status;
        this.statusMessage = statusMessage;
        this.statusDetail = statusDetail;
    }

    @Override
    public final void run()
    {
        //Updating Application's Chat Data storage
        new ChatDataStorage(task.service);

        // The record comes from MessageRecord.obtain and is handed back with release at the end of
        // run.
        task.currentMessage = MessageRecord.obtain();

        task.currentMessage.status	= status;
        task.currentMessage.owner = task.statusKey; //Need for message backup
        task.currentMessage.pin		= task.sessionId;
        task.currentMessage.sentTime = task.timestampFirst;

        task.currentMessage.text	= statusMessage;

        // A non-null message gets the detail appended after a space and newline, e.g. "Sent" and
        // "ok" give "Sent \nok"; a DROP status is then overridden below with the localized
        // upload-failed string, whatever message was given.
        if ( statusMessage != null && status != DeliveryState.DROP )
            task.currentMessage.text	= statusMessage+" \n"+statusDetail;

        if ( task.currentMessage.status == DeliveryState.DROP )
            task.currentMessage.text = task.service.getString(R.string.upload_failed);

        Log.e(TAG, "delivery status"+status.ordinal());

        boolean dbRetval = ChatDataStorage.updateMessageContent(task.currentMessage);

        if ( dbRetval )
        {
            Cursor cursor = ChatDataStorage.queryMessagesByConvKey(task.convKey);

            CatfishService.handleCursor(cursor);
        }
        else
            Log.e(TAG, "----DCHATSHARE: FAIL TO UPDATE DELVERY STATUS IN DB");

        // Clearing the field after release leaves currentMessage null again between status
        // updates.
        task.currentMessage.release();
        task.currentMessage = null;
    }

    private static final String TAG = "BraderaGetSlinkExecutor";

}
