/*
 * Reports processing outcomes as Eclipse status objects under one plugin id and code NO_CODE.
 */
package com.brabelia.metamodels.db.model.processing.status;

import org.eclipse.core.runtime.Status;

public class ProcessingEvent extends Status {
    
    public static int NO_CODE = 0;
    
    public ProcessingEvent(int severity, String message, Throwable t) {
        super(severity, "com.brabelia.metamodels.db.model", NO_CODE, message + "", t); //$NON-NLS-1$ //$NON-NLS-2$
    } 
    
    public ProcessingEvent(int severity, String message) {
        // Without a caller's throwable, an Exception carrying the message is attached instead.
        super(severity, "com.brabelia.metamodels.db.model", NO_CODE, message, new Exception(message)); //$NON-NLS-1$       
    } 

}
