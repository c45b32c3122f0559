package com.brabelia.metamodels.db.model.processing.event;

/**
 * This interface is implemented by a class that processes <code>ShreddingEvent</code>
 * objects. When a receiver is registered via {@link ShreddingListener#addAsShreddingListener},
 * the listener calls the receiver's {@link ShreddingEventReceiver#process(ShreddingEvent)} method
 * with the incoming <code>ShreddingEvent</code> object.
 */
public interface ShreddingEventReceiver {

    /**
     * Called by ShreddingListener only for events that are ShreddingEvent instances, so an
     * implementation never sees other event types from the bus.
     */
    void process(com.brabelia.metamodels.db.model.processing.event.ShreddingEvent event);

}
