package com.brabelia.installer.transformation.api;

/**
 * Performs the process of a transformation and releases its resources afterwards.
 */
public interface ProcessAdapter {

    /**
     * Throwing ends the process. The caller still runs cleanup afterwards.
     */
    public void performProcess() throws Exception;

    /**
     * Called once after performProcess, whether or not it threw.
     */
    public void cleanup() throws Exception;
}
