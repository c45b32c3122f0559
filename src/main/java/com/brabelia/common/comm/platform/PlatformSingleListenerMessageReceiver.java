package com.brabelia.common.comm.platform;

import com.brabelia.common.comm.api.Message;
import com.brabelia.common.comm.api.MessageListener;
import com.brabelia.platform.resource.MessageReceiver;

/**
 * A message receiver (exported by its owner so remote resources can call it back) that hands
 * each reply it receives to its one listener.
 */
public class PlatformSingleListenerMessageReceiver implements MessageReceiver {

    /**
     * Volatile, so receiving threads see the listener another thread set.
     */
    private volatile MessageListener listener;

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public void receive(Message message, String messageKey) {
        // Read once against a concurrent clear; with no listener the reply is dropped.
        MessageListener current = this.listener;
        if (current != null) {
            current.deliverMessage(message, messageKey);
        }
    }
}
