package com.brabelia.core.event;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Receives the events of the types it was registered for.
 */
public interface EventObjectListener extends EventListener {

    /**
     * The event arrives as a plain EventObject, whatever type it was registered under.
     */
    void processEvent(EventObject event);
}
