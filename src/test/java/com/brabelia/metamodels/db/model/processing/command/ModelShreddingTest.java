/*
 * Runs add (action 0), delete (1) and replace (2) commands for one fixed model against a fresh
 * in-memory H2 repository per test. The commands run on a model WorkerPool and push statements to
 * a statement WorkerPool through either a batching or a non-batching target. setUp builds the
 * connection pool, schema, config, both pools and the ID helper in that order. run waits until
 * both pools are idle before tests query the tables over a connection held for the whole test. A
 * listener records StateChangeEvent codes.
 */
package com.brabelia.metamodels.db.model.processing.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.common.comm.api.Message;
import com.brabelia.common.queue.WorkerPool;
import com.brabelia.core.id.UUID;
import com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource;
import com.brabelia.metamodels.db.model.component.PropertyConfigSourceImpl;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequestImpl;
import com.brabelia.metamodels.db.model.component.request.StatusListener;
import com.brabelia.metamodels.db.model.exception.ProcessingException;
import com.brabelia.metamodels.db.model.pool.ConnectionPool;
import com.brabelia.metamodels.db.model.pool.ConnectionPoolImpl;
import com.brabelia.metamodels.db.model.processing.ModelProcessorFactory;
import com.brabelia.metamodels.db.model.processing.helper.JDBCIDHelper;
import com.brabelia.metamodels.db.model.processing.status.StateChangeEvent;
import com.brabelia.metamodels.db.model.service.message.BasicIndexingServiceModelActionRequest;
import com.brabelia.metamodels.db.model.statement.NonBatchingStatementTarget;
import com.brabelia.metamodels.db.model.statement.StatementProcessorFactory;
import com.brabelia.metamodels.db.model.statement.StatementTargetFactory;
import com.brabelia.metamodels.db.model.statement.StatementTargetFactoryImpl;

import java.io.BufferedInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.Status;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Adds, deletes and replaces the sample model through CommandFactory and the model and statement
 * worker pools, against an in-memory H2 repository.
 */
public class ModelShreddingTest {

    /**
     * A fixed model ID means the add, delete and replace requests in one test all address the same
     * model.
     */
    static final Object MODEL_ID = new UUID(0x6b1c6f801d2e4c3aL, 0x9a41000000000000L);
    /**
     * These are the tables a delete must leave empty.
     */
    static final String[] TABLES = {"DD_MDL", "DD_MDL_MTAMDL", "DD_INDEX", "DD_RELATIONSHIPS", "DD_RLTNL_TABLE", "DD_RLTNL_COLUMN", "DD_RLTNL_PK"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
    /**
     * The counter gives each test its own database name. DB_CLOSE_DELAY=-1 keeps an H2 in-memory
     * database alive after its last connection closes, so reusing a name would share rows between
     * tests.
     */
    private static int databases;

    private ConnectionPool pool;
    private MetabaseRepositoryShredderConfigSource config;
    private WorkerPool modelPool;
    private WorkerPool statementPool;
    private JDBCIDHelper ids;
    private Connection db;

    @Before
    public void setUp() throws Exception {
        Properties env = new Properties();
        env.setProperty("URL", "jdbc:h2:mem:shred" + (++databases) + ";DB_CLOSE_DELAY=-1"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // PropertyConfigSourceImpl reads these values. The two pools below take their size and
        // keep-alive from config rather than from the properties directly.
        env.setProperty("StatementWorkerKeepAlive", "2000"); //$NON-NLS-1$ //$NON-NLS-2$
        env.setProperty("ModelWorkerKeepAlive", "2000"); //$NON-NLS-1$ //$NON-NLS-2$
        env.setProperty("ModelWorkerPoolSize", "2"); //$NON-NLS-1$ //$NON-NLS-2$
        pool = new ConnectionPoolImpl(env);
        // This connection stays open for setup, all assertion queries and teardown.
        db = pool.getConnection("test"); //$NON-NLS-1$
        // H2's RUNSCRIPT loads the repository DDL from the classpath into the new database.
        db.createStatement().execute("RUNSCRIPT FROM 'classpath:/runtime/RepositoryTables.ddl'"); //$NON-NLS-1$
        config = new PropertyConfigSourceImpl(env);
        // Statement processors draw connections from the same pool as the test's own connection,
        // so rows they write are visible to the queries here.
        statementPool = new WorkerPool("Statements", new StatementProcessorFactory(pool), config.getStatementWorkerPoolMaxSize(), config.getStatementWorkerPoolKeepAlive()); //$NON-NLS-1$
        modelPool = new WorkerPool("Models", new ModelProcessorFactory(), config.getModelWorkerPoolMaxSize(), config.getModelWorkerPoolKeepAlive()); //$NON-NLS-1$
        ids = new JDBCIDHelper(pool);
    }

    @After
    public void tearDown() throws Exception {
        modelPool.shutdown();
        statementPool.shutdown();
        // The database outlives the connection because of DB_CLOSE_DELAY=-1, so its objects are
        // dropped explicitly before closing.
        db.createStatement().execute("DROP ALL OBJECTS"); //$NON-NLS-1$
        db.close();
    }

    @Test
    public void testAddWithBatchingTarget() throws Exception {
        // The batching target is only exercised if the pool reports batch-capable connections.
        assertTrue(pool.areConnectionsBatchCapable());
        // The batching target uses the configured batch size and sends batches to the statement
        // pool.
        CommandFactory commands = new CommandFactory(pool, config, ids, new StatementTargetFactoryImpl(statementPool, config.getStatementBatchingSize(), pool));
        List states = new ArrayList();
        run(commands, request(0, "Customers.xmi", states)); //$NON-NLS-1$
        assertSampleModel();
        // Both state codes 3 and 4 must have been reported during the add. 4 is also the last
        // state a delete reports below.
        assertTrue(states.toString(), states.contains(new Integer(3)) && states.contains(new Integer(4)));
    }

    @Test
    public void testAddWithNonBatchingTarget() throws Exception {
        // A null states list means no listener is attached.
        run(nonBatching(), request(0, "Customers.xmi", null)); //$NON-NLS-1$
        assertSampleModel();
    }

    @Test
    public void testDeleteRemovesEveryRow() throws Exception {
        CommandFactory commands = nonBatching();
        // The model is added first so the delete has rows to remove. A delete request carries no
        // model stream.
        run(commands, request(0, "Customers.xmi", null)); //$NON-NLS-1$
        List states = new ArrayList();
        run(commands, request(1, null, states));
        for (int i = 0; i < TABLES.length; i++) {
            // The table name is the assertion message, so a failure names the table still holding
            // rows.
            assertEquals(TABLES[i], 0, count(TABLES[i]));
        }
        assertEquals(new Integer(4), states.get(states.size() - 1));
    }

    @Test
    public void testReplaceLeavesOnlyTheNewRows() throws Exception {
        // This passes an explicit batch size of 3 where the other batching test takes the
        // configured size.
        CommandFactory commands = new CommandFactory(pool, config, ids, new StatementTargetFactoryImpl(statementPool, 3, pool));
        run(commands, request(0, "Customers.xmi", null)); //$NON-NLS-1$
        // The replace reads CustomersV2.xmi but keeps the same model ID, name and path as the add.
        run(commands, request(2, "CustomersV2.xmi", null)); //$NON-NLS-1$
        // ORDERS and its TOTAL column are gone and PURCHASES is present. DD_INDEX falls from 8 to
        // 7 rows and DD_RELATIONSHIPS from 7 to 6, so old rows are removed, not just added to.
        assertEquals("CUSTOMER,PURCHASES", names("DD_RLTNL_TABLE")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("CUSTOMER_ID,ID,NAME,ORDER_ID", names("DD_RLTNL_COLUMN")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(1, count("DD_MDL")); //$NON-NLS-1$
        assertEquals(7, count("DD_INDEX")); //$NON-NLS-1$
        assertEquals(6, count("DD_RELATIONSHIPS")); //$NON-NLS-1$
        assertEquals("1", value("SELECT SUPPORTS_UPDATE FROM DD_RLTNL_TABLE WHERE NME = 'PURCHASES'")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    public void testMalformedModelFailsTheRequest() throws Exception {
        List states = new ArrayList();
        MetabaseRepositoryShredderComponentRequest request = request(0, "Malformed.xmi", states); //$NON-NLS-1$
        try {
            // execute() runs on this thread instead of the model pool, so the ProcessingException
            // reaches this catch.
            nonBatching().createCommand(request).execute();
            fail();
        } catch (ProcessingException e) {
            // the error state; statements queued before the failure may still complete after it
            assertTrue(states.toString(), states.contains(new Integer(5)));
        }
    }

    /**
     * The anonymous factory ignores the username and gives each caller a new non-batching target
     * on the shared statement pool.
     */
    private CommandFactory nonBatching() {
        StatementTargetFactory targets = new StatementTargetFactory() {
            public com.brabelia.metamodels.db.model.statement.StatementTarget getStatementTarget(String username) {
                return new NonBatchingStatementTarget(statementPool);
            }
        };
        return new CommandFactory(pool, config, ids, targets);
    }

    /**
     * Checks rows produced from Customers.xmi. Several columns are joined with || into one string,
     * so one query checks them together.
     */
    private void assertSampleModel() throws Exception {
        assertEquals("CUSTOMER,ORDERS", names("DD_RLTNL_TABLE")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("CUSTOMER_ID,ID,NAME,ORDER_ID,TOTAL", names("DD_RLTNL_COLUMN")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("PK_CUSTOMER", names("DD_RLTNL_PK")); //$NON-NLS-1$ //$NON-NLS-2$
        // enum literals and their defaults become codes, booleans 1/0, an href element the text
        assertEquals("0|0|1|http://www.w3.org/2001/XMLSchema#int|10", value("SELECT NULLABLE || '|' || SEARCHABILITY || '|' || SELECTABLE || '|' || DATATYPE || '|' || LNGTH FROM DD_RLTNL_COLUMN WHERE NME = 'ID'")); //$NON-NLS-1$ //$NON-NLS-2$
        // For NAME, NULLABLE is 1 and SEARCHABILITY is the code 2, and the native type is stored
        // as written.
        assertEquals("1|2|VARCHAR2", value("SELECT NULLABLE || '|' || SEARCHABILITY || '|' || NATIVE_TYPE FROM DD_RLTNL_COLUMN WHERE NME = 'NAME'")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("0", value("SELECT SELECTABLE FROM DD_RLTNL_COLUMN WHERE NME = 'CUSTOMER_ID'")); //$NON-NLS-1$ //$NON-NLS-2$
        // CUSTOMER stores its source name CUST and cardinality 1200, and supports update as 1.
        // ORDERS has it as 0.
        assertEquals("1|CUST|1200", value("SELECT SUPPORTS_UPDATE || '|' || NME_IN_SRC || '|' || CARDINALITY FROM DD_RLTNL_TABLE WHERE NME = 'CUSTOMER'")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("0", value("SELECT SUPPORTS_UPDATE FROM DD_RLTNL_TABLE WHERE NME = 'ORDERS'")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(1, count("DD_MDL")); //$NON-NLS-1$
        // The name and path come from the request, not from the file that was read.
        assertEquals("Customers.xmi|/Project/Customers.xmi", value("SELECT MDL_NME || '|' || MDL_PATH FROM DD_MDL")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("http://www.brabelia.com/metamodels/Relational", value("SELECT MTAMDL_URI FROM DD_MDL_MTAMDL")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(8, count("DD_INDEX")); //$NON-NLS-1$
        // containment (3 + 3) and the primary key's column
        assertEquals(7, count("DD_RELATIONSHIPS")); //$NON-NLS-1$
        // UUIDs are stored as two columns, so the join matches both halves. The relationship's
        // source is the primary key and its target is the ID column.
        assertEquals("ID", value("SELECT C.NME FROM DD_RELATIONSHIPS R, DD_RLTNL_PK P, DD_RLTNL_COLUMN C WHERE R.SRC_UUID1 = P.UUID1 AND R.SRC_UUID2 = P.UUID2 AND R.TGT_UUID1 = C.UUID1 AND R.TGT_UUID2 = C.UUID2")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Model files are read from /shredding/ on the classpath, and a null model name gives a null
     * stream, as a delete needs. Only StateChangeEvent codes are recorded. The statement callbacks
     * are left empty.
     */
    private MetabaseRepositoryShredderComponentRequest request(int action, String model, final List states) {
        BufferedInputStream stream = model == null ? null : new BufferedInputStream(getClass().getResourceAsStream("/shredding/" + model)); //$NON-NLS-1$
        MetabaseRepositoryShredderComponentRequestImpl request = new MetabaseRepositoryShredderComponentRequestImpl(
            new BasicIndexingServiceModelActionRequest((UUID)MODEL_ID, stream, action, "Customers.xmi", "admin", "/Project/Customers.xmi")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        if (states != null) {
            request.addStatusListener(new StatusListener() {
                public void requestProcessingEvent(Status newStatus, Message transaction) {
                    if (newStatus instanceof StateChangeEvent) {
                        states.add(new Integer(newStatus.getCode()));
                    }
                }
                public void statementAdded(Message transaction) {
                }
                public void statementProcessed(Message transaction) {
                }
            });
        }
        return request;
    }

    /**
     * Queues the command, then polls every 20 ms for up to 20 s. Both pools are checked because
     * statements queued by the model work may still be running after the model pool goes idle. The
     * final assertion fails the test if the time ran out.
     */
    private void run(CommandFactory commands, MetabaseRepositoryShredderComponentRequest request) throws Exception {
        modelPool.addWork(commands.createCommand(request));
        long end = System.currentTimeMillis() + 20000;
        while ((modelPool.hasWork() || statementPool.hasWork()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(!modelPool.hasWork() && !statementPool.hasWork());
    }

    /**
     * The count comes back as a string from value and is parsed here, for example "8" becomes 8.
     */
    private int count(String table) throws Exception {
        return Integer.parseInt(value("SELECT COUNT(*) FROM " + table)); //$NON-NLS-1$
    }

    /**
     * Joins the NME values sorted and comma-separated, for example "CUSTOMER,ORDERS", so a set of
     * names compares as one string.
     */
    private String names(String table) throws Exception {
        return value("SELECT LISTAGG(NME, ',') WITHIN GROUP (ORDER BY NME) FROM " + table); //$NON-NLS-1$
    }

    /**
     * Reads column 1 of the first row as a string, so numeric results come back as text. Closing
     * the statement also closes its result set under JDBC.
     */
    private String value(String sql) throws Exception {
        Statement statement = db.createStatement();
        ResultSet set = statement.executeQuery(sql);
        set.next();
        String result = set.getString(1);
        statement.close();
        return result;
    }
}
