/*
 * Sends a shared file's name, size and label to the server as its data set name. On success it
 * submits a SlinkFetchTask, on failure it reschedules itself, and otherwise it marks the send
 * dropped.
 */
package com.bradera.service;

import android.util.Log;

import com.bradera.util.FileUtils;

/**
 * Task to set the data set name of a shared file
 */
final class SetDsNameExecutor implements UpdateTask, Runnable {
	final GetSlinkExecutor sendTask;
	private long startTime = System.currentTimeMillis();
	private RestApiClient connection = null;
	private boolean enabled = true;
	private boolean done = false;
    public int attempts;
    private String label = null;

	public SetDsNameExecutor(GetSlinkExecutor task, String _label) {
		this.attempts = 0;		
		this.sendTask = task;
		this.label = _label;
	}

	@Override
	public final void incrementAttempts() {
		attempts++;
	}

	@Override
	public final void setRequester(RestApiClient aConnection) {
		connection = aConnection;
	}

	@Override
	public final int getAttempts() {
		return attempts;
	}

	@Override
	public final long getStartTime() {
		return startTime;
	}

	@Override
	public final void cancel() {

	}

	@Override
	public final void run() {
		String setdsnameText = "Set DS name:" + sendTask.messageText;
		String datainfoText = "";
		String filename = sendTask.file.getName();
        int filesize = FileUtils.getFileSize(sendTask.file);
       
        // A null label is sent as an empty string, though the raw label is still passed on to
        // SlinkFetchTask.
        if (label != null) {
        	datainfoText = label;
        } else {
        	datainfoText = "";
        }
        // Spaces become underscores before sending, so "my file.pdf" goes as "my_file.pdf".
        filename = filename.replace(" ","_");
        ApiResult rv = connection.setDataSetName(sendTask.accessToken, 
        							  sendTask.sessionId,
        							  sendTask.sourceId,
        							  sendTask.messageId,
        							  filename,filesize,datainfoText
        							  );
        if (rv.isSuccess()) {
        	sendTask.service.submitTask( new SlinkFetchTask(sendTask, label) );
	    }
	    else if (rv.isFailure())
	    {
			// Failure stores the next server host in sendTask.accessToken, the first argument of
			// this call, and queues this task again.
			sendTask.accessToken = CatfishService.nextServerHost();
			sendTask.service.scheduleRetry(this, 0);
	    }
	    else {
			Log.e("BraderaGetSlinkExecutor", "----STATCOMM: SETDSNAME ERROR: DROP");
			sendTask.notifyStatus(DeliveryState.DROP);

	    }

        rv.clear();
	}
}
