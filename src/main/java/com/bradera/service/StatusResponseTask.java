/*
 * Sends one reaction built by a StatusResponseSender to the server, using the client given by
 * setRequester. It records the outcome through a StatusDropNotifier posted to the DB handler: SENT
 * on success, and DROP for a result that is neither success nor failure or when the service
 * cancels the task. A failure switches the owner's senderPin to the next server host and
 * reschedules this same task, which keeps its attempts and startTime for the scheduler.
 */
package com.bradera.service;

import android.util.Log;

final class StatusResponseTask implements UpdateTask, Runnable {

  private long startTime;
  public int attempts;
  private RestApiClient session;

  final StatusResponseSender owner;

  StatusResponseTask(StatusResponseSender owner) {
    this.owner = owner;
    this.startTime = System.currentTimeMillis();
    this.session = null;
    this.attempts = 0;
  }

  @Override
  public final void incrementAttempts() {
    this.attempts = this.attempts + 1;
  }

  @Override
  public final void setRequester(RestApiClient session) {
    this.session = session;
  }

  @Override
  public final int getAttempts() {
    return this.attempts;
  }

  @Override
  public final long getStartTime() {
    return this.startTime;
  }

  @Override
  public final void cancel() {
    Log.e("SendStatusResponseExecutor", "SEND STATUS COMMENT: SEND ERROR: DROP BY SERVICE !!!");
    CatfishService.postToDbHandler(new StatusDropNotifier(this.owner, DeliveryState.DROP));
  }

  @Override
  public final void run() {
    String pesen="mesagetipenya :"+this.owner.reactionType.ordinal();
    // reactionType is read at send time, so an UNLIKE set by the owner's run is what goes out. The
    // raw data is the recipient, two spaces and then the message; for example, "R  nice".
    final ApiResult sendSet =
              this.session.sendFriendListBroadcast( this.owner.senderPin, // source pin
                      this.owner.userPin, // user pin
                      this.owner.recipientPin, // destination pin
                      this.owner.reactionType.ordinal(), // reaction type
                      this.owner.recipient,
                      new StringBuilder(this.owner.recipient).append("  ").append(this.owner.message).toString(), // raw data
                      this.owner.sendId,
                      this.owner.objectSequence,
                      this.owner.objectOwnerPin );
    if ( sendSet.isSuccess() ) {
      CatfishService.postToDbHandler(new StatusDropNotifier(this.owner, DeliveryState.SENT));
    } else if(sendSet.isFailure()) {
      this.owner.senderPin = CatfishService.nextServerHost();
      this.owner.service.scheduleRetry(this, 1);
    } else {
      Log.e("SendStatusResponseExecutor", "SEND STATUS COMMENT: SEND ERROR: DROP !!!");
      CatfishService.postToDbHandler(new StatusDropNotifier(this.owner, DeliveryState.DROP));
    }
    sendSet.clear();
  }
}
