package com.brabelia.common.queue;

import java.io.Serializable;

/**
 * A snapshot of one worker pool's queue, handed out by a service's queue statistics.
 */
public class WorkerPoolStats implements Serializable {

    /**
     * The name of the pool this snapshot describes.
     */
    public String name;
}
