/*
 * Downloads one profile photo in inclusive byte ranges written to owner.outputStream, resubmitting
 * itself after each chunk until the received byte count reaches the expected size. All transfer
 * state lives in the PhotoDownloader owner: bytesWritten is the range start, remaining the
 * inclusive range end, chunkCount the bytes received so far and totalSize the expected size, while
 * PhotoDownloader.CHUNK_SIZE is static and shared. Each run first requires the owner's lock key to
 * be held with owner.downloadId and storage to be ready. When all bytes arrive, the temp photo is
 * committed through PhotoStorage and a PhotoCompleteNotifier is posted to the main handler, and
 * for a friend's photo a profile update is sent. Server failures retry with the next server host,
 * and errors end the download through onFail.
 */
package com.bradera.service;

import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bradera.media.PhotoStorage;
import com.bradera.util.LockManager;

import java.io.IOException;

final class FriendPhotoDownloader implements UpdateTask, Runnable {


	/**
	 * Set by setRequester; run calls it without a null check.
	 */
	private RestApiClient session;
	/**
	 * True only after the last chunk is committed; the tail of run reads it to decide whether to
	 * send the friend profile update.
	 */
	private boolean finished;
	public int attempts;
	/**
	 * Refreshed whenever a chunk arrives, so getStartTime reports the last progress rather than
	 * the start; volatile so a reading thread sees the latest write.
	 */
	private volatile long lastActivity ;
	final PhotoDownloader owner;
	
	FriendPhotoDownloader(PhotoDownloader owner) {
		this.owner = owner;
		this.finished = false;
		this.lastActivity = System.currentTimeMillis();
		this.session = null;
		this.attempts = 0;
	}

    @Override
    public final void incrementAttempts() {
        attempts ++;
    }

    @Override
    public final void setRequester(RestApiClient session) {
        this.session = session;
    }

    @Override
    public final int getAttempts() {
        return attempts;
    }

	@Override
	public final long getStartTime() {
		return lastActivity;
	}
	
	@Override
	public final void cancel() {
        String s = "Friend (" + owner.friendPin + ") Photo Download: DROP BY SERVICE";
        // When the service drops the task, it releases the lock and tears down the notification,
        // the cancel receiver and the stream. If the owner is pending, it then asks the periodic
        // worker to run the next pending download and queues this pin again.
        LockManager.release(owner.lockKey);
        owner.cancelNotification();
        LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
        try {
            owner.outputStream.flush();
            owner.outputStream.close();
        } catch (IOException ioexception) {
            owner.cancelNotification();
            LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
        }
        if (owner.isPending) {
            String s1 = "DROP BY SERVICE " + owner.friendPin + " PHOTO: EXECUTE NEXT PENDING AND ADD TO PENDING";
            owner.service.getPeriodicWorker().executeByService(owner.service);
            owner.service.getPeriodicWorker().pushPending(owner.friendPin);
        }
	}
	
    @Override
    public final void run() {
    	
        if (LockManager.isLocked(owner.lockKey)) {
            // The key is held by another download id, so this run aborts the owner with the key
            // and closes the stream.
            if (!LockManager.isHeldBy(owner.lockKey, owner.downloadId)) {
                owner.abort(owner.lockKey);
                try {
                    owner.outputStream.flush();
                    owner.outputStream.close();
                } catch (IOException e1) {
                    owner.cancelNotification();
                    LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
                }
                return;
            } else if (!PhotoStorage.isStorageReady()) {
                String s = "Media not mounted when download chunk for " + owner.friendPin + ": RESCHEDULE";

                // With storage not ready, the lock, notification and receiver are dropped before
                // the retry is scheduled, and nothing is written.
                LockManager.release(owner.lockKey);
                owner.cancelNotification();
                LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
                owner.service.scheduleRetry(this, 2);
                return;
            }
            
            String s = "Get byte range: bs=" + owner.bytesWritten + ", be=" + owner.remaining + ", size=" + owner.totalSize + ", mWriten=" + owner.chunkCount + ", friend=" + owner.friendPin;
            // A set cancelled flag ends the download before any request is made.
            if (owner.cancelled) {
                owner.onFail();
                try {
                    owner.outputStream.flush();
                    owner.outputStream.close();
                    return;
                } catch (IOException ioexception) {
                    return;
                }
            }
            // Requests the range bytesWritten..remaining into the stream; result.pageIndex is
            // treated as the number of bytes received in this call.
            ApiResult result = session.downloadPhotoChunk(owner.requesterPin, owner.ownPin, owner.friendPin, owner.bytesWritten, owner.remaining, owner.outputStream);
            String s1 = "Chunksize: " + result.pageIndex;
            
            // A success reporting zero bytes falls through to the branches below; a negative count
            // still takes this branch but adds nothing.
            if (result.isSuccess() && result.pageIndex != 0) {
                lastActivity = System.currentTimeMillis();
                if (result.pageIndex > 0) {
                    owner.chunkCount += result.pageIndex;
                }
                // Example: totalSize 10000 and chunkCount 4096 give bytesWritten 4096, remaining
                // 4096 + CHUNK_SIZE - 1 and progress 4096 * 100 / 10000 = 40. The 100L keeps the
                // product in long so it cannot overflow int.
                if (owner.chunkCount < owner.totalSize) {
                    PhotoDownloader.CHUNK_SIZE = RestApiClient.growChunkSize(PhotoDownloader.CHUNK_SIZE);
                    owner.bytesWritten = owner.chunkCount;
                    owner.remaining = (owner.bytesWritten + PhotoDownloader.CHUNK_SIZE) - 1;
                    int i = (int)((owner.chunkCount * 100L) / owner.totalSize);
                    owner.notifyProgress(i);
                    lastActivity = System.currentTimeMillis();
                    // Resubmitted with the lock still held, so the next run passes the checks
                    // above.
                    owner.service.submitTask(this, 2);
                    result.clear();
                    return;
                }
                finished = true;

                owner.notifyProgress(100);
                owner.cancelNotification();
                LockManager.release(owner.lockKey);

                try {
                    owner.outputStream.flush();
                    owner.outputStream.close();
                } catch (IOException e1) {
                }

                // The own photo goes through commitOwnTempPhoto, and any other pin goes through
                // commitTempPhoto with that pin.
                if (owner.friendPin.compareTo(owner.ownPin) == 0) {
                    PhotoStorage.commitOwnTempPhoto();
                }
                else {
                    PhotoStorage.commitTempPhoto(owner.friendPin);
                }
                owner.onComplete();
                CatfishService.postToMainHandler(new PhotoCompleteNotifier(owner));
            } else if (result.isError() && owner.chunkCount > 0) {
                LockManager.release(owner.lockKey);
                try {
                    owner.outputStream.flush();
                    owner.outputStream.close();
                } catch (IOException e1) {
                }

                finished = false;
                owner.onFail();
           } else {
               if (result.isFailure()) {
                   // A failure that still delivered bytes continues from the new offset without
                   // touching CHUNK_SIZE or the host.
                   if (result.pageIndex > 0) {
                       lastActivity = System.currentTimeMillis();
                       owner.chunkCount += result.pageIndex;
                       // Complete here, committing the temp photo and setting progress to 100
                       // like the success path above.
                       if (owner.chunkCount >= owner.totalSize) {
                           finished = true;

                           owner.notifyProgress(100);
                           owner.cancelNotification();
                           LockManager.release(owner.lockKey);

                           try {
                               owner.outputStream.flush();
                               owner.outputStream.close();
                           } catch (IOException e1) {
                           }

                           if (owner.friendPin.compareTo(owner.ownPin) == 0) {
                               PhotoStorage.commitOwnTempPhoto();
                           }
                           else {
                               PhotoStorage.commitTempPhoto(owner.friendPin);
                           }
                           owner.onComplete();
                           CatfishService.postToMainHandler(new PhotoCompleteNotifier(owner));
                           result.clear();
                           // Sent here because the return below skips the shared friend-update
                           // check at the end of run.
                           if (owner.friendPin.compareTo(owner.ownPin) != 0) {
                               CatfishService.sendFriendProfileUpdate(owner.friendPin);
                           }
                           return;
                       }
                       //continuous download until finish
                       owner.bytesWritten = owner.chunkCount;
                       // The range end is inclusive; CHUNK_SIZE is not recomputed on this path.
                       owner.remaining = owner.chunkCount + PhotoDownloader.CHUNK_SIZE - 1;

                       lastActivity = System.currentTimeMillis();
                       owner.service.submitTask(this, 2);
                       result.clear();
                       return;
                   }
                   // nothing received: adjust the chunk size and retry on another server
                   PhotoDownloader.CHUNK_SIZE = RestApiClient.computeChunkSize(PhotoDownloader.CHUNK_SIZE);
                   // requesterPin is the first argument of downloadPhotoChunk, so the retry uses
                   // the new value while the offsets stay where they were.
                   owner.requesterPin = CatfishService.nextServerHost();

                   owner.service.scheduleRetry(this, 2);
                   result.clear();
                   return;
               }
               // Reached by a success with zero bytes, an error before any byte arrived, or any
               // other non-failure result, and the download ends through onFail.
               LockManager.release(owner.lockKey);

               try {
                   owner.outputStream.flush();
                   owner.outputStream.close();
               } catch (IOException e1) {
               }

               finished = false;
               owner.onFail();
   	   		}
            result.clear();
            // Only a completed download of someone else's photo sends the profile update; failed
            // runs leave finished false.
            if (finished && owner.friendPin.compareTo(owner.ownPin) != 0) {
                CatfishService.sendFriendProfileUpdate(owner.friendPin);
            }
            
            return;
        }

        // the lock entry is gone
        
        Log.e("PPFDownloadExecutor", "GetProfilePhotoChunks: INCONSISTENT LOCK!!!: DROP");
        // With the lock key gone, the notification and receiver are torn down only if closing the
        // stream throws, and abort gets null instead of the key.
        try {
            owner.outputStream.flush();
            owner.outputStream.close();
        } catch (IOException e1) {
            owner.cancelNotification();
            LocalBroadcastManager.getInstance(owner.service).unregisterReceiver(owner.cancelReceiver);
        }
        owner.abort(null);
        return;
    }
}
