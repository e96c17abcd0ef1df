package com.bradera.pool;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * DownloadTask to Download a User Data byte[]
 * from a remote HOST.
 */
public final class DownloadTask implements UpdateTask, Runnable {


    // implementation fields---------------------------------------------

	CatfishService service = null;
	/**
	 * These statics are shared by all downloads and chunk tasks, so the last constructed task sets
	 * the token and user for all of them.
	 */
	static String authToken = null;
	static String userId = null;
	private static String localPath = null;
	private static String remoteName = null;
	String fileId = null;
	long timestamp = 0;
	long fileLength = 0;
	Uri fileUri = null;
	int totalSize = 0;
	int bytesWritten = 0;
	byte[] buffer = null;
	FileOutputStream outputStream = null;
	File localFile = null;
	static int chunkSize = 16384;
    int rangeStart = 0;
    int rangeEnd = 0;
	int transferType = 0;
	String conversationId = null;
	private RestApiClient serviceHandle = null;
	public static final String VOICE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dkm.imes/voice/";
	public static final String POOL_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dkm.imes/pool/";
	public static final String FILES_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dkm.imes/files/";
	public String targetDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dkm.imes/pool/";

	private long startedAt = 0;
	public int retryCount = 0;

    /**
     * Constructor
     */
	public DownloadTask (
		CatfishService	service,
		String	accessToken,
		String currentUserId,
		String 	conversationId,
		String 	fileId,
		String 	fileServerPath,
		long 	timestamp,
		long 	thumbSize) {

		this.service = service;
		authToken = accessToken;
		userId = currentUserId;
		this.conversationId = conversationId;
		this.fileId = fileId;
		this.timestamp = timestamp;
		this.fileLength = thumbSize;

		// The prefix chooses the transfer type and folder. An unknown prefix keeps transferType 0
		// and the default pool folder.
		if(fileServerPath.startsWith("file:")) {
			transferType = PoolUploadType.FILE.ordinal();
			targetDir = POOL_DIR;
		} else if(fileServerPath.startsWith("voice:")) {
			transferType = PoolUploadType.VOICE.ordinal();
			targetDir = VOICE_DIR;
		} else if(fileServerPath.startsWith("topic_image:")) {
			transferType = PoolUploadType.TOPIC_IMAGE.ordinal();
			targetDir = POOL_DIR;
		} else if(fileServerPath.startsWith("topic_attach:")) {
			transferType = PoolUploadType.TOPIC_ATTACH.ordinal();
			targetDir = POOL_DIR;
		} else if(fileServerPath.startsWith("friend_pp:")) {
            transferType = PoolUploadType.FRIEND_PP.ordinal();
            targetDir = FILES_DIR;
        }
		// The part after the first colon is used as the remote name. A path with no colon is used
		// whole.
		if(fileServerPath.indexOf(':') >= 0) {
			remoteName = fileServerPath.substring(fileServerPath.indexOf(':') + 1);
		} else {
			remoteName = fileServerPath;
		}
		// The file name is prefixed with the timestamp, e.g. pool/1000a.jpg for timestamp 1000 and
		// name a.jpg. Friend pictures keep the bare name.
		localPath = targetDir + String.valueOf(this.timestamp) + remoteName;
		if(transferType == PoolUploadType.FRIEND_PP.ordinal()) {
			localPath = targetDir + remoteName;
		}
		localFile = new File(localPath);

		startedAt = System.currentTimeMillis();
    }

    @Override
    public final void incrementAttempts() {
        ++this.retryCount;
    }

    @Override
    public final void setRequester(RestApiClient wlClient) {
        this.serviceHandle = wlClient;
    }

    @Override
    public final int getAttempts() {
        return this.retryCount;
    }

    @Override
    public final long getStartTime() {
        return this.startedAt;
    }

    @Override
    public final void cancel() {
        // implement code here to abort the task
    }

    // Runnable routines---------------------------------------------
 
    /**
     * Retrieve chunks on runnable
     */
    @Override
    public final void run() {
		// check file access locally
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			// LOCAL FATAL, Make sure your MediaMounted
			String LOGTAG = "DSTORAGE RECEIVE: " + "media not mounted in is state: " +
                    state + ":" + "DROP !!!";
			Log.e("PoolDataDownloadExecutor", LOGTAG);
			return;
		}
		// the local file has to stay inside its target folder
		if (!isInsideTargetDir(localFile)) {
			String LOGTAG0 = "DSTORAGE RECEIVE: " +
					"File path outside of target folder: DROP !!!";
			Log.e("PoolDataDownloadExecutor", LOGTAG0);
			return;
		}
		// get parent path
		File path = localFile.getParentFile();
        // mkdirs failing ends the download with nothing scheduled.
        if (!path.exists()) {
            // Make it, if it doesn't exit
            if (!path.mkdirs()) {
				// LOCAL FATAL, Make sure you have write access
				String LOGTAG1 = "DSTORAGE RECEIVE: " +
						"Path to file could not be created.";
				Log.e("PoolDataDownloadExecutor", LOGTAG1);
				return;
			}
		}
		ApiResult apiResult = 
			this.serviceHandle.getUserDataInfo(
                authToken, 				// authenticationToken
                userId, 			// sender
                this.fileId, 		// File Id

                this.fileLength);			// size
        // Failure and not-found both retry the info request through reschedule; only failure
        // rotates the token.
        if (apiResult.isFailure()) {
            // update current authToken
            authToken = CatfishService.nextServerHost();
            this.service.scheduleRetry(this, 2);
            apiResult.clear();
            return;
        }
        if (apiResult.isNotFound()) {
            // not found, retry later
            this.service.scheduleRetry(this, 2);
            apiResult.clear();
            return;
        }
        if (!apiResult.isSuccess()) {
            // hard error, drop the download
			String LOGTAG = "DSTORAGE RECEIVE: " +
					"ERROR: DROP !!!";
			Log.e("PoolDataDownloadExecutor", LOGTAG);
            apiResult.clear();
            return;
        }

		// load ok file on server, create file locally.
		this.totalSize = apiResult.ackCount;
        // The first range is 0 to chunkSize - 1 inclusive, e.g. 0 to 16383.
        this.rangeEnd = chunkSize - 1;
		try {
			// open output stream
			this.outputStream = new FileOutputStream(localFile);
			// schedule chunk get
            this.service.scheduleRetry(new DownloadChunkTask(this),
                    2);
		} catch (FileNotFoundException fnfe) {
			// LOCAL FATAL
			String LOGTAG = "VBCAST RECEIVE: " + fnfe.toString();
			Log.e("PoolDataDownloadExecutor", LOGTAG);
		}
		return;
	}

	/**
	 * The separator is appended so that a sibling folder such as "pool2" does not match the prefix
	 * "pool".
	 */
	private boolean isInsideTargetDir(File file) {
		try {
			String base = new File(targetDir).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException ioe) {
			return false;
		}
	}
}
