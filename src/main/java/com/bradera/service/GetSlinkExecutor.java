/*
 * Holds the state of one file share and starts its send chain: the constructor captures the file
 * path, message text, access token, keys, timestamps and a mode, and run only submits a
 * SetDsNameExecutor to the service. Later tasks read and write these package-level fields:
 * SlinkFetchTask stores the fetched link in slink and swaps accessToken on failure, and the
 * delivery status tasks build their record in currentMessage. mode picks the branch after the link
 * is fetched (0 chat share, 1 status comment, anything else conversation) and gates notifyStatus.
 */
package com.bradera.service;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.File;

import org.json.JSONObject;

/**
 * GetSlinkExecutor
 */
public final class GetSlinkExecutor implements Runnable {

    private Context context;
    CatfishService service;

    File file;

    MessageRecord currentMessage = null;

    public String convKey; //Need for message Db
    public String statusKey;

    public String slink; //Shared Link
    long timestampFirst;
    long timestampSecond;

    int mode; //Need for message Db

    private Cursor cursor;

    String sessionId;
    String sourceId;
    long messageId;
    String filePath;
    String fileName;
    String messageText;


    public GetSlinkExecutor
            (
            CatfishService service,
			ServiceCallback callback, 
			Context context,
			String accessToken,
			String sourceId,
			long messagId,
			String filePath,
			String messageText,
			final int mode,
			String statusKey,
			String convKey,
			long timestampFirst,
			long timestampSecond
			)
    {
        cursor = null;
        slink = null;
        this.timestampFirst = (long)0;
        this.timestampSecond = (long)0;

        sessionId = null;
        this.sourceId = null;
        messageId = (long)0;
        this.filePath = null;
        this.messageText = null;
        fileName = null;
        file = null;
        
        pendingTask = null;
        this.accessToken = null;

        
        // sessionId always comes from CatfishService.getCatfishId(), not from the caller.
        sessionId = CatfishService.getCatfishId();

        this.sourceId = sourceId;
        this.messageId = messagId;
        this.filePath = filePath;
        this.messageText = messageText;
        this.mode = mode;

        this.context = context;

        this.callback = callback;

        this.service = service;

        this.accessToken = accessToken;

        // filePath must be non-null, since new File(null) throws NullPointerException; fileName is
        // the last path element, e.g. "/sdcard/pics/a.jpg" gives "a.jpg".
        file = new File(filePath);
        fileName = file.getName();
        
        this.statusKey = statusKey;
        
        this.convKey = convKey;

        
        this.timestampFirst = timestampFirst;
        this.timestampSecond = timestampSecond;


    }

    /**
     * Parses message as JSON and returns one string field, or null when the field is absent or any
     * exception occurs, such as invalid JSON or a null argument. The pseudo-field "data" reads
     * "imagepath", falling back to "datapath", e.g. {"datapath":"/x.mp3"} gives "/x.mp3".
     */
    public static String extractField(String message, String field)
    {
        String dummy = null;
        try
        {
            JSONObject jsonMessage = new JSONObject(message);

            if ( field.compareTo("data") == 0 )
            {
                if ( jsonMessage.has("imagepath") )
                    dummy = jsonMessage.getString("imagepath");
                else if( jsonMessage.has("datapath") )
                    dummy = jsonMessage.getString("datapath");
            }
            else if ( jsonMessage.has(field) )
            {
                dummy = jsonMessage.getString(field);
                Log.e(TAG, "slink:@"+field+"@ datae:"+dummy);

            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error: "+e.toString());
        }

        return dummy;
    }

    /**
     * Only mode 0 records a status; the ChatDeliveryStatusTask is handed to
     * CatfishService.postToDbHandler rather than run here.
     */
    public final void notifyStatus(DeliveryState status)
    {
        if ( mode == 0 )
            //Updating Application's Chat Data storage
            CatfishService.postToDbHandler(new ChatDeliveryStatusTask(this, status));
        //other modes: nothing to update
    }
    
    
    @Override
    public final void run()
    {
        service.submitTask(new SetDsNameExecutor(this,messageText));

    }


    private ServiceCallback callback = null;
    private CatfishApi pendingTask = null;
    /**
     * Overwritten by SlinkFetchTask and StatusCommentSendTask after a failed request; volatile
     * makes each write visible to any thread that reads it next.
     */
    volatile String accessToken = null;

    
    private static final String TAG = "BraderaGetSlinkExecutor";
}
