package com.brabelia.server.dqp.service;

import com.brabelia.dqp.service.data.DataRouter;

import java.util.concurrent.Semaphore;

/**
 * Hands out the data router to at most maxThreads callers at a time; obtainRouter waits until
 * one of them releases it.
 */
public class DataRouterFactory {

    private final Semaphore permits;
    /**
     * All callers share this one instance; the permits only cap how many hold it at once.
     */
    private final DataRouter router = new DataRouter();

    public DataRouterFactory(int maxThreads) {
        this.permits = new Semaphore(maxThreads);
    }

    public DataRouter obtainRouter() {
        this.permits.acquireUninterruptibly();
        return this.router;
    }

    public void releaseRouter(DataRouter router) {
        // Pair with exactly one obtainRouter; an extra release raises the cap above maxThreads.
        this.permits.release();
    }
}
