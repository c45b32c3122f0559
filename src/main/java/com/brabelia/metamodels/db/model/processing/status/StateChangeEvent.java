/*
 * Signals a state change as an INFO status with the fixed message Status Change, where only the
 * caller's code varies.
 */
package com.brabelia.metamodels.db.model.processing.status;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class StateChangeEvent extends Status {
        
    public StateChangeEvent(int code) {
        super(IStatus.INFO, "com.brabelia.metamodels.db.model", code, "Status Change", null); //$NON-NLS-1$ //$NON-NLS-2$    
    }

}
