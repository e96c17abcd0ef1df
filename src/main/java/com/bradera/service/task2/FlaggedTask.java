package com.bradera.service.task2;

import com.bradera.service.ApiResult;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;

/**
 * Reports a profile lookup: when found, the profile (pin, name in replyTo, status in subject);
 * otherwise that it was not found. The values are copied here because the caller releases the
 * result.
 */
public final class FlaggedTask extends BaseTask {

    private final MessageRecord profile;

    public FlaggedTask(ServiceCallback callback, ApiResult result, boolean found) {
        super(callback);
        if (found) {
            // topic is the pin, memberTopic the name and actionTopic the status, all copied now.
            profile = MessageRecord.obtainKeyed(result.topic, result.memberTopic);
            profile.subject = result.actionTopic;
        } else {
            // null marks not found, and run() picks the callback from it.
            profile = null;
        }
    }

    @Override
    public void run() {
        if (profile != null) {
            callback.onProfileReceived(profile);
        } else {
            callback.onNotFound();
        }
    }
}
