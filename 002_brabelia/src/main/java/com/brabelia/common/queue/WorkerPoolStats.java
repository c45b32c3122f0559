package com.brabelia.common.queue;

import java.io.Serializable;

/**
 * A snapshot of one worker pool's queue, handed out by a service's queue statistics.
 */
public class WorkerPoolStats implements Serializable {

    public String name;
    public int queued;
    public int highestQueued;
    public long totalEnqueues;
    public long totalDequeues;
    public int threads;

    public String toString() {
        return name + ": queued=" + queued + ", highestQueued=" + highestQueued + ", enqueued=" + totalEnqueues //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            + ", dequeued=" + totalDequeues + ", threads=" + threads; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
