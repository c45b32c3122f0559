package com.brabelia.common.queue;

/**
 * Makes the workers of a {@link WorkerPool}, one per pool thread.
 */
public interface QueueWorkerFactory {

    /**
     * Called once at the start of each pool thread; a worker serves one thread.
     */
    QueueWorker createWorker();
}
