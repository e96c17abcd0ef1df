/*
 * Downloads a friend's or the user's own photo into a temporary file in chunks of bufferSize
 * bytes, guarded by a named lock per friend pin. The constructor takes the lock; run checks that
 * this instance still owns it, asks the server for profile info, opens the temporary file and
 * hands off to a chunk task. The chunk task writes each chunk, advances chunkIndex and chunkLimit
 * through the shared fields, and on the last chunk commits the file and releases the lock. Paths
 * that give up release the lock, while failures reschedule the same task.
 */
package com.bradera.service;

import android.os.Bundle;
import android.util.Log;

import com.bradera.media.PhotoStorage;
import com.bradera.util.LockManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class PromotePFDownloader implements UpdateTask, Runnable
{
	 /**
	  * 16384 bytes; a chunk reply shorter than this ends the download.
	  */
	 static int bufferSize = 16*1024;
	 
	 String serverAddress;
	 String myPin;
	 String friendPin;
	 String userKey;
	 
     CatfishService service;
   	 
	 int totalBytes;
	 int progress;
	 
	 byte[] buffer;
	 
	 FileOutputStream outputStream;
	 
	 /**
	  * Inclusive byte range requested next: the first chunk is 0..16383, and after each full chunk
	  * the range moves to progress..progress+16383.
	  */
	 int chunkIndex;
	 int chunkLimit;
	 					 
	 private RestApiClient api;
	 
	 private long createdTime;
	 
	 /**
	  * The lock name is per friend pin; the token is a unique timestamp taken at construction, so
	  * two downloaders for the same friend hold different tokens.
	  */
	 public String lockName;
	 public String lockToken;
	 
	 public int retryCount;
	 
	 public static void cancelAll()
	{
	}
	 public static void stopAll()
	{
	}
	 /**
	  * Downloads the chunks one request at a time, working directly on the outer downloader's
	  * stream, range, progress, lock and retry counter.
	  */
	 private class PhotoChunkDownloadTask implements UpdateTask, Runnable
	 {
		 private String token;
		 private int  state;
		 
		 private RestApiClient apiPcd;
		 
		 private long createdTime;
		 PromotePFDownloader pfdExecutor;
		 
		 
		 private PhotoChunkDownloadTask()
		 {
			 token = null;
			 state = 0;
			 createdTime = System.currentTimeMillis();
			 apiPcd = null;
			 pfdExecutor = PromotePFDownloader.this;
		 }
		 
		 @Override
		 public final void incrementAttempts()
		 {
			 // Attempts are counted on the outer downloader, so this task and its downloader share
			 // one counter.
			 retryCount++;
		 }
		 @Override
		 public final void setRequester(final RestApiClient api)
		 {
			 apiPcd = api;
		 }
		 
		 @Override
		 public final int getAttempts()
		 {
			 return retryCount;
		 }
		 @Override
		 public final long getStartTime()
		 {
			 return createdTime;
		 }
		 
		 @Override
		 public final void cancel()
		 {
			 
		 }
		 @Override
		 public final void run() 
		{
		     ApiResult result = null;
		 
		     // Refreshes the outer service before any rescheduling below uses it.
		     pfdExecutor.service = CatfishService.getInstance();
		     
		     switch(state)
		     {
		     case 0:
		    	 // Writes the range chunkIndex..chunkLimit straight into the open temporary file.
		    	 result = apiPcd.downloadPhotoChunk(serverAddress, myPin, friendPin, chunkIndex, chunkLimit, outputStream);			 
		    	 
		    	 if (result.isSuccess())
		    	 {
		    		 try
		    		 {
		    			 // The result's pageIndex field carries the number of bytes this chunk
		    			 // wrote to the stream. The running total becomes the photo's size.
		    			 progress += result.pageIndex;
		    			 
		    			 // a chunk shorter than the buffer is the last one
		    			 if (result.pageIndex < bufferSize)
		    			 {
		    				 try
		    				 {
		    				    outputStream.flush();
		    					outputStream.close();
		    					
		    					if (PhotoStorage.isStorageReady())
		    					{
		    						// Equal pins mean the user's own photo, committed as such with
		    						// a status notice; other photos are committed under the friend
		    						// pin.
		    						if(friendPin.compareTo(myPin) == 0)
		    						{
		    							PhotoStorage.commitOwnTempPhoto();
		    							CatfishService.sendHasCommentOnStatus();
		    						}
		    						else
		    						{
		    							PhotoStorage.commitTempImage(friendPin);
		    							// A zero-byte photo removes the stored photo of that friend
		    							// instead of marking it installed.
		    							if(progress == 0)
		    							{
		    								PhotoStorage.deleteFriendPhoto(friendPin);
		    							}
		    							else
		    							{
		    								// A non-empty friend photo is announced as a
		    								// BCASTIMAGESTATUS message with userKey as its owner.
		    								Bundle b = new Bundle();
		    								b.putInt("unknown", MessageType.BCASTIMAGESTATUS.ordinal());
		    								b.putString("unknownowner", userKey);
			    							CatfishService.sendNewMessage(1, b);
		    							}
		    						}
		    					}
		    				 }
		    				 catch (Exception exc)
		    				 {
				    			 exc.printStackTrace();
		    				 }
		    				 
		    				 // The lock is released after the commit attempt even if that attempt
		    				 // threw.
		    				 if (LockManager.isLocked(lockName))
		    				 {
		    					LockManager.release(lockName);	
		    				 }
		    			 }
		    			 else
		    			 {
		    				 // After one full chunk progress is 16384, so the next request asks
		    				 // for bytes 16384..32767 and this task is rescheduled with delay 0.
		    				 chunkIndex = progress;
		    				 chunkLimit = chunkIndex + bufferSize - 1;
				        	 service.scheduleRetry(this, 0);	
		    			 }
		    		 }
		    		 catch(Exception exc)
		    		 {
		    			 exc.printStackTrace();
		    			 
		    			 try
		    			 {
		    				outputStream.flush();
		    				outputStream.close();
		    			 }
		    			 catch (Exception e)
		    			 {
		    				e.printStackTrace();
		    			 }
		    			 
		    			 if (LockManager.isLocked(lockName))
		    			 {
		    				LockManager.release(lockName);
		    			 }
		    		 }  				 
		    	 }
		    	 else if (result.isFailure())
		    	 {
		        	 // A failure repeats the same range without moving it.
		        	 service.scheduleRetry(this, 0);		    		 
		    	 }
		    	 else
		    	 {
	    			 // Any other answer abandons the download: the stream is closed and the lock
	    			 // freed, and the partial temporary file is not committed.
	    			 result.clear();
	    		 
		    	 	 try 
		    	 	 {
		    	 		outputStream.flush();
		    			outputStream.close();
		    	 	 } 
		    	 	 catch (Exception e) 
		    	 	 {
		    	 		e.printStackTrace();
		    	 	 }
		    	 	 
			    	 if (LockManager.isLocked(lockName))
			    	 {
			    		LockManager.release(lockName);
			    	 }
		    	 }
	    	 }
	    	 return;
		}		 
	 }
		 	 
 
	public PromotePFDownloader(CatfishService context, final String server,
	final String clientpin, final String friendpin, final String userkey)
	{
		serverAddress = null;
		 myPin = null;
		 friendPin = null;
		 userKey = null;
		 
	     service = null;
	   	 
		 totalBytes = 0;
		 progress = 0;
		 
		 buffer  = null;
		 
		 outputStream = null;
		 
		 chunkIndex = 0;
		 chunkLimit = 0;
							 
		 api = null;
		 
		 createdTime = 0;
		 
		 lockName = null;
		 lockToken = null;
		 
		 retryCount = 0;
		 
		 service  = context;
		 
		 serverAddress = server;
		 myPin = clientpin;
		 
		 friendPin = friendpin;
		 userKey = userkey;

		 if (api == null)
		 {
			 api = CatfishService.getApiClient(0);
		 }
		 lockName = "promotepfdownload:" + friendPin;
		 lockToken = String.valueOf(RestApiClient.uniqueTimeMillis());
		 // The lock is taken when the downloader is built, before it is scheduled; run drops the
		 // work if the lock is gone by then.
		 LockManager.acquire(lockName, lockToken);	
		 
		 createdTime = System.currentTimeMillis();
	}
	
	@Override
	public final void incrementAttempts()
	{
		retryCount++;
	}
	@Override
	public final void setRequester(final RestApiClient api)
	{
		this.api = api;		
	}
	
	@Override
	public final int getAttempts()
	{
		return retryCount;
	}
	@Override
	public final long getStartTime()
	{
		return createdTime;
	}
	
	@Override
	public final void cancel()
	{
		
	}
	
	@Override
	public final void run() 
	{
        ApiResult result = null;
        String msg = null;
 
    	 // run goes on only when the lock is held under this token; an unheld lock is logged and
    	 // the work dropped.
    	 if (LockManager.isLocked(lockName))
    	 {
    		 // another download holds the lock now
    		 if (!LockManager.isHeldBy(lockName, lockToken))
    		 {
    			LockManager.release(lockName);
    			return;
    		 }
    	 }
    	 else
    	 {
    		 Log.e("PromotePFDownloadExecutor", "INCONSISTENT LOCK!!!: DROP");
    		 return;
    	 } 
    	 
    	 if (PhotoStorage.isStorageReady() == false) 
    	 {
    		LockManager.release(lockName);
    		return;
    	 }
    	 
    	 result = api.getProfileInfo(serverAddress, myPin, friendPin);
        
    	 // A failure retries the whole profile request; any other non-success gives the lock back
    	 // and stops.
    	 if (result.isFailure())
    	 {
    		 service.scheduleRetry(this, 0);
        	 result.clear();
        	 
    	 	 return;
         }
         else if (result.isSuccess() == false)
         {
        	LockManager.release(lockName);
        	
        	result.clear();
        	
        	return;
         }
           
    	 // The profile reply's retryCount field is stored as the total size, and the first range
    	 // is set to 0..bufferSize-1.
    	 totalBytes = result.retryCount;
    	 chunkLimit = bufferSize-1;
           
    	 try 
    	 {
    		// Equal pins mean the user's own photo, which goes to its own temporary file.
    		if (friendPin.compareTo(myPin) == 0)
    		{
    			File file = PhotoStorage.createOwnTempPhotoFile();
        	 		
    			outputStream = new FileOutputStream(file);
    		}
    		else
    		{
    			File file = PhotoStorage.createTempImageFile(friendPin);
        	 		
    			outputStream = new FileOutputStream(file);
    		}
        	 	 
	   		// From here the chunk task owns the open stream and the lock.
	   		service.submitTask(new PhotoChunkTask(this));
    	 } 
    	 catch (FileNotFoundException e) 
    	 {
    		msg = "Friend Photo Download: " + e.toString();
     		
        	LockManager.release(lockName);
        	
    		// outputStream is still null when the file could not be opened, so these calls throw
    		// and the empty catch absorbs it.
    		try 
    		{
    			outputStream.flush();
    			outputStream.close();
    		} 
    		catch (Exception e2) 
    		{
    			
    		}
     		
    	 } 
    	 catch (Exception e) 
    	 {
    		LockManager.release(lockName);
    	 
    		try 
    		{
    			outputStream.flush();
    			outputStream.close();
    		} 
    		catch (Exception e2) 
    		{
    			
    		}
    	 }
	}
}
