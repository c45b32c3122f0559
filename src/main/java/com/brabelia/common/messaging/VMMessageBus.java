package com.brabelia.common.messaging;

import com.brabelia.core.event.EventObjectListener;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

/**
 * The event bus of this VM. Every instance works on the one VM-wide list of listeners, so an event
 * sent through any instance reaches the listeners added through any other.
 */
public class VMMessageBus {

    /** Entries are {event class, listener}. */
    private static final List registrations = new ArrayList();

    /**
     * Adds a listener for the events of the given class and its subclasses.
     */
    public void addListener(Class eventClass, EventObjectListener listener) throws MessagingException {
        // Duplicates are kept, so a listener added twice for matching classes gets each event
        // twice.
        synchronized (registrations) {
            registrations.add(new Object[] {eventClass, listener});
        }
    }

    /**
     * Removes the listener from every event class it was added for.
     */
    public void removeListener(EventObjectListener listener) {
        synchronized (registrations) {
            for (Iterator it = registrations.iterator(); it.hasNext();) {
                // Matched by identity, not equals.
                if (((Object[]) it.next())[1] == listener) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Hands the event to each listener added for its class; a listener's failure stops the
     * delivery and is reported as a MessagingException.
     */
    public void processEvent(EventObject event) throws MessagingException {
        // Matching listeners are copied under the lock and called outside it. A listener may then
        // add or remove listeners while handling an event, and a slow one does not block other
        // threads.
        List targets = new ArrayList();
        synchronized (registrations) {
            for (Iterator it = registrations.iterator(); it.hasNext();) {
                Object[] registration = (Object[]) it.next();
                // Delivery follows the order of adding. A null event matches no class.
                if (((Class) registration[0]).isInstance(event)) {
                    targets.add(registration[1]);
                }
            }
        }
        for (Iterator it = targets.iterator(); it.hasNext();) {
            try {
                ((EventObjectListener) it.next()).processEvent(event);
            } catch (RuntimeException e) {
                throw new MessagingException(e, "A listener failed to process the event " + event); //$NON-NLS-1$
            }
        }
    }
}
