package com.brabelia.metamodels.db.platform.api;

import com.brabelia.common.comm.api.Message;

/**
 * The reply to a request that failed, naming the request and why.
 */
public interface RequestFailedMessage extends Message {

    String getErrorMessage();

    Throwable getException();

    /**
     * The request this failure answers, so the sender can match the reply to it.
     */
    Message getOriginalRequest();
}
