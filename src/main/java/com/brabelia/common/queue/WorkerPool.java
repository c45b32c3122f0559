package com.brabelia.common.queue;

import java.util.LinkedList;

/**
 * A queue of work run by up to maxThreads threads, each owning a {@link QueueWorker} made by the
 * factory. Threads are started as work arrives and end after keepAlive idle milliseconds.
 */
public class WorkerPool {

    private final String name;
    private final QueueWorkerFactory factory;
    private final int maxThreads;
    private final long keepAlive;
    private final LinkedList queue = new LinkedList();
    private int threads;
    private int idle;
    private int active;
    private boolean shutdown;

    public WorkerPool(String name, QueueWorkerFactory factory, int maxThreads, long keepAlive) {
        this.name = name;
        this.factory = factory;
        // At least one thread, so added work is always picked up.
        this.maxThreads = Math.max(1, maxThreads);
        // At least 1 ms, so an idle thread waits before ending rather than ending at once.
        this.keepAlive = Math.max(1, keepAlive);
    }

    public synchronized void addWork(Object work) throws QueueSuspendedException {
        if (shutdown) {
            throw new QueueSuspendedException("Worker pool " + name + " is shut down"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        queue.add(work);
        // A thread is started only when queued items outnumber idle threads. For example, 3 queued
        // and 2 idle starts one, up to maxThreads.
        if (queue.size() > idle && threads < maxThreads) {
            threads++;
            Thread thread = new Thread(new Runner(), name + "Worker" + threads); //$NON-NLS-1$
            thread.setDaemon(true);
            thread.start();
        }
        // Wakes idle threads waiting in nextWork.
        notifyAll();
    }

    /**
     * @return whether work is queued or being processed
     */
    public synchronized boolean hasWork() {
        return !queue.isEmpty() || active > 0;
    }

    /**
     * Takes no more work; the threads finish what is queued and end.
     */
    public synchronized void shutdown() {
        shutdown = true;
        notifyAll();
    }

    /**
     * @return the next work item, or null when this thread should end
     */
    synchronized Object nextWork() {
        // The deadline is fixed up front, so a wakeup that finds no work does not restart the idle
        // time.
        long end = System.currentTimeMillis() + keepAlive;
        long left = keepAlive;
        while (queue.isEmpty() && !shutdown && left > 0) {
            idle++;
            try {
                wait(left);
            } catch (InterruptedException e) {
                // An interrupt ends the wait. The thread ends if the queue is still empty.
                left = 0;
            }
            idle--;
            left = end - System.currentTimeMillis();
        }
        // After shutdown, queued items are still handed out. A thread ends only on an empty queue,
        // and is uncounted under the lock so addWork sees it.
        if (queue.isEmpty()) {
            threads--;
            return null;
        }
        // Counted until workDone, so hasWork stays true while an item is processed.
        active++;
        return queue.removeFirst();
    }

    synchronized void workDone() {
        active--;
        notifyAll();
    }

    private class Runner implements Runnable {
        public void run() {
            QueueWorker worker = factory.createWorker();
            try {
                worker.initialize();
                Object work;
                while ((work = nextWork()) != null) {
                    try {
                        worker.process(work);
                    } catch (Throwable e) {
                        // the worker logs its own failures; the pool goes on with the next item
                    } finally {
                        // In finally, so the active count drops even when process fails.
                        workDone();
                    }
                }
                worker.cleanup();
            } catch (QueueWorkerException e) {
                e.printStackTrace();
            }
        }
    }
}
