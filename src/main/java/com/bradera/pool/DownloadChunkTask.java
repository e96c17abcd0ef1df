package com.bradera.pool;

import android.net.Uri;

import com.bradera.media.MediaScanClient;
import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.RestApiClient;
import com.bradera.service.UpdateTask;

import java.io.IOException;

/**
 * Fetches the file range by range into the open output stream, re-posting itself until totalSize
 * bytes are written.
 */
final class DownloadChunkTask implements UpdateTask, Runnable {
		
		
	// internal fields---------------------------------------------

	
	final DownloadTask download;

	private volatile long startedAt = 0;
	private RestApiClient serviceHandle = null;
	public int retryCount = 0;
	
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
	
	DownloadChunkTask(DownloadTask parent) {
		this.download = parent;
		this.startedAt = System.currentTimeMillis();		
		this.serviceHandle = null;
		this.retryCount = 0;
	}

	/**
	 * Closes the stream and scans the file. Images and videos get a thumbnail before the notify
	 * step; other files notify directly.
	 */
	private void finishDownload() {
		// file is complete
		try {
			// flush last received bytes
			this.download.outputStream.flush();
			// and finish with close of stream
			this.download.outputStream.close();
		} catch (IOException ioe) {
			// intentionally left blank
		}

		// scan the received file
		new MediaScanClient(this.download.service,
				this.download.localFile.getAbsolutePath(), "*/*");

		// file received event routine
		if(this.download.transferType == PoolUploadType.TOPIC_IMAGE.ordinal()
				|| this.download.transferType == PoolUploadType.FILE.ordinal()) {
			String fileName = this.download.localFile.getName();
			if (fileName.endsWith(".jpg") || fileName.endsWith(".JPG")
					|| fileName.endsWith(".jpeg") || fileName.endsWith(".bmp")
					|| fileName.endsWith(".png") || fileName.endsWith(".JPEG")
					|| fileName.endsWith(".BMP") || fileName.endsWith(".PNG")
					|| fileName.endsWith(".svg") || fileName.endsWith(".svgz")
					|| fileName.endsWith(".svg.gz") || fileName.endsWith(".sticker")) {
				ImageScanTask imageScanTask = new ImageScanTask(this,
						this.download.service, this.download.fileId);
				imageScanTask.execute(new Uri[]{Uri.fromFile(this.download.localFile)});
			} else if(fileName.endsWith(".3gp") || fileName.endsWith(".flv")
					|| fileName.endsWith(".avi") || fileName.endsWith(".mkv")
					|| fileName.endsWith(".mp4") || fileName.endsWith(".mpg")
					|| fileName.endsWith(".wmp")) {
				FileScanTask fileScanTask = new FileScanTask(this,
						this.download.service, this.download.fileId, this.download.localFile.getAbsolutePath());
				fileScanTask.execute(new Uri[]{Uri.fromFile(this.download.localFile)});
			} else {
				// no thumbnail for other files
				this.download.service.postToDbHandler(new ReceivedNotifyTask(this.download));
			}
		} else {
			// non image pool calls notify
			this.download.service.postToDbHandler(new ReceivedNotifyTask(this.download));
		}
		return;
	}

    // Runnable routines---------------------------------------------
 
    /**
     * Retrieve bytes on runnable
     */
    @Override
    public final void run() {
		// Get Next Chunk of File 
		String LOGTAG1 = "Get byte range: bs=" +
				String.valueOf(this.download.rangeStart) +
				", be=" +
				String.valueOf(this.download.rangeEnd) +
				", size=" +
				String.valueOf(this.download.totalSize) +
				", mWriten=" +
				String.valueOf(this.download.bytesWritten);
        // Both range ends are inclusive, and the bytes go straight into the stream; pageIndex
        // holds how many were written.
        ApiResult apiResult =
                this.serviceHandle.fetchFriendUserDataToFile(
                        DownloadTask.authToken,
                        DownloadTask.userId,
                        this.download.fileId,
                        download.fileLength,
                        this.download.rangeStart, 			// starting offset incluzive
                        this.download.rangeEnd, 			// ending offset inclusive
                        this.download.outputStream); 				// Binary
		String LOGTAG2 = "Chunksize: " + String.valueOf(apiResult.pageIndex);
        if (apiResult.isSuccess()) {
            // got good results, normal algorithm
			if (apiResult.pageIndex > 0) {
				// got some bytes, still adding to file
				this.download.bytesWritten += apiResult.pageIndex;
			}
			if (this.download.bytesWritten < this.download.totalSize) {
				// still not all bytes received
                DownloadTask.chunkSize = RestApiClient.growChunkSize(DownloadTask.chunkSize);
				this.download.rangeStart = this.download.bytesWritten;
				// The next range starts at the byte count written so far, e.g. 16384 to 16384 +
				// chunkSize - 1.
				this.download.rangeEnd = this.download.rangeStart +
										DownloadTask.chunkSize - 1;
				// update start time measured from last retrieve
				this.startedAt = System.currentTimeMillis();
				// schedule the next chunk retrieve
				this.download.service.scheduleRetry(this,
                        2);
                apiResult.clear();
				return;
			}
			finishDownload();
            apiResult.clear();
            return;
        }
		if (apiResult.isFailure()) {
			// On a failure that still wrote bytes, the bytes are kept and the next range continues
			// without changing the chunk size.
			if (apiResult.pageIndex > 0) {
				// got some bytes, still ok
				this.download.bytesWritten += apiResult.pageIndex;
				if (this.download.bytesWritten < this.download.totalSize) {
					// still not all bytes received
					this.download.rangeStart = this.download.bytesWritten;
					this.download.rangeEnd = this.download.rangeStart +
										DownloadTask.chunkSize - 1;
					// update start time measured from last retrieve
					this.startedAt = System.currentTimeMillis();
					// schedule the next chunk retrieve
					this.download.service.scheduleRetry(this,
                            2);
					apiResult.clear();
					return;
				}
				finishDownload();
				apiResult.clear();
				return;
			}
			// NO BYTES READ
            DownloadTask.chunkSize = RestApiClient.computeChunkSize(DownloadTask.chunkSize);
            // update current authToken
            DownloadTask.authToken = CatfishService.nextServerHost();
            this.download.service.scheduleRetry(this, 2);
            apiResult.clear();
			return;
		}
		// A not-found result retries the same range unchanged.
		if (apiResult.isNotFound()) {
			// not found, retry later
			this.download.service.scheduleRetry(this, 2);
			apiResult.clear();
			return;
		}
		// hard error, drop download
		// close file first
		try {
			// flush last received bytes
			this.download.outputStream.flush();
			// finish with close of stream
			this.download.outputStream.close();
		} catch (IOException ioe) {
			// intentionally left blank
		}
		this.download.buffer = null;
		apiResult.clear();
		return;
	}

}
