/*
 * Appends one piece of data to a file in the storage directory, or, when built without data,
 * flushes and closes that file and reports completion. Streams are shared by file name through a
 * static map, so successive runs for one name write into the same stream. The first run opens and
 * truncates the file, each data run appends, and the final data-less run closes the stream and
 * drops its map entry. Runs for one file must therefore execute in that order. The caller's array
 * is kept rather than copied, so it must not change before the run executes.
 */
package com.bradera.event;

import android.util.Log;

import com.bradera.service.CatfishService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public final class WriteChunkNoCopyRunnable implements Runnable
{
	private DataCallback callback = null;
	private static Map openStreams = null;
	private OutputStream stream = null;
	private ChunkStore database = null;
	private byte[] data = null;
	private int dataLength = 0;
	private String fileName = null;


	/**
	 * A run from this instance closes the stream but calls no callback.
	 */
	public WriteChunkNoCopyRunnable(final String fname_)
	{
		fileName = fname_;
		data = null;
	}
	/**
	 * The closing run that reports onComplete, or onError if flushing or closing fails.
	 */
	public WriteChunkNoCopyRunnable(final DataCallback dataCallback_, final String fname_)
	{
		callback = dataCallback_;
		fileName = fname_;
		data = null;
		
	}

	public WriteChunkNoCopyRunnable(final String fname_,final byte[] data_, final int dataLength_)
	{
		fileName = fname_;
		if (data_ == null)
			this.data = null;
		else
		{
			this.data = data_;
			// A negative length means the whole array. Otherwise only dataLength bytes from offset
			// 0 are written; for example, a 4096-byte buffer with length 1500 writes its first
			// 1500 bytes.
			if (dataLength_ < 0) this.dataLength = data_.length;
			else this.dataLength = dataLength_;
		}
	}

	public final void run()
	{
		if (openStreams ==null) openStreams = new HashMap();
		stream = (OutputStream)openStreams.get(fileName);
		try
		{
			if (stream == null)
			{
				database = new ChunkStore(CatfishService.getInstance());
				
				// FileOutputStream without append truncates any existing file of that name, which
				// is why only the first run of a sequence opens it.
				stream = new FileOutputStream(new File(StorageUtil.storageDirectory,fileName));
				openStreams.put(fileName,stream);
				
			}
			
			if (data != null)
			{
				stream.write(data,0,dataLength);
				data = null;
				dataLength = 0;
			} else {
				// null value for data in this context signals end of transfer.
				stream.flush();
				stream.close();
				openStreams.remove(fileName);
				if (callback != null) callback.onComplete();
					
			}
		}
		catch (IOException ioexcp)
		{
			// The stream stays in the map for the closing run; the callback, which only that run carries, is told.
			Log.e("WriteChunkNoCopyRunnable"," Runnable error e = "+ioexcp.getMessage());
			if (callback != null) callback.onError(ioexcp.getMessage());
		}
	}
}
