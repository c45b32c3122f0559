/*
 * Exercises JDBCIDHelper directly on the repository DDL in one named in-memory H2 database. It
 * checks that transaction IDs grow, that metaclass type and feature IDs stay stable across call
 * forms and helper instances, and how queue entries move between the unclaimed, requeue and DTC
 * lists. Each test starts from a freshly run script, and teardown drops all objects.
 */
package com.brabelia.metamodels.db.model.processing.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelia.metamodels.db.model.component.ShredderRequestKey;
import com.brabelia.metamodels.db.model.pool.ConnectionPoolImpl;

import java.sql.Connection;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Transaction and metaclass IDs, and the shredding queue, on the repository tables.
 */
public class JDBCIDHelperTest {

    private Connection db;
    private JDBCIDHelper ids;

    @Before
    public void setUp() throws Exception {
        // envOf always names the same database, so a second pool built from it in testIDs sees the
        // rows this helper writes.
        ConnectionPoolImpl pool = new ConnectionPoolImpl(envOf());
        db = pool.getConnection("test"); //$NON-NLS-1$
        db.createStatement().execute("RUNSCRIPT FROM 'classpath:/runtime/RepositoryTables.ddl'"); //$NON-NLS-1$
        ids = new JDBCIDHelper(pool);
    }

    @After
    public void tearDown() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the named database alive, so dropping all objects is what stops
        // rows carrying over between tests.
        db.createStatement().execute("DROP ALL OBJECTS"); //$NON-NLS-1$
        db.close();
    }

    @Test
    public void testIDs() throws Exception {
        // Each call returns a larger ID than the one before.
        long first = ids.getTransactionID();
        assertTrue(ids.getTransactionID() > first);
        long table = ids.getMetaClassTypeID("http://x/M/Table", "T"); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(table, ids.getMetaClassTypeID("http://x/M", "Table", "x.Table")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        long name = ids.getMetaClassFeatureID("http://x/M/Table", "name"); //$NON-NLS-1$ //$NON-NLS-2$
        assertTrue(name != table);
        // A new helper on a new pool gets the same feature ID, which can only come from the shared
        // database.
        assertEquals(name, new JDBCIDHelper(new ConnectionPoolImpl(envOf())).getMetaClassFeatureID("http://x/M/Table", "name")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    public void testUnclaimedRequestIsClaimedOnRequeue() throws Exception {
        // The transaction is created with ID 77, and the new entry is expected to appear as
        // unclaimed in the MMR list.
        ids.createTransaction("MetaDataShredding", null, 77, 3); //$NON-NLS-1$
        List unclaimed = ids.getKeysToMMRQueue("MetaDataShredding"); //$NON-NLS-1$
        assertEquals(1, unclaimed.size());
        // Requeueing claims the entry: the returned key keeps transaction 77, and the entry moves
        // from the MMR list to the requeue list.
        ShredderRequestKey key = ids.addModelToReQueue("MetaDataShredding", (ShredderRequestKey)unclaimed.get(0)); //$NON-NLS-1$
        assertEquals(77, key.getTransactionID());
        assertEquals(0, ids.getKeysToMMRQueue("MetaDataShredding").size()); //$NON-NLS-1$
        assertEquals(1, ids.getKeysToRequeue("MetaDataShredding").size()); //$NON-NLS-1$
    }

    @Test
    public void testModelWithoutObjectsIsQueuedForDTC() throws Exception {
        // Two models, transactions 8 and 9, but only 9 gets a DD_INDEX row. So the DTC list holds
        // only model 8, the one without indexed objects.
        db.createStatement().execute("INSERT INTO DD_MDL (TXN_ID, MDL_UUID1, MDL_UUID2, MDL_NME, MDL_VRSN) VALUES (8, 1, 2, 'E.xmi', '1')"); //$NON-NLS-1$
        db.createStatement().execute("INSERT INTO DD_MDL (TXN_ID, MDL_UUID1, MDL_UUID2, MDL_NME, MDL_VRSN) VALUES (9, 3, 4, 'F.xmi', '1')"); //$NON-NLS-1$
        db.createStatement().execute("INSERT INTO DD_INDEX (TXN_ID, DETAIL_TBLE_NME) VALUES (9, 'DD_RLTNL_TABLE')"); //$NON-NLS-1$
        List keys = ids.getKeysToDTCQueue("MetaDataShredding"); //$NON-NLS-1$
        assertEquals(1, keys.size());
        assertEquals(8, ((ShredderRequestKey)keys.get(0)).getTransactionID());
    }

    private static Properties envOf() {
        Properties env = new Properties();
        env.setProperty("URL", "jdbc:h2:mem:idhelper;DB_CLOSE_DELAY=-1"); //$NON-NLS-1$ //$NON-NLS-2$
        return env;
    }
}
