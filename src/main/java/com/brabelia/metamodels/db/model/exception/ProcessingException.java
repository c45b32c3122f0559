/*
 * Marks a failure while a processing command runs. ModelProcessor catches this type from
 * Command.execute, logs it and rewraps it in a QueueWorkerException.
 */
package com.brabelia.metamodels.db.model.exception;

import com.brabelia.api.exception.BrabeLiaException;

public class ProcessingException extends BrabeLiaException {

    /**
     * Construct an instance of ProcessingException.
     */
    public ProcessingException() {
        super();
    }

    public ProcessingException( final String message) {
        super(message);
    }

    /**
     * The first string is named a code here, yet it reaches the same two-string base constructor
     * that the sibling exceptions fill with a system message and a user message.
     */
    public ProcessingException( final String code, final String message) {
        super(code,message);
    }

    public ProcessingException( final Throwable throwable) {
        super(throwable);
    }

    public ProcessingException( final Throwable throwable, final String message) {
        super(throwable, message);
    }

    public ProcessingException( final Throwable throwable, final String code, final String message) {
        super(throwable, code, message);
    }

}
