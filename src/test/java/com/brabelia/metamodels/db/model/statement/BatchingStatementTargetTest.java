package com.brabelia.metamodels.db.model.statement;

import static org.junit.Assert.assertEquals;

import com.brabelia.common.queue.WorkerPool;
import com.brabelia.core.id.UUID;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequestImpl;
import com.brabelia.metamodels.db.model.service.message.BasicIndexingServiceModelActionRequest;
import com.brabelia.metamodels.db.model.statement.command.BatchSQLStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Rows are batched per user and statement; a batch is queued once it holds more rows than the
 * batching size, and flush queues what is left.
 */
public class BatchingStatementTargetTest {

    final List queued = new ArrayList();
    /**
     * addWork is overridden to record the size of each queued batch instead of running it.
     */
    final WorkerPool pool = new WorkerPool("test", null, 1, 1) { //$NON-NLS-1$
        public synchronized void addWork(Object work) {
            queued.add(new Integer(((BatchSQLStatement)work).getCurrentSize()));
        }
    };

    @Test
    public void testBatchesByUserAndStatement() {
        // With size 2 a batch is queued when it holds more than 2 rows, i.e. at its third row.
        BatchingStatementTarget target = new BatchingStatementTarget(pool, 2);
        MetabaseRepositoryShredderComponentRequestImpl alice = request("alice"); //$NON-NLS-1$
        MetabaseRepositoryShredderComponentRequestImpl bob = request("bob"); //$NON-NLS-1$
        int[] types = new int[] {java.sql.Types.VARCHAR};
        // Of alice's four INSERT A rows, the third queues a batch of 3 and the fourth starts a new
        // batch of 1.
        for (int i = 0; i < 4; i++) {
            target.put("INSERT A", Collections.singletonList("a" + i), types, alice); //$NON-NLS-1$ //$NON-NLS-2$
        }
        target.put("INSERT A", Collections.singletonList("b"), types, bob); //$NON-NLS-1$ //$NON-NLS-2$
        target.put("INSERT B", Collections.singletonList("c"), types, alice); //$NON-NLS-1$ //$NON-NLS-2$
        // the third row of alice's INSERT A went over the size of 2
        assertEquals("[3]", queued.toString()); //$NON-NLS-1$
        target.flush();
        // Sorted because flush gives no fixed order; the three 1s are alice's a3, bob's row and
        // alice's INSERT B.
        Collections.sort(queued);
        assertEquals("[1, 1, 1, 3]", queued.toString()); //$NON-NLS-1$
        // A second flush finds nothing left to queue.
        target.flush();
        assertEquals(4, queued.size());
    }

    @Test
    public void testSizeBelowOneKeepsTheDefault() {
        // A size below 1 keeps DEFAULT_BATCHING_SIZE; the loop puts default + 1 rows, and "[201]"
        // shows a batch queued at 201 rows, so the default is 200.
        BatchingStatementTarget target = new BatchingStatementTarget(pool, 0);
        for (int i = 0; i <= BatchingStatementTarget.DEFAULT_BATCHING_SIZE; i++) {
            target.put("INSERT A", Collections.singletonList("a"), new int[] {java.sql.Types.VARCHAR}, request("u")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        assertEquals("[201]", queued.toString()); //$NON-NLS-1$
    }

    private MetabaseRepositoryShredderComponentRequestImpl request(String user) {
        return new MetabaseRepositoryShredderComponentRequestImpl(new BasicIndexingServiceModelActionRequest(new UUID(1, 2), null, 0, "m", user, "/m")); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
