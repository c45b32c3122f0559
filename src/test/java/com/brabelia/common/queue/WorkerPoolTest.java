package com.brabelia.common.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Work runs on the pool's workers, a failing item does not stop the rest, and a shut down pool
 * takes no more work.
 */
public class WorkerPoolTest {

    final Set done = Collections.synchronizedSet(new HashSet());
    final Set threads = Collections.synchronizedSet(new HashSet());

    @Test
    public void testRunsAllWorkAndRefusesWorkAfterShutdown() throws Exception {
        WorkerPool pool = new WorkerPool("test", new QueueWorkerFactory() { //$NON-NLS-1$
            public QueueWorker createWorker() {
                return new QueueWorker() {
                    public void initialize() {
                    }
                    public void process(Object work) throws QueueWorkerException {
                        threads.add(Thread.currentThread().getName());
                        if (work.equals(new Integer(3))) {
                            throw new QueueWorkerException(null, "bad item"); //$NON-NLS-1$
                        }
                        done.add(work);
                    }
                    public void cleanup() {
                    }
                };
            }
        }, 2, 1000);
        for (int i = 0; i < 20; i++) {
            pool.addWork(new Integer(i));
        }
        long end = System.currentTimeMillis() + 5000;
        while (pool.hasWork() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(19, done.size());
        assertTrue(threads.size() <= 2);
        WorkerPoolStats stats = pool.getStats();
        assertEquals(20, stats.totalEnqueues);
        assertEquals(20, stats.totalDequeues);
        assertEquals(0, stats.queued);
        pool.shutdown();
        try {
            pool.addWork(new Integer(99));
            fail();
        } catch (QueueSuspendedException e) {
            // expected
        }
    }
}
