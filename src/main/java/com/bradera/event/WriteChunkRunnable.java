/*
 * Writes a file in the storage directory one chunk per run. Streams are shared by file name
 * through a static map: the first run for a name opens and truncates the file, runs with data
 * append to it, and a data-less run flushes, closes and removes the stream. Data is copied when
 * the object is built, so the caller may reuse its buffer right away.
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

public final class WriteChunkRunnable implements Runnable
{
	private DataCallback callback = null;
	private static Map openStreams = null;
	private OutputStream stream = null;
	private ChunkStore database = null;
	private byte[] data = null;
	private String fileName = null;


	public WriteChunkRunnable(final String fname_)
	{
		fileName = fname_;
		data = null;
	}

	public WriteChunkRunnable(final String fname_,final byte[] data_, final int dataLength_)
	{
		fileName = fname_;
		if (data_ == null)
			this.data = null;
		else
		{
			// Copies dataLength bytes from the start of the source, or the whole array when the
			// length is negative. For example, a 4096-byte buffer with length 1500 gives a
			// 1500-byte copy.
			this.data = new byte[dataLength_ < 0 ? data_.length : dataLength_];
			System.arraycopy(data_,0,this.data,0,this.data.length);
		}
	}


	public final void run()
	{
		if (openStreams ==null) openStreams = new HashMap();
		stream = (OutputStream)openStreams.get(this.fileName);
		try
		{
			if (stream == null)
			{
				database = new ChunkStore(CatfishService.getInstance());
				
				stream = new FileOutputStream(new File(StorageUtil.storageDirectory,this.fileName));
				openStreams.put(this.fileName,stream);
				
			}
			
			if (data != null)
				stream.write(data);
			else
			{
				// null value for data in this context signals end of transfer.
				stream.flush();
				stream.close();
				openStreams.remove(this.fileName);
				if (callback != null) callback.onComplete();
					
			}
		}
		catch (IOException ioexcp)
		{
			Log.e("WriteChunkRunnable"," Runnable error e = "+ioexcp.getMessage());
		}
	}
}
