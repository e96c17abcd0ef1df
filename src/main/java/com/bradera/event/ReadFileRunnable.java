/*
 * Reads a whole file from the shared storage directory into memory and passes the collected bytes
 * to onData. A read failure, including a missing file, goes to onError with the exception message.
 * A StorageException goes to onEmpty.
 */
package com.bradera.event;

import com.bradera.service.CatfishService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ReadFileRunnable implements Runnable {
	private DataCallback callback = null;
	private String fileName = null;
	
	public ReadFileRunnable(DataCallback dataCallback_, String fname_) {
		callback = dataCallback_;
		fileName = fname_;
	}
	
	public final void run() {
		new ChunkStore(CatfishService.getInstance());
		try {
			// nothing here throws StorageException; this keeps its handler legal
			if (false) {
				throw (StorageException) null;
			}
			InputStream is = new FileInputStream(new File(StorageUtil.storageDirectory,fileName));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = 0;
			
			// read returns -1 only at end of file, and it may fill less than the buffer, so only
			// the first count bytes are copied on each pass. For example, a 2500-byte file is read
			// as 1024, 1024 and 452 bytes, then -1.
			while ((count=is.read(buffer)) != -1)
				baos.write(buffer,0,count);

			callback.onData(baos.toByteArray());
			is.close();
			baos.flush();
			baos.close();
		} catch (IOException ioexcp) {
			callback.onError(ioexcp.getMessage());
		} catch (StorageException sexcp) {
			callback.onEmpty();
		} catch (OutOfMemoryError oome) {
			System.gc();
		}
	}

}
