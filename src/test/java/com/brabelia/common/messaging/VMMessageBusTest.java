package com.brabelia.common.messaging;

import static org.junit.Assert.assertEquals;

import com.brabelia.core.event.EventObjectListener;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.junit.Test;

public class VMMessageBusTest {

    static class TestEvent extends EventObject {
        TestEvent(Object source) {
            super(source);
        }
    }

    @Test
    public void eventReachesListenersOfItsClassAddedThroughAnyBus() throws Exception {
        final List received = new ArrayList();
        EventObjectListener listener = new EventObjectListener() {
            public void processEvent(EventObject event) {
                received.add(event.getSource());
            }
        };
        new VMMessageBus().addListener(TestEvent.class, listener);
        try {
            VMMessageBus other = new VMMessageBus();
            other.processEvent(new TestEvent("first")); //$NON-NLS-1$
            other.processEvent(new EventObject("other type")); //$NON-NLS-1$
            assertEquals(1, received.size());
            assertEquals("first", received.get(0)); //$NON-NLS-1$
        } finally {
            new VMMessageBus().removeListener(listener);
        }
        new VMMessageBus().processEvent(new TestEvent("after removal")); //$NON-NLS-1$
        assertEquals(1, received.size());
    }
}
