/*
 * Records a like change on a status locally and, once the record is stored, schedules a
 * LikeSendExecutor to send it. The constructor fixes the like key from the status id and sequence,
 * and takes one unique time value as both client id and creation time. run builds a STATUSLIKE
 * message, refuses a repeated positive like, updates the friend-list like state and stores the
 * message. If storing fails, the like state is reverted by applying the negated count.
 */
package com.bradera.service;

import android.util.Log;

/**
 * Stores a like on a status and schedules sending it to the server.
 */
public final class StatusLikeTask implements Runnable {

	/* *** INSTANCE: PARAMETERS */

	/**
	 * Callback to deliver the results to.
     */
	ServiceCallback responder = null;

    /* *** INSTANCE: RUNTIME STATE */

	volatile CatfishService service = null;
	long sequence;
	String statusId;
	int likeCount, resultCode;
	String targetPin, userPin, username;

	private String likeKey;
	long clientId;

    private long createdAt;

	public StatusLikeTask(final ServiceCallback s, final CatfishService t, final String target, final String status,
			final long sequence, final int like) {

		responder = s;
		statusId = status;
		this.sequence = sequence;
		likeCount = like;
		targetPin = target;
		service = t;

		userPin = CatfishService.getCatfishId();
		// The key has the form sl:<statusId>:<sequence>, for example sl:abc:42. It identifies this
		// like in the duplicate check and in the message store.
		likeKey = "sl:" + statusId + ":" + this.sequence;
		clientId = RestApiClient.uniqueTimeMillis();

        createdAt = clientId;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
    @Override
	public final void run() {


        ChatDataStorage storage = new ChatDataStorage(this.service);
        FriendListStorage statusdb = new FriendListStorage(this.service);

        MessageRecord m = new MessageRecord();
        username = CatfishService.getPreferenceStore()
                .getString("username", null);

        m.pin = userPin;
        m.replyTo = username;
        m.owner = statusId;
        m.messageType = MessageType.STATUSLIKE;
        m.queuedTime = createdAt;
        m.sendKey = likeKey;
        m.text = Integer.toString(likeCount);
        m.status = DeliveryState.DELIVERED;
        m.sentTime = clientId;
        m.timestamp = sequence;
        m.detail = statusId;


        String tmsg = "Check: mCount=" + String.valueOf(likeCount);
        // Only a positive likeCount is refused when the key already exists, so a zero or negative
        // count for the same status still goes through.
        boolean currLikeAlreadyInDb = ChatDataStorage.matchMessage(userPin, likeKey, null);
        if(currLikeAlreadyInDb && likeCount > 0 ){
            Log.e("StatusLikeExecutor",
                            "User send like more than once: IGNORE!!!");
            m.clear();
        }
        else{

            if (statusdb.updateStatusLike(m, true)) {

                if(ChatDataStorage.storeMessageOrDelete(m, likeKey)){
                    service.scheduleRetry(new LikeSendExecutor(this), 1);
                    // LikeSendExecutor reports resultCode when its request ends, so the value set
                    // here is what the responder receives.
                    resultCode = FriendListStorage.getLikeStatus(m);
                }
                else{
                    // Undo step: a likeCount of 1 is reapplied as -1 to reverse the like-state
                    // update when the message could not be stored.
                    m.text = Integer.toString(likeCount * -1);
                    statusdb.updateStatusLike(m, true);
                    resultCode = FriendListStorage.getLikeStatus(m);
                    if(!responder.isFinished()) responder.reportCode(resultCode);
                }
            } else {
                Log.e("StatusLikeExecutor",
                        "SEND STATUS COMMENT: Write to DB FAIL: DROP !!!");

                resultCode = FriendListStorage.getLikeStatus(m);
                if (!responder.isFinished()) responder.reportCode(resultCode);
            }

        }
	}
}
