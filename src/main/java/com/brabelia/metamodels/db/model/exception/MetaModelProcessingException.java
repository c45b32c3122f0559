package com.brabelia.metamodels.db.model.exception;

import com.brabelia.api.exception.BrabeLiaException;

/**
 * <p>
 * This exception is thrown when there is any sort of problem building the metadata server instances.
 * </p>
 * 
 */
public class MetaModelProcessingException extends BrabeLiaException {

    /**
     * Each constructor forwards unchanged to BrabeLiaException, so the message and cause
     * handling come from the base class.
     */
    public MetaModelProcessingException() {
        super();
    }

    public MetaModelProcessingException(final String message) {
        super(message);
    }

    /**
     * Takes separate system and user messages, in that order, just as the base class expects.
     */
    public MetaModelProcessingException( final String sysMessage, final String userMessage) {
        super(sysMessage,userMessage);
    }

    public MetaModelProcessingException(Throwable nested) {
        super(nested);
    }

    public MetaModelProcessingException(Throwable nested, String message) {
        super(nested, message);
    }

    public MetaModelProcessingException(Throwable nested, String systemMessage, String userMessage) {
        super(nested, systemMessage, userMessage);
    }
}
