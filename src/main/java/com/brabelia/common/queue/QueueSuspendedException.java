package com.brabelia.common.queue;

import com.brabelia.api.exception.BrabeLiaException;

/**
 * Raised when work is added to a {@link WorkerPool} that no longer takes work.
 */
public class QueueSuspendedException extends BrabeLiaException {

    /**
     * The message names the pool that refused the work.
     */
    public QueueSuspendedException(String message) {
        super(message);
    }
}
