package com.bradera.pool;

import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import com.bradera.service.LongMessageSplitter;
import com.bradera.service.MessageType;

import java.io.File;

/**
 * Pool Data Delete Task
 * Deletes the files referenced by the messages of a cursor.
 */

public final class PoolDataDeleter implements Runnable {

	// Internal Fields---------------------------------------------
	public static final String POOL_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dkm.imes/pool/";
	/**
	 * These folders act as substring filters, so only paths containing one of them are deleted.
	 */
	public static final String VOICE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dkm.imes/voice/";
	public static final String VIDEO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.cfvideo/vic";
	private File currentFile = null;
	private File[] currentFiles = null;
	private String currentPath = null;
	private Cursor cursor = null;

	// constructors---------------------------INTERNAL---------------------
	
	/**
	 * Constructor.
	 */
	public PoolDataDeleter(Cursor messageCursor) {
		
		this.cursor = messageCursor;

	}
	
	/*---------------------------------------------
	 * Task Entry Point
	 * ---------------------------------------------
	 */
	
	/**
	 * Deletes the files referenced by each row of the cursor
	 * and the stored text of long messages.
	 */
	@Override
	public final void run() {

		// getColumnIndex returns -1 for a missing column. getString(-1) then throws, which is
		// caught below and ends the whole pass.
		int voiceFileFilePath = cursor.getColumnIndex("voicefilepath");
		int fileFilePath = cursor.getColumnIndex("datafilepath");
		int fileImageThumbPath = cursor.getColumnIndex("imagethumburi");
		int conversationImageTumbPath = cursor.getColumnIndex("imagepath");
		int message = cursor.getColumnIndex("message");
		int messageType = cursor.getColumnIndex("messagetype");
		int sequence = cursor.getColumnIndex("sequence");

		if (cursor != null) {
			String log = "MASUK IF messageCursor = " + cursor.getCount();
			try {
				// The result is not checked. On an empty cursor the first getString throws, and
				// the catch and finally blocks just close the cursor.
				cursor.moveToFirst();

				// FILE DELETE
				if (cursor.getString(voiceFileFilePath) != null && cursor.getString(voiceFileFilePath).contains(VOICE_DIR)) {
					currentFile = new File (cursor.getString(voiceFileFilePath));
					currentFile.delete();
				}
				if (cursor.getString(fileFilePath) != null && (cursor.getString(fileFilePath).contains(POOL_DIR) || cursor.getString(fileFilePath).contains(VIDEO_DIR))) {
					currentFile = new File (cursor.getString(fileFilePath));
					currentFile.delete();
				}
				if (cursor.getString(conversationImageTumbPath) != null && cursor.getString(conversationImageTumbPath).contains(POOL_DIR)) {
					currentFile = new File (cursor.getString(conversationImageTumbPath));
					currentFile.delete();
				}
				if (cursor.getString(fileImageThumbPath) != null && cursor.getString(fileImageThumbPath).contains(POOL_DIR)) {
					currentFile = new File (cursor.getString(fileImageThumbPath));
					currentFile.delete();
				}
				// This test is "> 0", so a messagetype column at index 0 never triggers the
				// contact picture delete.
				if(cursor.getColumnIndex("messagetype") > 0 &&
						cursor.getInt(cursor.getColumnIndex("messagetype")) == MessageType.PERSONCONTACT.ordinal()) {
					// The contact picture is named "pff" plus the part of the message before the
					// first colon, plus ".jpg".
					currentFile = new File (POOL_DIR, "pff" + cursor.getString(message).split(":")[0] + ".jpg");
					currentFile.delete();
				}
				String logLong = "LongMessage, MessageType = " + cursor.getInt(messageType);
				if(cursor.getInt(messageType) == MessageType.LONG_MESSAGE.ordinal() ||
						cursor.getInt(messageType) == MessageType.BCASTCONFERENCE_LONGMESSAGE.ordinal()) {
					// Long message text is stored separately, keyed by the row's sequence, and is
					// removed with the row.
					LongMessageSplitter.deleteText(cursor.getLong(sequence));
				}

				// Remaining rows get the same checks as the first row.
				while (cursor.moveToNext()) {
					// FILE DELETE
					if (cursor.getString(voiceFileFilePath) != null && cursor.getString(voiceFileFilePath).contains(VOICE_DIR)) {
						currentFile = new File (cursor.getString(voiceFileFilePath));
						currentFile.delete();
					}
					if (cursor.getString(fileFilePath) != null && (cursor.getString(fileFilePath).contains(POOL_DIR) || cursor.getString(fileFilePath).contains(VIDEO_DIR))) {
						currentFile = new File (cursor.getString(fileFilePath));
						currentFile.delete();
					}
					if (cursor.getString(conversationImageTumbPath) != null && cursor.getString(conversationImageTumbPath).contains(POOL_DIR)) {
						currentFile = new File (cursor.getString(conversationImageTumbPath));
						currentFile.delete();
					}
					if (cursor.getString(fileImageThumbPath) != null && cursor.getString(fileImageThumbPath).contains(POOL_DIR)) {
						currentFile = new File (cursor.getString(fileImageThumbPath));
						currentFile.delete();
					}
					if(cursor.getColumnIndex("messagetype") > 0 &&
							cursor.getInt(cursor.getColumnIndex("messagetype")) == MessageType.PERSONCONTACT.ordinal()) {
						currentFile = new File (POOL_DIR, "pff" + cursor.getString(message).split(":")[0] + ".jpg");
						currentFile.delete();
					}
					String longCursor = "LongMessage, MessageType = " + cursor.getInt(messageType);
					if(cursor.getInt(messageType) == MessageType.LONG_MESSAGE.ordinal() ||
							cursor.getInt(messageType) == MessageType.BCASTCONFERENCE_LONGMESSAGE.ordinal()) {
						LongMessageSplitter.deleteText(cursor.getLong(sequence));
					}
				}

			} catch (Exception e) {

				// Any exception stops processing of all rows after the failing one.
				e.printStackTrace();
				Log.e("PoolDataDeleteExecutor", "FAIL TO DELETE DATA. SEE PRINT STACK TRACE LOG.");

			} finally {
				try {
					// The cursor is closed on every path, and the reference is cleared so a second
					// run throws.
					cursor.close();
				} catch (Exception ignore) {}

				cursor = null;


			}

		}

	}

}
