/*
 * Pushes the user's status to the server with the host, PIN, status and sequence held on the
 * shared ProfileUpdateExecutor, then on success queues the profile photo upload and the username
 * and status notifications. A failed call moves the executor to the next server host and re-queues
 * this same task, so the retry reads the new host; any other result is logged and ends the chain.
 * The scheduler must call setRequester before run, since run uses the client without a null check.
 */
package com.bradera.service;

import android.util.Log;

import com.bradera.media.PhotoStorage;

import java.io.File;

final class UserProfileTask implements Runnable, UpdateTask {
   final ProfileUpdateExecutor owner;
   private long createdAt = 0L;
   public int retryCount = 0;
   private RestApiClient client = null;

   UserProfileTask(ProfileUpdateExecutor owner) {
      this.owner = owner;
      this.createdAt = System.currentTimeMillis();
      this.client = null;
      this.retryCount = 0;
   }

   /**
    * The byte argument only selects this overload; it delegates to the main constructor.
    */
   UserProfileTask(ProfileUpdateExecutor owner, byte unused) {
      this(owner);
   }

   @Override
   public final void incrementAttempts() {
      ++this.retryCount;
   }

   @Override
   public final void setRequester(RestApiClient client) {
      this.client = client;
   }

   @Override
   public final int getAttempts() {
      return this.retryCount;
   }

   @Override
   public final long getStartTime() {
      return this.createdAt;
   }

   @Override
   public final void cancel() {
   }

   @Override
   public final void run() {
      ApiResult result = this.client.setUserStatus(this.owner.server, this.owner.userPin, this.owner.status, this.owner.statusSeq);
      if(result.isSuccess()) {
         CatfishService service = this.owner.service;
         CatfishService uploaderService = this.owner.service;
         String server = this.owner.server;
         String userPin = this.owner.userPin;
         File photoFile = PhotoStorage.createOwnPhotoFile();
         // The photo uploader goes through scheduleRetry rather than submitTask, using the same
         // service, host and PIN as the status call.
         service.scheduleRetry(new ProfilePhotoUploader(uploaderService, server, userPin, photoFile), 2);
         this.owner.service.submitTask(new UsernameNotifyExecutor(this.owner));
         this.owner.service.submitTask(new StatusNotifyExecutor(this.owner));
         result.clear();
      } else if(result.isFailure()) {
         this.owner.server = CatfishService.nextServerHost();
         this.owner.service.scheduleRetry(this, 0);
         result.clear();
      } else {
         Log.e("UserProfileExecutor", "FAIL TO SET USERSTATUS");
         result.clear();
         this.owner.service = null;
      }

   }
}
