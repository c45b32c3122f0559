package com.brabelia.common.comm.api;

/**
 * Receives the replies to messages sent asynchronously.
 */
public interface MessageListener {

    /**
     * @param message the reply
     * @param messageKey the key the request was sent with
     */
    void deliverMessage(Message message, String messageKey);
}
