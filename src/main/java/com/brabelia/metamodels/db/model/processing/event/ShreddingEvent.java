package com.brabelia.metamodels.db.model.processing.event;

import com.brabelia.common.comm.api.Message;
import com.brabelia.metamodels.db.model.component.ShredderRequestKey;

import java.util.EventObject;

/**
 * Published on the message bus by the shredder component when a request has finished; it is also
 * the reply to a request that succeeded.
 */
public class ShreddingEvent extends EventObject implements Message {

    private final ShredderRequestKey key;
    private final String errorMessage;

    /**
     * @param errorMessage why the request failed, or null if it succeeded
     */
    public ShreddingEvent(Object source, ShredderRequestKey key, String errorMessage) {
        // EventObject throws IllegalArgumentException for a null source.
        super(source);
        this.key = key;
        this.errorMessage = errorMessage;
    }

    /**
     * @return the key of the finished request: model, version, action and transaction
     */
    public ShredderRequestKey getKey() {
        return key;
    }

    /**
     * Failure depends only on errorMessage being non-null.
     */
    public boolean isFailed() {
        return errorMessage != null;
    }

    public String toString() {
        // key must be non-null, or building this text throws NullPointerException.
        return "Shredding " + key.getActionString() + " of " + key.getModelName() + " (" + key + ") " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            + (isFailed() ? "failed: " + errorMessage : "succeeded"); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
