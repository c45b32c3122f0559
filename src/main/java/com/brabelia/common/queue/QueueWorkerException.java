package com.brabelia.common.queue;

import com.brabelia.api.exception.BrabeLiaException;

/**
 * Raised by a {@link QueueWorker} that cannot set itself up, process a work item or clean up.
 */
public class QueueWorkerException extends BrabeLiaException {

    /**
     * Keeps the worker's underlying failure as the cause.
     */
    public QueueWorkerException(Throwable nested, String message) {
        super(nested, message);
    }
}
