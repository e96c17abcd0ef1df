/*
 * Downloads a thumbnail one inclusive byte range at a time into the owner's output stream. Each
 * run stores the chunk through fetchFriendUserDataToFile and adds the reported byte count,
 * pageIndex, to written. The same instance is then resubmitted with the next range. When written
 * reaches size, a ThumbFinishTask is posted and the stream is closed.
 */
package com.bradera.service;

import java.io.IOException;

final class ThumbRangeTask implements UpdateTask, Runnable
{
	private volatile long startTime;
	private RestApiClient session;

	final ThumbDownloadExecutor thumb;
	
	public int attempts;
	
	public ThumbRangeTask(ThumbDownloadExecutor thumb) {
		this.thumb = thumb;
		
		session = null;
		
		attempts = 0;
		startTime = System.currentTimeMillis();
	}
	
	@Override
	public final void incrementAttempts() { attempts += 1; }
	@Override
	public final void setRequester(RestApiClient session) { this.session = session; }
	@Override
	public final int getAttempts() { return attempts; }
	@Override
	public final long getStartTime() { return startTime; }

	@Override
	public final void cancel()	{
	}

	public final void run() {
		String xt = "Get byte range: bs=" + String.valueOf(thumb.rangeStart) + ", be=" + String.valueOf(thumb.rangeEnd) + ", size="  + String.valueOf(thumb.size) + ", mWriten=" + String.valueOf(thumb.written);
		ApiResult bresult = session.fetchFriendUserDataToFile(thumb.token, thumb.userPin, thumb.ownerPin, thumb.objSequence, thumb.rangeStart, thumb.rangeEnd, thumb.output);
		
		xt = "Chunksize: " + String.valueOf(bresult.pageIndex);
		
		// Each run fetches one byte range and resubmits itself until the whole thumbnail is written.
		if (bresult.isSuccess()) {
			// Refreshing startTime marks recent progress for whatever reads getStartTime.
			startTime = System.currentTimeMillis();
			// Only a positive pageIndex counts; a success that stored nothing is resubmitted for
			// the same start offset with a grown chunk.
			if (bresult.pageIndex > 0)	{
				thumb.written += bresult.pageIndex;	
			}
			if	(thumb.written < thumb.size) {
				ThumbDownloadExecutor.chunkSize = RestApiClient.growChunkSize(ThumbDownloadExecutor.chunkSize);
				
				thumb.rangeStart = thumb.written;
				// For example, with size 40000 and 16384 written, the next range starts at 16384
				// and ends at 16384 plus the grown chunk size minus one.
				thumb.rangeEnd = thumb.rangeStart + ThumbDownloadExecutor.chunkSize - 1;			
				startTime = System.currentTimeMillis();
				
				thumb.service.submitTask(this, 2);
				
				bresult.clear();
				return;
			}
			else {
				// The stream is closed below, after the finish task is posted.
				thumb.service.postToDbHandler(new ThumbFinishTask(thumb));
			}
		}
		else if (bresult.isFailure()) {
			// A failure that still stored bytes keeps that progress and continues without
			// switching host or changing the chunk size.
			if (bresult.pageIndex > 0)	{
				startTime = System.currentTimeMillis();
				thumb.written += bresult.pageIndex;
				if	(thumb.written < thumb.size) {
					thumb.rangeStart = thumb.written;
					thumb.rangeEnd = thumb.written + ThumbDownloadExecutor.chunkSize - 1;
					startTime = System.currentTimeMillis();
					
					thumb.service.submitTask(this, 2);
					
					bresult.clear();
					return;
				}
				// The partial chunk completed the file, so it finishes as on success.
				thumb.service.postToDbHandler(new ThumbFinishTask(thumb));
				try	{
			        thumb.output.flush();
			        thumb.output.close();
			    } catch (IOException e) {}

				bresult.clear();
				return;
	        }
			else {
				// No bytes arrived: the chunk size is recomputed, the host switched and the same
				// range retried.
				ThumbDownloadExecutor.chunkSize = RestApiClient.computeChunkSize(ThumbDownloadExecutor.chunkSize);
				thumb.token = CatfishService.nextServerHost();
				thumb.service.scheduleRetry(this, 2);
				
				bresult.clear();            	
				return;
            }
        }
		// Reached after a completed success or a result that is neither success nor failure; in
		// the latter case the file is closed incomplete and no finish task is posted.
		try	{
	        thumb.output.flush();
	        thumb.output.close();
	    } catch (IOException e) {}
		
		thumb.buffer = null;

		bresult.clear();
	}
}
