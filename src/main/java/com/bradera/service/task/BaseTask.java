/*
 * Holds the state shared by the task classes in this package: the request record, the callback,
 * the session, the request type, and an API client fetched when each task is created. Subclasses
 * pick one of three constructors, do their work in run(), and hand result tasks to dispatch().
 * dispatch() forwards a task to the service's main handler only when a service instance exists.
 */
package com.bradera.service.task;

import com.bradera.message.PrivateMessageStore;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageRecord;
import com.bradera.service.RestApiClient;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;

/**
 * Base class for tasks run by {@link com.bradera.service.CatfishService}.
 * Subclasses do their work in {@link #run()} and post results back
 * through the service with {@link #dispatch(com.bradera.service.task2.BaseTask)}.
 */
public abstract class BaseTask extends PrivateMessageStore implements Runnable {

    /**
     * Taken from the service's client at index 0 when each task object is created.
     */
    protected final RestApiClient serviceHandle = CatfishService
            .getApiClient(0);

    protected final MessageRecord request;
    protected ServiceCallback account;
    protected CatfishApi session;
    protected ServiceRequestType type;

    /**
     * For tasks that need no request record: request stays null and type is UNKNOWN.
     */
    public BaseTask(ServiceCallback account) {
        this.account = account;
        this.type = ServiceRequestType.UNKNOWN;
        this.session = null;
        request = null;
    }

    /**
     * Same as the four-argument form, but with no request record, so request is null.
     */
    public BaseTask(CatfishApi session,
                    ServiceCallback account,
                    ServiceRequestType type) {
        this.account = account;
        this.type = type;
        this.session = session;
        this.request = null;
    }

    public BaseTask(CatfishApi session,
                    ServiceCallback account,
                    MessageRecord message,
                    ServiceRequestType type) {
        this.account = account;
        this.type = type;
        this.request = message;
        this.session = session;
    }

    // Posts the event only while the service is running
    protected static void dispatch(com.bradera.service.task2.BaseTask task) {
        // When getInstance() returns null the task is dropped, and the caller is not told.
        if (CatfishService.getInstance() != null) {
            CatfishService.postToMainHandler(task);
        }
    }

    @Override
    public final CatfishService getService() {
        return CatfishService.getInstance();
    }

}
