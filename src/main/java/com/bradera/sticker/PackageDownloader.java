/*
 * Starts the retrieval of a sticker package and keeps a static map from sticker id to the
 * ImageCallback listeners waiting on it. run either joins an existing list, or opens a new one and
 * then copies a bundled package from the app assets or submits a ChunkReader. The ChunkReader
 * pulls the server copy in ranges through this object's writtenSize, totalSize, rangeStart and
 * rangeEnd. Once the bytes are queued for writing, startDownload hands the sticker and the first
 * listener to StickerStorageManager, and LoadTask later notifies and removes the list.
 * sessionToken and chunkSize are static, so all downloads share one host and one range size.
 */
package com.bradera.sticker;

import android.content.Context;
import android.os.Environment;

import com.bradera.event.StorageUtil;
import com.bradera.event.WriteChunkRunnable;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PackageDownloader implements UpdateTask, Runnable {
		
	/**
	 * Written by each full constructor call and replaced by ChunkReader after a failure, so the
	 * latest value applies to every download.
	 */
	static String sessionToken = null;

	private Context context;
	
	public final static String externalDataDir = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/Android/data/com.dkm.imes";	
	
	// Listeners waiting for a sticker package, keyed by sticker id
	private static volatile Map cache = new HashMap();

	public static void removeFromCache(String stickerId) {
		if(cache.containsKey(stickerId)) {
			cache.remove(stickerId);
		}
	}
	
	/**
	 * Returns the live list held in the map, so later additions show up. A null result means no
	 * download is pending for the id.
	 */
	public static List getCached(String stickerId) {
		
		if(cache.containsKey(stickerId)) {
			return (List) cache.get(stickerId);
		}
		
		return null;
		
	}
	
	CatfishService service;
	private ImageCallback mListener;
	private RestApiClient mClient;
	
	Sticker mItem;

	int writtenSize;
	int totalSize;
	
	int rangeStart;
	int rangeEnd;

	byte [] buffer;
	
	public int attempts;
	
	/**
	 * Shared range size, 16384 at class load. ChunkReader rewrites it as chunks succeed or fail,
	 * so a new download starts with whatever size the last one left.
	 */
	static int chunkSize = 16384;
	
	private volatile long lastActive;
	
	@Override
	public final void incrementAttempts() {
		
		attempts++;
		
	}
	
	/**
	 * Leaves service, mItem and context null; run dereferences mItem and then uses context or
	 * service, so those must be set before it runs.
	 */
	public PackageDownloader() {
		
		this.service = null;
		this.mListener = null;
		this.mClient = null;
		
		this.mItem = null;
		
		this.totalSize = 0;
		this.writtenSize = 0;
		
		this.rangeStart = 0;
		this.rangeEnd = 0;
		
		this.buffer = null;
		
		this.attempts = 0;
		
	}
	
	/**
	 * The download of the package holding item, from the repository host sessionToken names;
	 * listener hears when the sticker is extracted.
	 */
	PackageDownloader(ImageCallback listener, CatfishService service, String sessionToken, Context context, Sticker item) {
		this();
		this.mListener = listener;
		this.service = service;
		// Writing the static field changes the host for any ChunkReader still running, not just
		// this download.
		PackageDownloader.sessionToken = sessionToken;
		this.context = context;
		this.mItem = item;
		// The first range is 0 to chunkSize - 1, e.g. 0 to 16383 at the initial size.
		this.rangeEnd = chunkSize - 1;
		this.lastActive = System.currentTimeMillis();
	}

	@Override
	public final void setRequester(RestApiClient client) {
		
		this.mClient = client;
		
	}

	@Override
	public final int getAttempts() {
		return this.attempts;
	}

	@Override
	public final long getStartTime() {
		return this.lastActive;
	}
	
	/**
	 * Called once the package bytes are queued for writing. It passes the listener from
	 * construction and false to fetchSticker.
	 */
	final void startDownload() {
		
		StickerStorageManager storageManger = new StickerStorageManager();
		
		storageManger.fetchSticker(mItem.stickerId, mListener, false);
		
	}
	
	@Override
	public final void cancel() {
		
		PackageDownloader.removeFromCache(this.mItem.stickerId);
		
	}
	
	@Override
	public final void run() {
		
		// An id already in the map means a download is under way, so this request only adds its
		// listener and starts nothing. The first request's listener is not put in the new list; it
		// is reached through startDownload instead.
		if(cache.containsKey(mItem.stickerId)) {
			List downloadList = (List) cache.get(mItem.stickerId);
			if(mListener!=null) {
				downloadList.add(mListener);
			}
		}
		else {
			List downloadList = new ArrayList();
			cache.put(mItem.stickerId, downloadList);
			
			// Only these two ids are copied from the app assets; all others go to the server
			// through ChunkReader.
			if((mItem.stickerId.compareTo("piggon_shocked")==0)
					|| (mItem.stickerId.compareTo("piggon_happy_single")==0)) {

				// Bundled packages are copied from the assets instead of being downloaded
				try {
					
					InputStream in = null;
					// A missing .cfs asset falls back to the .zip name. If that open fails too,
					// the outer catch prints the trace and startDownload still runs.
					try {
						in = this.context.getAssets().open(mItem.stickerId+".cfs");
					} catch(IOException ex) {
						in = this.context.getAssets().open(mItem.stickerId+".zip");
					}
					
					byte [] data = new byte[1024];
					int count = 0;
					
					// Each read fills at most 1024 bytes and reports how many in count, so count
					// is passed along with the buffer; -1 ends the loop.
					while((count = in.read(data))!=-1) {
						StorageUtil.enqueue(new WriteChunkRunnable(mItem.stickerId,
								data, count));
					}
					
					// The id-only runnable follows all data chunks for this sticker on the storage
					// queue.
					StorageUtil.enqueue(new WriteChunkRunnable(mItem.stickerId));
					
					in.close();
					
				}
				catch(IOException ex) {
					
					ex.printStackTrace();
					
				}
				
				startDownload();
				
			}
			else {
				ChunkReader dataDownloader = new ChunkReader(this);
				
				// The reader runs on the service rather than this thread and keeps a reference to
				// this object for its range state.
				service.submitTask(dataDownloader);
			}
			
		}
		
	}

}
