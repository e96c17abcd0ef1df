/*
 * Carries out one queued client operation against the server's REST interface and routes its
 * outcome to the rest of the service. The constructor fixes the operation code, target host,
 * request record and callback. setRequester has to supply the connection before run is invoked for
 * any operation that contacts the server, since run uses it without a check. run switches on the
 * operation and makes one server call. It then posts a result task through postToMainHandler,
 * enqueues a database or follow-up task, or, on a transport failure, picks another host and
 * submits the same object again. A few branches chain a second step by overwriting the operation
 * field and resubmitting, so one instance can run several steps in turn.
 */
package com.bradera.service.executor;

import android.util.Log;

import com.bradera.ads.AdParams;
import com.bradera.ads.FileDownloader;
import com.bradera.backup.BackupManager;
import com.bradera.message.PrivateMessageStore;
import com.bradera.pool.PoolUploadExecutor;
import com.bradera.pool.PoolUploadType;
import com.bradera.service.ApiResult;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.CatfishService;
import com.bradera.service.DeliveryState;
import com.bradera.service.FriendListUpdateTask;
import com.bradera.service.MessageRecord;
import com.bradera.service.MessageType;
import com.bradera.service.PhotoDownloader;
import com.bradera.service.PinManager;
import com.bradera.service.PinRequestType;
import com.bradera.service.RestApiClient;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceErrorCode;
import com.bradera.service.ServiceOpCode;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.UpdateTask;
import com.bradera.service.task.ConversationQueryTask;
import com.bradera.service.task.DatabaseRequestExecutor;
import com.bradera.service.task2.BaseTask;
import com.bradera.service.task2.ClearCodeTask;
import com.bradera.service.task2.EmailRegCheckResultTask;
import com.bradera.service.task2.ErrorMessage;
import com.bradera.service.task2.FlaggedTask;
import com.bradera.service.task2.FriendRequestResultTask;
import com.bradera.service.task2.PendingStringTask;
import com.bradera.service.task2.PingResultTask;
import com.bradera.service.task2.SendCodeTask;
import com.bradera.service.task2.SendConstantTask;
import com.bradera.service.task2.SendPairTask;
import com.bradera.service.task2.SetCodeTask;
import com.bradera.service.task2.SetLevelTask;

/**
 * getService and delete are not declared here and are inherited from the supertypes. The retry
 * bookkeeping methods report counters that run itself never advances.
 */
public final class CUIServiceExecutor extends PrivateMessageStore implements UpdateTask, Runnable {
    /**
     * The host passed to every connection call. Most transport-failure branches replace it with
     * CatfishService.nextServerHost before resubmitting, so the next run of this object targets a
     * different host.
     */
    private String serverAddress = null;
    /**
     * Selects the branch taken in run and dispatchSimple. It is reassigned when a step is chained:
     * REQUESTFRIEND_GETPROFILE becomes REQUESTFRIEND, and ACCEPTFRIEND becomes ACCFRD_GETPHOTO.
     */
    private ServiceOpCode operation = ServiceOpCode.SERVICEOP_UNKNOWN;
    /**
     * Never null once the constructor has run, because a null argument is replaced by a
     * CatfishEmptyListener. This lets branches call isFinished and the profile callbacks on it
     * without checks.
     */
    ServiceCallback account = null;
    /**
     * May be null. Only the conference, topic and promote branches test it and report MESSAGENULL.
     * Every other branch reads its fields directly, so those operations need a non-null record.
     * Several branches write server results back into it before persisting it.
     */
    MessageRecord request = null;
    /**
     * Creation time of the current step. resetRetry refreshes it when a step is chained, and it is
     * reported by both getStartTime and getTimestamp.
     */
    private long timestamp = 0;
    /**
     * Set only through setRequester. Every server call in run goes through it, so it must be set
     * before run for those operations.
     */
    private RestApiClient connection = null;
    /**
     * Only incrementAttempts raises this and only resetRetry zeroes it. run neither reads nor
     * changes it.
     */
    public int retryCount = 0;
    /**
     * Passed into every DatabaseRequestExecutor, ConversationQueryTask and FriendPinListTask this
     * class creates. The CUSTOM_ID lookup branch also uses it directly to request a profile.
     */
    private CatfishApi pool;

    /**
     * Stores the arguments without validating them. Only the callback gets a fallback, so a null
     * host or record is kept as is and only fails later in run.
     */
    public CUIServiceExecutor(CatfishApi pool, ServiceCallback cbAcc, String r_host, MessageRecord msg, ServiceOpCode op) {
        this.account = cbAcc;
        this.serverAddress = r_host;
        this.request = msg;
        this.operation = op;
        this.pool = pool;
        // Stamped here so getStartTime describes when this request was created until a chained
        // step resets it.
        this.timestamp = System.currentTimeMillis();
        // A null callback becomes a CatfishEmptyListener. Result tasks and profile callbacks
        // therefore always have a non-null target.
        if (this.account == null) {
            this.account = new CatfishEmptyListener();
        }
    }

    /**
     * Has an empty body and touches no state.
     */
    public static void noop() {
    }

    @Override
    public final void setRequester(RestApiClient conStore) {
        // Must be called before run for any operation that talks to the server. Calling it again
        // swaps the client used by the next run.
        this.connection = conStore;
    }

    /**
     * Called just before a step is chained, so that getAttempts and getStartTime describe the new
     * step rather than the one that just finished. Without it, the attempts counted for the first
     * step would still be reported for the second.
     */
    private void resetRetry() {
        this.retryCount = 0;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public final void incrementAttempts() {
        // run never calls this. Whatever schedules this object must call it for getAttempts to
        // reflect retries.
        this.retryCount++;
    }

    @Override
    public final int getAttempts() {
        return this.retryCount;
    }

    @Override
    public final long getStartTime() {
        return this.timestamp;
    }

    @Override
    public final void cancel() {
        // Cancelling applies the same local cleanup as giving up, so a cancelled send removes its
        // pending copy and a cancelled phone registration still reports back.
        dispatchSimple();
    }

    public final long getTimestamp() {
        // Returns the same field as getStartTime, so both change together when resetRetry runs.
        return this.timestamp;
    }

    // Cleanup done when the operation is given up without reaching the server.
    public final void dispatchSimple() {
        // Only two operations have cleanup to do. Every other operation is abandoned with no side
        // effect.
        switch (this.operation) {
            case SERVICEOP_UICLIENT_REGISTERPHONENUMBER:
                // The phone-number caller is told the outcome through the same PendingStringTask
                // used on success, but with a null result, unless the callback reports it has
                // finished.
                if (!this.account.isFinished()) {
                    dispatch(new PendingStringTask(this.account, null, this.request.phoneNumber));
                    return;
                }
                return;
            case SERVICEOP_UICLIENT_SEND_MESSAGE_CONV:
                // Removes the locally held pending message keyed by the decimal text of sentTime.
                // For example, sentTime 42 gives the key "42", the same key run uses when the send
                // completes.
                delete(String.valueOf(this.request.sentTime));
                return;
            default:
                return;
        }
    }

    @Override
    public final void run() {
        // Most server branches follow one pattern. A success result is handed on. A transport
        // failure (isFailure) retries on another host by resubmitting this object. Any other
        // result counts as a server rejection and is dropped, logged or marked DROP. The position
        // of the default label does not affect matching, so the cases after it still reach their
        // own code.
        switch (this.operation) {
            case SERVICEOP_UICLIENT_DEL_CONF_MEMBER:
                // The conference operations check the record first and report MESSAGENULL through
                // postToMainHandler instead of throwing.
                if (this.request == null) {
                    getService();
                    ServiceErrorCode errorCode = ServiceErrorCode.MESSAGENULL;
                    CatfishService.postToMainHandler(new ErrorMessage(this.account, "NULL Message", errorCode));
                    return;
                }
                // Removes recipient from the conference identified by detail and timestamp. Only a
                // transport failure leads anywhere else.
                ApiResult conResult2 = this.connection.deleteConferenceMember(this.serverAddress, this.request.pin, this.request.detail, this.request.timestamp, this.request.recipient);
                // isSuccess and isFailure are tested separately, so a result that is neither, such
                // as a server rejection, ends here without telling the callback.
                if (!conResult2.isSuccess() && conResult2.isFailure()) {
                    // The host is advanced before resubmitting, so each retry of this object tries
                    // the next host in turn.
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    return;
                }
                return;
            case SERVICEOP_UICLIENT_LEAVE_TOPIC_CONV:
                if (this.request == null) {
                    getService();
                    ServiceErrorCode errorCode = ServiceErrorCode.MESSAGENULL;
                    CatfishService.postToMainHandler(new ErrorMessage(this.account, "NULL Message", errorCode));
                    return;
                }
                // Same shape as the member removal: leaving the channel is retried on transport
                // failure and otherwise ends silently.
                ApiResult conResult3 = this.connection.leaveChannel(this.serverAddress, this.request.pin, this.request.detail, this.request.timestamp);
                if (!conResult3.isSuccess() && conResult3.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    return;
                }
                return;
            case SERVICEOP_UICLIENT_DROP_TOPIC_CONV:
                if (this.request == null) {
                    getService();
                    ServiceErrorCode errorCode = ServiceErrorCode.MESSAGENULL;
                    CatfishService.postToMainHandler(new ErrorMessage(this.account, "NULL Message", errorCode));
                    return;
                }
                // Dropping the invite follows the same pattern as leaving: a retry on transport
                // failure and nothing on any other result.
                ApiResult conResult4 = this.connection.dropInvite(this.serverAddress, this.request.pin, this.request.detail, this.request.timestamp);
                if (!conResult4.isSuccess() && conResult4.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    return;
                }
                return;
            case SERVICEOP_UICLIENT_CREATE_TOPIC_CONV:
                if (this.request == null) {
                    getService();
                    ServiceErrorCode errorCode = ServiceErrorCode.MESSAGENULL;
                    CatfishService.postToMainHandler(new ErrorMessage(this.account, "NULL Message", errorCode));
                    return;
                }
                // On success, up to two uploads are queued: the thumbnail and then the attachment.
                // Both use the host current at that moment rather than serverAddress.
                ApiResult conResult5 = this.connection.createTopic(this.serverAddress, this.request.pin, this.request.replyTo, this.request.owner, this.request.extra, this.request.sentTime, this.request.text);
                if (conResult5.isSuccess()) {
                    // The upload key joins pin and sentTime with a colon. For example, pin "P" and
                    // sentTime 42 give "P:42", and the attachment upload builds the same key.
                    if (this.request.thumbUrl != null) {
                        getService();
                        ServiceCallback callback = this.account;
                        CatfishService service = getService();
                        getService();
                        String currentServerHost = CatfishService.currentServerHost();
                        String pin = this.request.pin;
                        String name = this.request.replyTo;
                        String chatKey = this.request.pin + ":" + this.request.sentTime;
                        String imagePath = this.request.thumbUrl;
                        // The upload type travels as its enum ordinal, so reordering
                        // PoolUploadType constants changes the number handed to
                        // PoolUploadExecutor.
                        int ordinal = PoolUploadType.TOPIC_IMAGE.ordinal();
                        CatfishService.enqueueTask(new PoolUploadExecutor(callback, service, currentServerHost, pin, name, chatKey, imagePath, ordinal, null));
                    }
                    // For this operation, caption holds the attachment path rather than text. It
                    // is uploaded independently of whether a thumbnail was queued.
                    if (this.request.caption != null) {
                        getService();
                        ServiceCallback callback = this.account;
                        CatfishService service = getService();
                        getService();
                        String currentServerHost = CatfishService.currentServerHost();
                        String pin = this.request.pin;
                        String name = this.request.replyTo;
                        String chatKey = this.request.pin + ":" + this.request.sentTime;
                        String attachPath = this.request.caption;
                        int ordinal = PoolUploadType.TOPIC_ATTACH.ordinal();
                        CatfishService.enqueueTask(new PoolUploadExecutor(callback, service, currentServerHost, pin, name, chatKey, attachPath, ordinal, null));
                        return;
                    }
                    return;
                } else if (conResult5.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    return;
                } else {
                    dispatchStatusUpdate(this.pool, this.account, this.request, DeliveryState.DROP);
                    return;
                }
            case SERVICEOP_UICLIENT_SEND_MESSAGE_CONV:
                if (this.request == null) {
                    getService();
                    ServiceErrorCode errorCode = ServiceErrorCode.MESSAGENULL;
                    CatfishService.postToMainHandler(new ErrorMessage(this.account, "NULL Message", errorCode));
                    return;
                }
                // The message type is sent as its ordinal. The local pending copy stays in place
                // until one of the outcomes below removes it.
                ApiResult conResult6 = this.connection.sendCfrcMessage(this.serverAddress, this.request.pin, this.request.replyTo, this.request.detail, this.request.timestamp, this.request.messageType.ordinal(), this.request.text, this.request.sentTime);
                if (conResult6.isSuccess()) {
                    // The pending copy is removed before the status update is queued. A later
                    // cancel then finds nothing to delete, and the database task moves the record
                    // to sent.
                    delete(String.valueOf(this.request.sentTime));
                    getService();
                    CatfishApi api = this.pool;
                    ServiceCallback callback = this.account;
                    MessageRecord record = this.request;
                    ServiceRequestType requestType = ServiceRequestType.UPDATEPOOLSTATUSTOSENT;
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(api, callback, record, requestType));
                    return;
                } else if (conResult6.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    return;
                } else if (conResult6.isInvalidTopic() || conResult6.isInvalidActionTopic() || conResult6.isInvalidMemberTopic()) {
                    delete(String.valueOf(this.request.sentTime));
                    getService();
                    CatfishApi api = this.pool;
                    ServiceCallback callback = this.account;
                    MessageRecord record = this.request;
                    ServiceRequestType requestType = ServiceRequestType.DELETE_INVALID_TOPIC;
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(api, callback, record, requestType));
                    return;
                } else {
                    // Every other rejection removes the pending copy and marks the record DROP.
                    delete(String.valueOf(this.request.sentTime));
                    dispatchStatusUpdate(this.pool, this.account, this.request, DeliveryState.DROP);
                    return;
                }
            case SERVICEOP_UICLIENT_SEND_POOL_RESPONSE:
                if (this.request == null) {
                    getService();
                    ServiceErrorCode errorCode = ServiceErrorCode.MESSAGENULL;
                    CatfishService.postToMainHandler(new ErrorMessage(this.account, "NULL Message", errorCode));
                    return;
                }
                // Sends with the same arguments as the conversation send, but keeps no pending
                // copy. A success therefore needs no follow-up and falls through to return.
                ApiResult poolResponseResult = this.connection.sendCfrcMessage(this.serverAddress, this.request.pin, this.request.replyTo, this.request.detail, this.request.timestamp, this.request.messageType.ordinal(), this.request.text, this.request.sentTime);
                if (!poolResponseResult.isSuccess()) {
                    if (poolResponseResult.isFailure()) {
                        this.serverAddress = CatfishService.nextServerHost();
                        getService().submitTask(this);
                        return;
                    }
                    // This condition is the inverse of the invalid-topic test in the conversation
                    // send: non-topic rejections are marked DROP, and topic errors fall through to
                    // DELETE_INVALID_TOPIC.
                    if (!poolResponseResult.isInvalidTopic() && !poolResponseResult.isInvalidActionTopic() && !poolResponseResult.isInvalidMemberTopic()) {
                        dispatchStatusUpdate(this.pool, this.account, this.request, DeliveryState.DROP);
                        return;
                    }
                    getService();
                    CatfishApi api = this.pool;
                    ServiceCallback callback = this.account;
                    MessageRecord record = this.request;
                    ServiceRequestType requestType = ServiceRequestType.DELETE_INVALID_TOPIC;
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(api, callback, record, requestType));
                }
                return;
            case SERVICEOP_UICLIENT_GETADVIEW:
                // No server call is made through connection here. The download of
                // request.mediaInfo is handed to a FileDownloader submitted to the service, with
                // the callback as its listener.
                CatfishService adService = getService();
                getService();
                CatfishService.currentServerHost();
                AdParams ad = this.request.mediaInfo;
                ServiceCallback listener = this.account;
                adService.submitTask(new FileDownloader(ad, listener));
                return;
            case SERVICEOP_UICLIENT_SETUSERNAME:
                // The username is request.text. A success is posted as a SendPairTask unless the
                // callback has finished, and a rejection is only logged.
                ApiResult conResult7 = this.connection.setUsername(this.serverAddress, this.request.pin, this.request.text);
                if (conResult7.isSuccess()) {
                    if (!this.account.isFinished()) {
                        dispatch(new SendPairTask(this.account, conResult7));
                    }
                    conResult7.clear();
                    return;
                } else if (conResult7.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "----UISETUSERNAME: ERROR: DROP----");
                    return;
                }
            case SERVICEOP_UICLIENT_SETUSERSTATUS:
                // Works like the username update, with sentTime sent alongside the status text in
                // request.text.
                ApiResult conResult8 = this.connection.setUserStatus(this.serverAddress, this.request.pin, this.request.text, this.request.sentTime);
                if (conResult8.isSuccess()) {
                    if (!this.account.isFinished()) {
                        dispatch(new SendPairTask(this.account, conResult8));
                    }
                    conResult8.clear();
                    return;
                } else if (conResult8.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "----UISETUSERSTATUS: ERROR: DROP----");
                    return;
                }
            case SERVICEOP_UICLIENT_SETUSERPROFILE:
                // The profile payload is request.extraData. Success posts nothing to the callback,
                // and a rejection is only logged.
                ApiResult conResult9 = this.connection.setUserProfile(this.serverAddress, this.request.pin, this.request.extraData);
                if (conResult9.isSuccess()) {
                    conResult9.clear();
                    return;
                } else if (conResult9.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "----UISETUSERSTATUS: ERROR: DROP----");
                    return;
                }
            case SERVICEOP_UICLIENT_USER_ACTIVITY:
                // Same handling as the profile update: a silent success, a retry on transport
                // failure and a log line on rejection.
                ApiResult conResult10 = this.connection.setUserActivity(this.serverAddress, this.request.pin, this.request.extraData);
                if (conResult10.isSuccess()) {
                    conResult10.clear();
                    return;
                } else if (conResult10.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "----UISETUSERSTATUS: ERROR: DROP----");
                    return;
                }
            case SERVICEOP_UICLIENT_PINGSERVER:
                // The ping result is posted whatever it is, including failures, so the callback
                // decides how to read it. This branch never retries.
                ApiResult conResult11 = this.connection.ping(this.serverAddress);
                if (!this.account.isFinished()) {
                    dispatch(new PingResultTask(this.account, conResult11));
                }
                conResult11.clear();
                return;
            case SERVICEOP_UICLIENT_REQUESTFRIEND:
                // Sends a friend request from pin to owner with request.text. The chained
                // REQUESTFRIEND_GETPROFILE step also lands here after it has fetched the
                // requester's profile.
                ApiResult conResult12 = this.connection.requestFriend(this.serverAddress, this.request.pin, this.request.owner, this.request.text);
                if (conResult12.isSuccess()) {
                    if (!this.account.isFinished()) {
                        dispatch(new FriendRequestResultTask(this.account, conResult12));
                    }
                    conResult12.clear();
                    return;
                } else if (conResult12.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    conResult12.clear();
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "----SEND REQUEST FRIEND ERROR: DROP---");
                    return;
                }
            // Both operations are accepted and finish immediately without contacting the server.
            case SERVICEOP_UICLIENT_NOTIFYWRITING:
            case SERVICEOP_REQUEST_MULTIPLEFRIENDPROFILE:
                return;
            case SERVICEOP_UICLIENT_UPDATEREQUESTERPROFILE:
                // Looks up the profile of request.pin as seen by the local user's own id, whereas
                // most lookups here pass pin and owner.
                ApiResult conResult13 = this.connection.getProfileInfo(this.serverAddress, CatfishService.getCatfishId(), this.request.pin);
                if (conResult13.isSuccess()) {
                    // The returned memberTopic is stored in replyTo, which
                    // UPDATE_FRIEND_REQUESTER_PROFILE then persists.
                    this.request.replyTo = conResult13.memberTopic;
                    getService();
                    CatfishApi api = this.pool;
                    ServiceCallback callback = this.account;
                    MessageRecord record = this.request;
                    ServiceRequestType requestType = ServiceRequestType.UPDATE_FRIEND_REQUESTER_PROFILE;
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(api, callback, record, requestType));
                    return;
                } else if (conResult13.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "GET USER PROFILE (REQUEST): ERROR: DROP");
                    return;
                }
            case SERVICEOP_UICLIENT_GETNICRECIPIENTNAME:
                // Looks up owner as seen by recipient. The memberTopic found is stored in content
                // and saved with UPDATE_RECIPIENTNAME_NICMSG.
                ApiResult conResult14 = this.connection.getProfileInfo(this.serverAddress, this.request.recipient, this.request.owner);
                if (conResult14.isSuccess()) {
                    this.request.content = conResult14.memberTopic;
                    String logMessage = "----get recipientname " + conResult14.memberTopic;
                    getService();
                    CatfishApi api = this.pool;
                    ServiceCallback callback = this.account;
                    MessageRecord record = this.request;
                    ServiceRequestType requestType = ServiceRequestType.UPDATE_RECIPIENTNAME_NICMSG;
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(api, callback, record, requestType));
                    return;
                } else if (conResult14.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "REQUEST NIC RECIPIENT: ERROR: DROP REQUEST" + conResult14.toString());
                    return;
                }
            case SERVICEOP_UICLIENT_GETBLACKLISTRECIPIENTNAME:
                // The same lookup as the NIC recipient case, saved instead with
                // UPDATE_RECIPIENTNAME_BLACKLISTNIC.
                ApiResult conResult15 = this.connection.getProfileInfo(this.serverAddress, this.request.recipient, this.request.owner);
                if (conResult15.isSuccess()) {
                    this.request.content = conResult15.memberTopic;
                    String logMessage = "----get recipientname " + conResult15.memberTopic;
                    String sequenceMessage = "sequence:" + this.request.sentTime;
                    getService();
                    CatfishApi api = this.pool;
                    ServiceCallback callback = this.account;
                    MessageRecord record = this.request;
                    ServiceRequestType requestType = ServiceRequestType.UPDATE_RECIPIENTNAME_BLACKLISTNIC;
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(api, callback, record, requestType));
                    return;
                } else if (conResult15.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "REQUEST NIC RECIPIENT: ERROR: DROP REQUEST" + conResult15.toString());
                    return;
                }
            case SERVICEOP_UICLIENT_REQUESTFRIEND_GETPROFILE:
                // First step of a friend request: the owner's profile name is stored in ownerName
                // and the pending request is updated before the request itself is sent.
                ApiResult conResult16 = this.connection.getProfileInfo(this.serverAddress, this.request.pin, this.request.owner);
                if (conResult16.isSuccess()) {
                    this.request.ownerName = conResult16.memberTopic;
                    getService();
                    CatfishApi api = this.pool;
                    ServiceCallback callback = this.account;
                    MessageRecord record = this.request;
                    ServiceRequestType requestType = ServiceRequestType.UPDATE_PENDINGREQ;
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(api, callback, record, requestType));
                    // Continue with the actual friend request as the next step of this task.
                    resetRetry();
                    // After the resubmission, the next run takes the REQUESTFRIEND branch with the
                    // same record, now carrying ownerName.
                    this.operation = ServiceOpCode.SERVICEOP_UICLIENT_REQUESTFRIEND;
                    getService().submitTask(this);
                    return;
                } else if (conResult16.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    return;
                } else {
                    // A rejected profile lookup cancels the whole friend request: the pending
                    // entry is removed with DROP_PENDINGREQ and the request is never sent.
                    Log.e("CUIServiceExecutor", "REQUEST FRIEND: ERROR GET FRIEND PROFILE: DROP REQUEST");
                    getService();
                    CatfishApi api = this.pool;
                    ServiceCallback callback = this.account;
                    MessageRecord record = this.request;
                    ServiceRequestType requestType = ServiceRequestType.DROP_PENDINGREQ;
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(api, callback, record, requestType));
                    return;
                }
            case SERVICEOP_UICLIENT_ACCEPTFRIEND:
                // On success, this object is chained to ACCFRD_GETPHOTO and resubmitted. Two
                // further tasks are then submitted for the same pin and owner against the current
                // host.
                ApiResult conResult17 = this.connection.acceptFriend(this.serverAddress, this.request.pin, this.request.owner, this.request.sentTime);
                if (conResult17.isSuccess()) {
                    resetRetry();
                    this.operation = ServiceOpCode.SERVICEOP_UICLIENT_ACCFRD_GETPHOTO;
                    getService().submitTask(this);
                    CatfishService service = getService();
                    CatfishApi api = this.pool;
                    CatfishService taskService = getService();
                    getService();
                    String host = CatfishService.currentServerHost();
                    ServiceCallback callback = this.account;
                    String pin = this.request.pin;
                    String targetId = this.request.owner;
                    service.submitTask(new UserActivityTask(api, taskService, host, callback, pin, targetId));
                    CatfishService profileService = getService();
                    CatfishApi profileApi = this.pool;
                    CatfishService profileTaskService = getService();
                    getService();
                    String profileHost = CatfishService.currentServerHost();
                    ServiceCallback profileCallback = this.account;
                    String profilePin = this.request.pin;
                    String profileTargetId = this.request.owner;
                    profileService.submitTask(new GetUserDataProfileExecutor(profileApi, profileTaskService, profileHost, profileCallback, profilePin, profileTargetId));
                    conResult17.clear();
                    return;
                } else if (conResult17.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    return;
                } else {
                    // Unlike most branches, a rejection here is handled like a transport failure:
                    // it moves to the next host and resubmits, so run itself has no terminal
                    // outcome for this operation.
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter: RESCHEDULE TILL DROP");
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    return;
                }
            case SERVICEOP_UICLIENT_ACCFRD_GETPHOTO:
                // Second step of accepting a friend: profile details are copied into the record
                // before the ACCEPT_FRIEND_COMMIT database task runs.
                ApiResult conResult18 = this.connection.getProfileInfo(this.serverAddress, this.request.pin, this.request.owner);
                if (conResult18.isSuccess()) {
                    // memberTopic goes into replyTo, actionTopic into subject and startTime into
                    // timestamp.
                    this.request.replyTo = conResult18.memberTopic;
                    this.request.subject = conResult18.actionTopic;
                    this.request.timestamp = conResult18.startTime;
                    // The status sequence from the response is stored in timestamp, and the
                    // commit reads it from there.
                    if (conResult18.connected) {
                        // A photo download for owner is scheduled only when the profile reports
                        // connected. It is scheduled through scheduleRetry rather than run at
                        // once.
                        CatfishService service = getService();
                        CatfishService taskService = getService();
                        String host = this.serverAddress;
                        String pin = this.request.pin;
                        String targetId = this.request.owner;
                        service.scheduleRetry(new PhotoDownloader(taskService, host, pin, targetId, (byte) 0), 2);
                    }
                    getService();
                    CatfishApi api = this.pool;
                    ServiceCallback callback = this.account;
                    MessageRecord record = this.request;
                    ServiceRequestType requestType = ServiceRequestType.ACCEPT_FRIEND_COMMIT;
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(api, callback, record, requestType));
                } else if (conResult18.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                } else {
                    // A rejected lookup still commits the acceptance, using whatever fields the
                    // record already held. Only a transport failure delays the commit.
                    Log.e("CUIServiceExecutor", "----ACCEPT FRIEND: Fail to get user profile: " + this.request.owner);
                    getService();
                    CatfishApi api = this.pool;
                    ServiceCallback callback = this.account;
                    MessageRecord record = this.request;
                    ServiceRequestType requestType = ServiceRequestType.ACCEPT_FRIEND_COMMIT;
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(api, callback, record, requestType));
                }
                // clear runs on all three paths, including after this object has been resubmitted.
                conResult18.clear();
                return;
            case SERVICEOP_NIC_PROFILE_DOWNLOAD:
                // Unlike ACCFRD_GETPHOTO, actionTopic is written to both title and subject before
                // the profile is cached with STORE_NIC_PROFILE_CACHE.
                ApiResult conResult19 = this.connection.getProfileInfo(this.serverAddress, this.request.pin, this.request.owner);
                if (conResult19.isSuccess()) {
                    this.request.replyTo = conResult19.memberTopic;
                    this.request.title = conResult19.actionTopic;
                    this.request.subject = conResult19.actionTopic;
                    this.request.timestamp = conResult19.startTime;
                    getService();
                    CatfishApi api = this.pool;
                    ServiceCallback callback = this.account;
                    MessageRecord record = this.request;
                    ServiceRequestType requestType = ServiceRequestType.STORE_NIC_PROFILE_CACHE;
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(api, callback, record, requestType));
                    // The callback is called directly rather than through postToMainHandler, so it
                    // runs on whatever thread is running this object.
                    this.account.onProfileReceived(this.request);
                    if (conResult19.connected) {
                        CatfishService service = getService();
                        CatfishService taskService = getService();
                        String host = this.serverAddress;
                        String pin = this.request.pin;
                        String targetId = this.request.owner;
                        service.scheduleRetry(new PhotoDownloader(taskService, host, pin, targetId, (byte) 0), 2);
                    }
                } else {
                    // Every non-success, transport failures included, reports
                    // onProfileDownloadFailed. This operation never retries, and the isFailure
                    // result is ignored.
                    conResult19.isFailure();
                    this.account.onProfileDownloadFailed();
                }
                conResult19.clear();
                return;
            case SERVICEOP_DELETE_FRIEND:
                ApiResult conResult20 = this.connection.deleteFriend(this.serverAddress, this.request.pin, this.request.owner);
                if (conResult20.isSuccess()) {
                    // A unique timestamp is committed under flist_timestamp before the friend list
                    // refresh is submitted with the current host and the user's pin.
                    long requestTimestamp = RestApiClient.uniqueTimeMillis();
                    getService();
                    CatfishService.getPreferenceStore().edit().putLong("flist_timestamp", requestTimestamp).commit();
                    CatfishService service = getService();
                    CatfishService taskService = getService();
                    getService();
                    service.submitTask(new FriendListUpdateTask(null, taskService, CatfishService.currentServerHost(), this.request.pin));
                    conResult20.clear();
                    return;
                } else if (conResult20.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    conResult20.clear();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                    conResult20.clear();
                    return;
                }
            case SERVICEOP_NOTIFYFRDS_STATUSUPDATE:
                // Broadcasts a status update made of replyTo, title and sentTime. The three
                // outcomes are a silent success, a retry on another host and a log line.
                ApiResult conResult21 = this.connection.sendStatusUpdate(this.serverAddress, this.request.pin, this.request.replyTo, this.request.title, this.request.sentTime);
                if (conResult21.isSuccess()) {
                    conResult21.clear();
                    return;
                } else if (conResult21.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    conResult21.clear();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                    conResult21.clear();
                    return;
                }
            case SERVICEOP_NOTIFYFRDS_USERACTIVITYUPDATE:
                Log.e("CUIServiceExecutor", "----NOTIFY FRIENDS USER ACTIVITY UPDATE----");
                // Sends request.extraData as an activity update for replyTo. The log lines here
                // mark start and success, and a rejection is logged and dropped.
                ApiResult conResult22 = this.connection.notifyUserActivity(this.serverAddress, this.request.pin, this.request.replyTo, this.request.extraData);
                if (conResult22.isSuccess()) {
                    Log.e("CUIServiceExecutor", "----NOTIFY FRIENDS USER PROFILE UPDATE: SUCCESS---");
                    conResult22.clear();
                    return;
                } else if (conResult22.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    conResult22.clear();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                    conResult22.clear();
                    return;
                }
            case SERVICEOP_NOTIFYFRDS_PROFILEUPDATE:
                Log.e("CUIServiceExecutor", "----NOTIFY FRIENDS USER PROFILE UPDATE----");
                // Same shape as the activity notification, but it announces a profile update.
                ApiResult conResult23 = this.connection.notifyProfileUpdate(this.serverAddress, this.request.pin, this.request.replyTo, this.request.extraData);
                if (conResult23.isSuccess()) {
                    Log.e("CUIServiceExecutor", "----NOTIFY FRIENDS USER PROFILE UPDATE: SUCCESS---");
                    conResult23.clear();
                    return;
                } else if (conResult23.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    conResult23.clear();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                    conResult23.clear();
                    return;
                }
            case SERVICEOP_UICLIENT_UPDATE_NIC:
                // Success returns without calling clear. A transport failure resubmits to the same
                // host, because serverAddress is not advanced here.
                ApiResult conResult24 = this.connection.updateNic(this.serverAddress, this.request.customId, this.request.secret, this.request.newNic);
                if (conResult24.isSuccess()) {
                    return;
                }
                if (conResult24.isFailure()) {
                    conResult24.clear();
                    getService().submitTask(this);
                    return;
                }
                Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                conResult24.clear();
                return;
            case SERVICEOP_NOTIFYFRDS_NAMEUPDATE:
                // Sends the new name in replyTo, with the usual retry on another host and a
                // dropped rejection.
                ApiResult conResult25 = this.connection.sendUsernameUpdate(this.serverAddress, this.request.pin, this.request.replyTo);
                if (conResult25.isSuccess()) {
                    conResult25.clear();
                    return;
                } else if (conResult25.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    conResult25.clear();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                    conResult25.clear();
                    return;
                }
            case SERVICEOP_UICLIENT_GETPFIINFO:
                // A found profile is posted as a FlaggedTask with true and a missing one with
                // false. isNotFound is tested before isFailure, so a not-found result is never
                // retried.
                ApiResult conResult26 = this.connection.getProfileInfo(this.serverAddress, this.request.pin, this.request.owner);
                if (conResult26.isSuccess()) {
                    if (!this.account.isFinished()) {
                        dispatch(new FlaggedTask(this.account, conResult26, true));
                    }
                } else if (conResult26.isNotFound()) {
                    if (!this.account.isFinished()) {
                        dispatch(new FlaggedTask(this.account, conResult26, false));
                    }
                } else if (conResult26.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                } else {
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                }
                conResult26.clear();
                return;
            default:
                // Any operation with no case of its own ends here and the callback receives
                // SERVICEUNHANDLED.
                Log.e("CUIServiceExecutor", "FATAL ERROR: Unhandled Service Operation");
                getService();
                ServiceCallback unhandledCallback = this.account;
                ServiceErrorCode unhandledCode = ServiceErrorCode.SERVICEUNHANDLED;
                CatfishService.postToMainHandler(new ErrorMessage(unhandledCallback, "Service Unhandled", unhandledCode));
                return;
            case SERVICEOP_UNKNOWN:
                // SERVICEOP_UNKNOWN is the field's initial value. It is rejected with
                // SERVICEUNKNOWN rather than treated as unhandled.
                getService();
                ServiceCallback unknownCallback = this.account;
                ServiceErrorCode unknownCode = ServiceErrorCode.SERVICEUNKNOWN;
                CatfishService.postToMainHandler(new ErrorMessage(unknownCallback, "NotAllowed", unknownCode));
                return;
            case SERVICEOP_UICLIENT_EMAIL_REG_EXCLUSIVE:
                // Backup files are deleted before the registration call, so they are gone even if
                // the call fails. A resubmitted attempt deletes them again.
                BackupManager.deleteBackupFiles(getService());
                ApiResult result = this.connection.registerExclusiveEmail(this.serverAddress, this.request.customId, this.request.email, this.request.secret, this.request.registrationData);
                if (result.isSuccess()) {
                    CatfishService service = getService();
                    CatfishService pinService = getService();
                    PinRequestType pinRequestType = PinRequestType.GENERATE_PIN;
                    // A new PIN is generated through PinManager before the callback receives
                    // SendCodeTask. This dispatch does not check isFinished.
                    service.submitTask(new PinManager(pinService, pinRequestType, null, null));
                    dispatch(new SendCodeTask(this.account, result));
                    return;
                } else if (result.isFailure()) {
                    result.clear();
                    // The email branches resubmit to the same host: serverAddress is not advanced
                    // on transport failure.
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                    result.clear();
                    return;
                }
            case SERVICEOP_UICLIENT_EMAIL_REG_COBRAND:
                BackupManager.deleteBackupFiles(getService());
                ApiResult result2 = this.connection.registerCobrandEmail(this.serverAddress, this.request.email, this.request.secret, this.request.registrationData);
                if (result2.isSuccess()) {
                    // The customid preference is overwritten with the result's reason before the
                    // callback is told.
                    CatfishService.getPreferenceStore().edit().putString("customid", result2.reason).commit();
                    dispatch(new SendCodeTask(this.account, result2));
                    return;
                } else if (result2.isFailure()) {
                    result2.clear();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                    result2.clear();
                    return;
                }
            case SERVICEOP_UICLIENT_RESEND_ACTIVATION:
                // Resends the activation for request.email, passing locationName. A success is
                // posted as SendConstantTask.
                ApiResult result3 = this.connection.resendActivation(this.serverAddress, this.request.email, this.request.locationName);
                if (result3.isSuccess()) {
                    dispatch(new SendConstantTask(this.account, result3));
                    return;
                } else if (result3.isFailure()) {
                    result3.clear();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                    result3.clear();
                    return;
                }
            case SERVICEOP_UICLIENT_EMAIL_ACTIVATION:
                // A successful activation with activationCode is posted as SetLevelTask.
                ApiResult result4 = this.connection.activateEmail(this.serverAddress, this.request.email, this.request.activationCode);
                if (result4.isSuccess()) {
                    dispatch(new SetLevelTask(this.account, result4));
                    return;
                } else if (result4.isFailure()) {
                    result4.clear();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                    result4.clear();
                    return;
                }
            case SERVICEOP_UICLIENT_EMAIL_REG_CHECK:
                // On success, an existing account may be restored before EmailRegCheckResultTask
                // is posted. That task is posted whether or not a restore happened.
                ApiResult result5 = this.connection.checkEmailRegistration(this.serverAddress, this.request.email, this.request.secret, this.request.registrationData);
                if (result5.isSuccess()) {
                    // An existing account was found: restore its identity and profile.
                    if (result5.rank == 0 && result5.topic != null && result5.topic.compareTo("(null)") != 0) {
                        CatfishService.getPreferenceStore().edit().putString("customid", result5.reason).commit();
                        MessageRecord profile = new MessageRecord();
                        profile.replyTo = result5.topic;
                        profile.secret = getService().getLongPin();
                        // The service identity is switched to the found topic before PinManager
                        // restores the profile for it.
                        getService().setCatfishId(result5.topic);
                        CatfishService service = getService();
                        CatfishService pinService = getService();
                        PinRequestType pinRequestType = PinRequestType.RESTORE_USER_PROFILE;
                        String nic = result5.topic;
                        service.submitTask(new PinManager(pinService, pinRequestType, null, nic));
                        CatfishService retryService = getService();
                        ServiceCallback callback = this.account;
                        // The retry task targets the next server host, not serverAddress.
                        String host = CatfishService.nextServerHost();
                        String retryNic = result5.topic;
                        retryService.scheduleRetry(new UserDataProfileRetryTask(callback, host, retryNic, result5), 1);
                    }
                    dispatch(new EmailRegCheckResultTask(this.account, result5));
                    return;
                } else if (result5.isFailure()) {
                    result5.clear();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                    result5.clear();
                    return;
                }
            case SERVICEOP_UICLIENT_EMAIL_RESET_PASSWORD:
                ApiResult result6 = this.connection.resetPassword(this.serverAddress, this.request.email);
                if (result6.isSuccess()) {
                    // Like the cobrand registration, a successful reset stores the result's reason
                    // as customid before posting SetCodeTask.
                    CatfishService.getPreferenceStore().edit().putString("customid", result6.reason).commit();
                    dispatch(new SetCodeTask(this.account, result6));
                    return;
                } else if (result6.isFailure()) {
                    result6.clear();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                    result6.clear();
                    return;
                }
            case SERVICEOP_UICLIENT_EMAIL_RESET_PASSWORD_ACTIVATION:
                // Completes a password reset with secret and resetCode. A success is posted as
                // ClearCodeTask.
                ApiResult result7 = this.connection.activatePasswordReset(this.serverAddress, this.request.email, this.request.secret, this.request.resetCode);
                if (result7.isSuccess()) {
                    dispatch(new ClearCodeTask(this.account, result7));
                    return;
                } else if (result7.isFailure()) {
                    result7.clear();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                    result7.clear();
                    return;
                }
            case SERVICEOP_UICLIENT_EMAIL_RESET_PASSWORD_CUSTOM:
                // The custom-id variant of the reset request. Unlike the email variant, it does
                // not store customid.
                ApiResult result8 = this.connection.resetCustomPassword(this.serverAddress, this.request.customId, this.request.email);
                if (result8.isSuccess()) {
                    dispatch(new SetCodeTask(this.account, result8));
                    return;
                } else if (result8.isFailure()) {
                    result8.clear();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                    result8.clear();
                    return;
                }
            case SERVICEOP_UICLIENT_EMAIL_RESET_PASSWORD_ACTIVATION_CUSTOM:
                // The custom-id variant of completing a reset, with the same outcome routing as
                // the email variant.
                ApiResult result9 = this.connection.activateCustomPasswordReset(this.serverAddress, this.request.customId, this.request.secret, this.request.resetCode);
                if (result9.isSuccess()) {
                    dispatch(new ClearCodeTask(this.account, result9));
                    return;
                } else if (result9.isFailure()) {
                    result9.clear();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                    result9.clear();
                    return;
                }
            case SERVICEOP_UICLIENT_REQUESTFRIEND_GET_INFO_CUSTOM_ID:
                String lookupMessage = "REQUEST FRIEND: SERVICEOP_UICLIENT_REQUESTFRIEND_GET_INFO_CUSTOM_ID custom id = " + this.request.owner;
                // Resolves the custom id held in owner. Both success and rejection go on to record
                // a pending request and fetch a profile, differing only in which owner value they
                // use.
                ApiResult conResult27 = this.connection.findByCustomId(this.serverAddress, this.request.owner);
                if (conResult27.isSuccess()) {
                    String profileMessage = "REQUEST FRIEND: GET FRIEND PROFILE: SUCCESS, nic = " + conResult27.topic;
                    if (conResult27.topic != null) {
                        // On success, owner is replaced by the resolved topic, or by the literal
                        // "notfound" when none came back. The pending request and the profile
                        // fetch use that value.
                        this.request.owner = conResult27.topic;
                    } else {
                        this.request.owner = "notfound";
                    }
                    getService();
                    CatfishApi api = this.pool;
                    ServiceCallback callback = this.account;
                    MessageRecord record = this.request;
                    ServiceRequestType requestType = ServiceRequestType.ADDPENDINGREQ;
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(api, callback, record, requestType));
                    this.pool.requestNicProfile(this.account, this.request.owner);
                    return;
                } else if (conResult27.isFailure()) {
                    // Retries go to a fixed server host for this lookup.
                    this.serverAddress = getService().getString(com.dkm.imes.R.string.devicesvrhost);
                    // The resubmitted attempt uses the string-resource host set above, not
                    // nextServerHost.
                    getService().submitTask(this);
                    return;
                } else {
                    // A rejection keeps the original custom id in owner and records it as the
                    // pending request all the same.
                    getService();
                    CatfishApi api = this.pool;
                    ServiceCallback callback = this.account;
                    MessageRecord record = this.request;
                    ServiceRequestType requestType = ServiceRequestType.ADDPENDINGREQ;
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(api, callback, record, requestType));
                    this.pool.requestNicProfile(this.account, this.request.owner);
                    return;
                }
            case SERVICEOP_UICLIENT_REQUEST_ALL_FRIENDPIN:
                // Fetches the friend list for pin. On success, the result and this executor are
                // handed to FriendPinListTask for processing.
                ApiResult conResult28 = this.connection.getFriendList(this.serverAddress, this.request.pin);
                if (conResult28.isSuccess()) {
                    getService();
                    CatfishService.enqueueTask(new FriendPinListTask(this, this.pool, this.account, conResult28));
                    return;
                } else if (conResult28.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    return;
                } else {
                    getService();
                    // A rejection decrements the status counter instead of queuing the list task.
                    CatfishService.decrementStatusCounter();
                    return;
                }
            case SERVICEOP_UICLIENT_PROMOTE_FRIEND_IN_CONFRC:
                if (this.request == null) {
                    getService();
                    ServiceErrorCode errorCode = ServiceErrorCode.MESSAGENULL;
                    CatfishService.postToMainHandler(new ErrorMessage(this.account, "NULL Message", errorCode));
                    return;
                }
                // The message type is forced to PERSONCONTACT whatever request.messageType holds.
                ApiResult conResult29 = this.connection.sendCfrcMessage(this.serverAddress, this.request.pin, this.request.replyTo, this.request.detail, this.request.timestamp, MessageType.PERSONCONTACT.ordinal(), this.request.text, this.request.sentTime);
                // No pending copy is kept for this send, so success only moves the record to sent.
                if (conResult29.isSuccess()) {
                    getService();
                    CatfishApi api = this.pool;
                    ServiceCallback callback = this.account;
                    MessageRecord record = this.request;
                    ServiceRequestType requestType = ServiceRequestType.UPDATEPOOLSTATUSTOSENT;
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(api, callback, record, requestType));
                    return;
                } else if (conResult29.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    getService().submitTask(this);
                    return;
                } else {
                    if (conResult29.isInvalidTopic() || conResult29.isInvalidActionTopic() || conResult29.isInvalidMemberTopic()) {
                        getService();
                        CatfishApi api = this.pool;
                        ServiceCallback callback = this.account;
                        MessageRecord record = this.request;
                        ServiceRequestType requestType = ServiceRequestType.DELETE_INVALID_TOPIC;
                        CatfishService.enqueueTask(new DatabaseRequestExecutor(api, callback, record, requestType));
                        return;
                    }
                    dispatchStatusUpdate(this.pool, this.account, this.request, DeliveryState.DROP);
                    return;
                }
            case SERVICEOP_UICLIENT_REGISTERPHONENUMBER:
                // The phone number is sent through sendUsernameUpdate. A success is posted as
                // PendingStringTask together with that number, and dispatchSimple posts the same
                // task type with a null result when this is abandoned.
                ApiResult conResult30 = this.connection.sendUsernameUpdate(this.serverAddress, this.request.pin, this.request.phoneNumber);
                if (conResult30.isSuccess()) {
                    if (!this.account.isFinished()) {
                        dispatch(new PendingStringTask(this.account, conResult30, this.request.phoneNumber));
                    }
                    return;
                } else if (conResult30.isFailure()) {
                    this.serverAddress = CatfishService.nextServerHost();
                    conResult30.clear();
                    getService().submitTask(this);
                    return;
                } else {
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                    conResult30.clear();
                    return;
                }
            case SERVICEOP_UICLIENT_ADCLICK:
                // Only a rejection is logged. Success, not-found and transport failure end
                // quietly, and this branch never resubmits.
                ApiResult adClickResult = this.connection.getProfileInfo(this.serverAddress, this.request.pin, this.request.owner);
                if (adClickResult.isSuccess()) {
                    if (!this.account.isFinished()) {
                    }
                } else if (adClickResult.isNotFound()) {
                    if (!this.account.isFinished()) {
                    }
                } else if (!adClickResult.isFailure()) {
                    Log.e("CUIServiceExecutor", "Please Check, Server tell that something wrong in our parameter");
                }
                adClickResult.clear();
                return;
        }
    }

    /**
     * Every result task is delivered through postToMainHandler. Callers usually check isFinished
     * first, but the email flows post unconditionally.
     */
    private void dispatch(BaseTask task) {
        getService();
        CatfishService.postToMainHandler(task);
    }

    /**
     * The record's status is changed in place before the ConversationQueryTask is queued, so that
     * task reads the new state. Callers pass this.request, so the executor's own record changes
     * too.
     */
    private void dispatchStatusUpdate(CatfishApi pool, ServiceCallback callback, MessageRecord rm, DeliveryState st) {
        rm.status = st;
        getService();
        CatfishService.enqueueTask(new ConversationQueryTask(pool, callback, rm));
    }
}
