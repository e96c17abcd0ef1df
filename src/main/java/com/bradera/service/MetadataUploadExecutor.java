/*
 * Registers the uploaded media with the server under its file name, its detected media type and a
 * JSON description, then picks the next step of the status upload chain. On success with no
 * thumbnail, LinkRequestExecutor follows. With a thumbnail, the shared state is repointed at the
 * thumbnail file with a fresh stream, a 32768-byte buffer, offset 0 and isActive set, and
 * ThumbnailUploadExecutor is scheduled. Failure retries on the next server host; any other reply
 * posts BCASTFAIL.
 */
package com.bradera.service;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import com.bradera.util.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload the metadata of a status (description, thumbnail sequence) to the server
 */

final class MetadataUploadExecutor implements UpdateTask, Runnable {

    final StatusUploadTask state;

    public int attempts = 0;
    private RestApiClient callback = null;
    private long lastActivity = System.currentTimeMillis();
    private boolean pending = true;

    private boolean announced = false;

    MetadataUploadExecutor(final StatusUploadTask state) {
        this.state = state;
    }

    @Override
    public final void incrementAttempts() {
        attempts++;
    }

    @Override
    public final void setRequester(final RestApiClient s) {
        callback = s;
    }

    @Override
    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final long getStartTime() {
        return lastActivity;
    }

    @Override
    public final void cancel() {


    }


    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {

        final String filename = state.file.getName();

        // Holds the media type detected from state.file, which is passed to setDataSetName.
        final int checksum = FileUtils.detectMediaType(state.file);

        final String filepath = state.message;

        JSONObject statusjson = new JSONObject();
        try {

            File jsonFile = new File(state.filePath);
            // A null message becomes an empty description, so desc is always present in the JSON.
            if (state.message != null ){
                statusjson.put("desc",state.message );
            } else {
                statusjson.put("desc","");
            }
            // The thumbnail sequence is the task timestamp, the same value ThumbnailUploadExecutor
            // sends as its object sequence.
            statusjson.put("objsequencethumb",state.timestamp );


            String objInfo = "!@@@ objsequencethumb:" + state.timestamp + " "+
                    "ownerpin:" + state.recipientPin;

        } catch (JSONException e) {
            // A JSONException is only printed; the request still goes out with the fields already
            // put.
            e.printStackTrace();
        }
        final String status = statusjson.toString();
        // Spaces in the file name become underscores, so "my clip.mp4" is sent as "my_clip.mp4".
        final String msgid = filename.replace(" ", "_");
        final ApiResult result = callback.setDataSetName(state.sessionKey,
                state.recipientPin,state.recipientPin,state.objectSequence, msgid, checksum, status);

        /* Process the result of the operation */
        if (result.isSuccess()) {
            if(state.thumbnailUri == null){
                //metadata upload success, no thumbnail, go to link task
                state.service.scheduleRetry(new LinkRequestExecutor(state), 2);
                return;
            }
            else{
                try{
                    final Uri myUri = Uri.parse(state.thumbnailUri);

                    // From here the shared state describes the thumbnail, not the media file:
                    // file, fileLength, stream, buffer and offset are all replaced.
                    state.file = new File(myUri.getPath());
                    String tesst1 = "++++ myUri.getPath:" + myUri.getPath() +"+++";



                    final Long filesize = state.file.length();
                    // fileLength is an int, so intValue keeps only the low 32 bits of the size.
                    state.fileLength = filesize.intValue();

                    state.inputStream = new FileInputStream(state.file);


                    /* Allocate the chunk buffer */
                    state.buffer = new byte[32768];

                    state.bytesRead = 0;

                    // With isActive true, the first thumbnail run reads a chunk before sending.
                    state.isActive = true;
                }catch(FileNotFoundException exc){
                    // A thumbnail file that cannot be opened does not fail the upload: the chain
                    // skips the thumbnail and requests the link.
                    state.service.scheduleRetry(new LinkRequestExecutor(state), 2);
                    return;
                }

            }

                state.service.scheduleRetry(new ThumbnailUploadExecutor (state), 2);


        } else if (result.isFailure() == true) {

            state.sessionKey = CatfishService.nextServerHost();

            state.service.scheduleRetry(this, 2);

        } else {
            Log.e("StatusDataBcastUploadExecutor",
                    "----STATCOMM: ERROR: DROP");
            CatfishService.postToDbHandler(new StatusUpdateRunnable(state,
                    DeliveryState.BCASTFAIL));
        }
        result.clear();


    }
}
