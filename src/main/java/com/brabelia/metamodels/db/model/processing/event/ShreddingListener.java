package com.brabelia.metamodels.db.model.processing.event;

import com.brabelia.common.messaging.MessagingException;
import com.brabelia.common.messaging.VMMessageBus;
import com.brabelia.core.event.EventObjectListener;

import java.util.EventObject;

/**
 * This class is responsible for receiving <code>ShreddingEvent</code> objects and calling a receiver's
 * {@link ShreddingEventReceiver#process(ShreddingEvent)} method with the incoming <code>ShreddingEvent</code>
 * object. 
 */
public class ShreddingListener implements EventObjectListener {
    
    //############################### Variables ################################
    
    // the receiver that can process incoming shredding events.
    private ShreddingEventReceiver receiver;
    
    
    //############################### Constructors ################################
    
    /**
    * Construct a new instance of ShreddingListener.
    */
    private ShreddingListener( ShreddingEventReceiver eventreceiver ){
        // No null check, so a null receiver is only noticed when the first ShreddingEvent arrives
        // and processEvent throws.
        receiver = eventreceiver;
    }

    //############################### Public Methods ################################
    
    /** 
    * This is how events will come in... need to send them on to the receiver.
    * @param event - this is the event fired by the messageBus
    */
	public void processEvent(EventObject event) {
         
        // see if this is the type of event we are interested in.
        if ( event instanceof ShreddingEvent ){
            // Any other EventObject on the bus is silently ignored rather than passed on or
            // rejected.
            receiver.process((ShreddingEvent) event);
        } 		
    } 

    /**
     * Adds the receiver of ShreddingEvent as a handler of ShreddingEvent events.
     * @param eventreceiver the receiver to pass incoming events to
     * @return the registered listener
     */
    public static ShreddingListener addAsShreddingListener(ShreddingEventReceiver eventreceiver) throws MessagingException {
        // The constructor is private, so this method is the only way to obtain a listener, and
        // every listener is registered as it is made.
        ShreddingListener listener = new ShreddingListener( eventreceiver );	    
        // A new bus object is created on every call; the listener is registered on it and the bus
        // itself is not kept.
        VMMessageBus messageBus = new VMMessageBus();
        messageBus.addListener(ShreddingEvent.class, listener);
	    // Callers get the listener back but have no handle on the bus it was added to.
	    return listener;
    }
}
