package com.bradera.pool;

import android.net.Uri;
import android.util.Log;

import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Uploads a local thumbnail in chunks through PoolThumbnailUploadReader, then sends the pool
 * message that refers to the stored data through PoolThumbnailUploadSender.
 */
public final class PoolThumbnailUploader implements UpdateTask, Runnable {
	
	private long createdAt = System.currentTimeMillis();
	
	
	//chunk data
	/** The current offset in the byte stream read so far. */
	public int totalBytes = 0;
	/** The current offset in the byte stream transmitted to the server so far. */
	public int bytesSent = 0;
	/** The number of bytes in the chunk being transmitted to the server. */
	public int chunkLength = 0;
	/** The total number of bytes of data to transmit to the server. */
	public volatile int totalSize = 0;
	
	/** The most recent chunk of bytes read on the buffer. */
	public byte[] chunkBuffer = null;
	/** The data file input stream to read from. */
	public FileInputStream inputStream = null;
	/** True if the next task operating on this upload/store is to read in a new chunk, false otherwise. */
	public boolean readNextChunk = true;
	
	/**
	 * These keys belong to this upload only.
	 */
	String userKey = null;
	String sessionToken = null;
	String topicKey = null;
	/**
	 * The message id is expected in the form "name:number"; the sender splits it on the colon and
	 * parses the second part as a long.
	 */
	String messageId = null;
	
	CatfishService service = null;
	/**
	 * Reference to the client connection instance for the message.
	 */
	private RestApiClient requestHandle = null;
	
	// the remote user data identifier
	volatile long objectSequence = 0L;
	
	volatile long sequence = 0L;
	
	String objectSequenceText = null;
	
	private File sourceFile = null;
	
	public int attempts = 0;
	
	public PoolThumbnailUploader (final CatfishService serv, final String userKeyVal, final String sessionToken, final String topicKey, final String objectSequence, final Uri sourceUri, final long seq) {
		
		super();
		
		this.service = serv;
		
		this.userKey = userKeyVal;
		this.sessionToken = sessionToken;
		this.topicKey = topicKey;
		this.messageId = objectSequence;
		// The object sequence is one less than the given value, while the text form keeps the
		// given value: a seq of 10 gives 9 and "10".
		this.objectSequence = seq - 1;
		this.sequence = this.objectSequence;
		this.objectSequenceText = String.valueOf(seq);
		try {
			// If the URI cannot be parsed the file stays null and the length call below throws.
			this.sourceFile = new File(new URI(sourceUri.toString()));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		// The file length is narrowed to int, so files of 2 GiB or more give a wrong size.
		this.totalSize = Long.valueOf(sourceFile.length()).intValue();
		
		try {
			this.inputStream = new FileInputStream(this.sourceFile);
			// The buffer is 32768 bytes, matching the fixed read length used by the reader.
			this.chunkBuffer = new byte[ 32768 ];
		}
		catch (FileNotFoundException e) {
			Log.e("PoolThumbnailUploader", "----POOLBCAST FAIL TO ACCESS DATA FILE: " + e.toString());
			
			// A null stream makes the reader stop at once and no upload takes place.
			this.inputStream = null;
		}
	}
	/**
	 * Add 1 to the attempts made counter.
	 */
	@Override
	public final void incrementAttempts () {
		
		this.attempts++;
	}
	/**
	 * Sets the session that this message has been processed in for tracking.
	 * @param sess
	 */
	@Override
	public final void setRequester (final RestApiClient sess) {

		this.requestHandle = sess;
	}
	/**
	 * Gets the number of attempts made to send the message.
	 * @return
	 */
	@Override
	public final int getAttempts () {

		return this.attempts;
	}
	/**
	 * Returns the offset in ms from the UTC epoch when this message was constructed.
	 * @return
	 */
	@Override
	public final long getStartTime () {

		return this.createdAt;
	}
	/**
	 * Stub to fulfill UpdateTask interface.
	 */
	@Override
	public final void cancel () {}
	@Override
	public final void run () {
		// Running the uploader only starts the reader; all chunk work happens in the reader task.
		this.service.submitTask(new PoolThumbnailUploadReader (this), 2);
	}
	
}
