package com.brabelia.common.queue;

/**
 * A worker of a {@link WorkerPool}: initialized once on its thread, then handed each work item,
 * and cleaned up when its thread ends.
 */
public abstract class QueueWorker {

    public abstract void initialize() throws QueueWorkerException;

    /**
     * Called on the thread that ran initialize. A failure skips only this item.
     */
    public abstract void process(Object work) throws QueueWorkerException;

    public abstract void cleanup() throws QueueWorkerException;
}
