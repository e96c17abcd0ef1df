package com.bradera.service.executor;

import com.bradera.message.PrivateMessageStore;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.DeliveryState;
import com.bradera.service.MessageRecord;
import com.bradera.service.RestApiClient;
import com.bradera.service.ServiceCallback;
import com.bradera.service.UpdateTask;
import com.bradera.service.task.ConversationQueryTask;
import com.bradera.service.task.LoadTask;
import com.bradera.service.task.NicConversationQuery;

/**
 * Base of the message send tasks: holds the request, the server host (pin), the caller's callback
 * and API, and the REST client the service hands in before each run. Subclasses say what cancel()
 * does; the status updates below set the record's state and queue the store update that posts
 * the refreshed conversation.
 */
public abstract class BaseServiceTask extends PrivateMessageStore implements UpdateTask {
    protected final MessageRecord request;
    /**
     * Not final, so the host can be replaced before a retry.
     */
    protected String pin;
    protected final ServiceCallback user;
    protected final CatfishApi conv;
    protected final CatfishService service;
    protected RestApiClient restApiClient = null;
    private int attempts = 0;
    /**
     * Set once at construction, so it spans every retry.
     */
    private final long startTime;

    public BaseServiceTask(CatfishApi c, CatfishService b, String p, ServiceCallback l, MessageRecord m) {
        this.conv = c;
        this.service = b;
        this.pin = p;
        this.user = l;
        this.request = m;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public final void incrementAttempts() {
        attempts++;
    }

    @Override
    public final void setRequester(RestApiClient requester) {
        this.restApiClient = requester;
    }

    @Override
    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final long getStartTime() {
        return startTime;
    }

    @Override
    public abstract void cancel();

    // The request is given up: its message is reported as dropped.
    protected final void dropRequest() {
        // Uses the conversation update path, so the dropped state reaches the conversation view.
        dispatchStatusUpdate(conv, user, request, DeliveryState.DROP);
    }

    /**
     * The status must be set before queuing, because the queued task is given this same record.
     */
    protected final void dispatchStatusUpdate(CatfishApi api, ServiceCallback callback, MessageRecord rm, DeliveryState st) {
        rm.status = st;
        CatfishService.enqueueTask(new ConversationQueryTask(api, callback, rm));
    }

    /**
     * Same order for broadcast messages, with a LoadTask doing the update.
     */
    protected final void dispatchBroadcastStatusUpdate(CatfishApi api, ServiceCallback callback, MessageRecord rm, DeliveryState st) {
        rm.status = st;
        CatfishService.enqueueTask(new LoadTask(api, callback, rm));
    }

    /**
     * Same order for typed messages, through NicConversationQuery.
     */
    protected final void dispatchTypedStatusUpdate(CatfishApi api, ServiceCallback callback, MessageRecord rm, DeliveryState st) {
        rm.status = st;
        CatfishService.enqueueTask(new NicConversationQuery(api, callback, rm));
    }
}
