/*
 * Downloads one FileDownloader's data in consecutive byte ranges, rescheduling itself through the
 * service after each chunk until bytesWritten reaches totalSize. All progress lives in the owner's
 * fields (range, counters, stream, host), so each run continues where the last one stopped. The
 * static chunk size is shared by every download. A finished flag raised by the broadcast receiver
 * ends the loop at the next run.
 */
package com.bradera.ads;

import android.support.v4.content.LocalBroadcastManager;

import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.ServiceCallback;
import com.bradera.service.UpdateTask;

import java.io.IOException;

final class ChunkDownloadTask implements UpdateTask, Runnable {

	final FileDownloader owner;
	
	private RestApiClient session;
	/**
	 * Refreshed on each chunk that makes progress, so getStartTime reports the last activity
	 * rather than the construction time.
	 */
	private volatile long lastActiveTime;
	public int retryCount;

	public ChunkDownloadTask(FileDownloader o) {

		owner = o;
		session = null;
		retryCount = 0;
		lastActiveTime = System.currentTimeMillis();
	}

	// ---- UpdateTask interface methods ---
	
	@Override
	public void incrementAttempts() {
		
		retryCount++;
	}
	
	@Override
	public void setRequester(RestApiClient s) {
		
		session = s;
	}

	@Override
	public int getAttempts() {
		
		return retryCount;
	}

	@Override
	public long getStartTime() {

		return lastActiveTime;
	}

	@Override
	public void cancel() {
		
		// Only stops listening for the finish broadcast; the stream stays open.
		LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.receiver);
	}
	
	@Override
	public void run() {
		
		String message = "Get byte range: bs=" + owner.rangeStart + ", be=" + owner.rangeEnd + ", size=" + owner.totalSize + ", mWriten=" + owner.bytesWritten;
		
		// The flag is checked only here, so a chunk already being fetched completes before the
		// stream is closed.
		if (owner.finished) {
			LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.receiver); // stop monitor that listens to broadcast
			try {
				owner.outputStream.flush();
				owner.outputStream.close();
			} catch (IOException ex) {
			}
			return;
		}
		
		// The range is inclusive; result.pageIndex is taken as the number of bytes this call
		// wrote.
		ApiResult result = session.fetchUserDataToFile(owner.remoteUrl, owner.fileId, owner.rangeStart, owner.rangeEnd, owner.outputStream);
		String msg = "Chunksize: " + result.pageIndex;
		if (result.isSuccess()) {
			lastActiveTime = System.currentTimeMillis();
			if (result.pageIndex > 0)
				owner.bytesWritten += result.pageIndex;

			if (owner.bytesWritten < owner.totalSize) {

				// Success grows the shared size before the next range is set: at bytesWritten
				// 16384 with a grown size of 32768, the next range is 16384 to 49151.
				FileDownloader.chunkSize = RestApiClient.growChunkSize(FileDownloader.chunkSize);
				
				owner.rangeStart = owner.bytesWritten;
				owner.rangeEnd = owner.rangeStart + FileDownloader.chunkSize - 1;
				lastActiveTime = System.currentTimeMillis();
				owner.service.scheduleRetry(this, 2);
				result.clear();
				return;
			}
			else {
				ServiceCallback cb = owner.owner;
				AdParams adp = owner.params;
				LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.receiver);
			}
		}
		else if (result.isFailure()) {

			// On failure, partial data is kept and the next range resumes after it, with the size
			// and host unchanged.
			if (result.pageIndex > 0) {
				
				lastActiveTime = System.currentTimeMillis();
				owner.bytesWritten += result.pageIndex;
				
				if (owner.bytesWritten < owner.totalSize) {
					
					owner.rangeStart = owner.bytesWritten;
					owner.rangeEnd = owner.bytesWritten + FileDownloader.chunkSize - 1;
					owner.service.scheduleRetry(this, 2);
					result.clear();
					return;
				}
				else {
					LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.receiver); // stop monitor that listens to broadcast
					ServiceCallback cb = owner.owner;
					try {
						owner.outputStream.flush();
						owner.outputStream.close();
					} catch (IOException ex) {
					}
					result.clear();
					return;
				}
			}
			else {
				// When no bytes arrived, the chunk size is recomputed and the host is switched
				// before the retry.
				FileDownloader.chunkSize = RestApiClient.computeChunkSize(FileDownloader.chunkSize);
			}
			
			owner.remoteUrl = CatfishService.nextServerHost();
			
			owner.service.scheduleRetry(this, 2);
			result.clear();
			return;
			
		}
		else {
			LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.receiver); // stop monitor that listens to broadcast ...
		}
		// Both a completed download and a result that is neither success nor failure reach this
		// point to close the stream and drop the owner's buffer.
		try {
			owner.outputStream.flush();
			owner.outputStream.close();
		} catch (IOException ex) {
		}
		owner.buffer = null;

		result.clear();
	}
}
