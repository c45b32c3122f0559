/*
 * Drives QBSOAPConnection end to end against a SOAP query service started on the local machine and
 * backed by an in-memory H2 database. Each test starts a fresh service and logs in through one
 * connection model, and the resolved version is written back into that model. The tests cover
 * version lookup at login, queries, updates, fault reporting, catalog browsing, cancelling and
 * closing. Server faults reach the caller as SqlQueryWebServiceFault, while a second cancel fails
 * with SQLException.
 */
package com.brabelia.qbweb.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.qbweb.axis.client.SqlQueryWebServiceFault;
import com.brabelia.qbweb.module.MMConnectionModel;
import com.brabelia.stubs.soap.SqlQueryWebServiceStandIn;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** QBSOAPConnection against the SOAP service stand-in on 127.0.0.1. */
public class QBSOAPConnectionTest {
    private SqlQueryWebServiceStandIn service;
    private QBSOAPConnection connection;
    private MMConnectionModel model;
    /**
     * A named in-memory database, so the test can open its own JDBC connection to the same data
     * the service uses. DATABASE_TO_UPPER=FALSE keeps identifier case and
     * CASE_INSENSITIVE_IDENTIFIERS=TRUE lets names match in any case.
     */
    private static final String DB_URL = "jdbc:h2:mem:qbsoaptest;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE"; //$NON-NLS-1$

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the service choose a free port, which connect reads back through getPort.
        service = new SqlQueryWebServiceStandIn(0, DB_URL, "tester", "secret"); //$NON-NLS-1$ //$NON-NLS-2$
        model = new MMConnectionModel();
        model.setSystem("mm://127.0.0.1:31000"); //$NON-NLS-1$
        model.setDbName("PartsVDB"); //$NON-NLS-1$
        model.setUserid("tester"); //$NON-NLS-1$
        model.setPassword("secret"); //$NON-NLS-1$
        connection = connect();
    }

    private QBSOAPConnection connect() throws Exception {
        QBSOAPConnection c = new QBSOAPConnection();
        c.setServerScheme("http"); //$NON-NLS-1$
        c.setServerPort(service.getPort());
        // Logs in using the model, and writes the resolved VDB version back into it when none was
        // given.
        c.getConnection(model);
        return c;
    }

    @After
    public void tearDown() throws Exception {
        service.stop();
    }

    @Test
    public void logsInWithAndWithoutVersion() throws Exception {
        // Login without a version picks the highest version of PartsVDB.
        assertEquals("2", model.getDbVersion()); // looked up: the highest //$NON-NLS-1$
        java.sql.Connection db = DriverManager.getConnection(DB_URL, "tester", "secret"); //$NON-NLS-1$ //$NON-NLS-2$
        // Adds another VDB with a higher version. Login still resolves 2, so the lookup only
        // considers versions of the VDB being logged into.
        db.createStatement().execute("INSERT INTO System.AllVirtualDatabases VALUES ('OtherVDB', '5')"); //$NON-NLS-1$
        db.close();
        model.setDbVersion(null);
        connect().closeConnection();
        assertEquals("2", model.getDbVersion()); // the login's VDB only //$NON-NLS-1$
        model.setDbVersion("1"); //$NON-NLS-1$
        connect().closeConnection();
        // A version PartsVDB does not have makes login fail, and the fault message names the VDB.
        model.setDbVersion("9"); //$NON-NLS-1$
        try {
            connect();
            fail();
        } catch (SqlQueryWebServiceFault expected) {
            assertTrue(expected.getMessage().contains("PartsVDB")); //$NON-NLS-1$
        }
        model.setDbVersion(null);
        // With the version cleared again, only the bad password can cause this fault.
        model.setPassword("wrong"); //$NON-NLS-1$
        try {
            connect();
            fail();
        } catch (SqlQueryWebServiceFault expected) {
        }
    }

    @Test
    public void runsQueriesUpdatesAndReportsFaults() throws Exception {
        connection.execute("SELECT PartId, Added FROM PartsModel.Parts ORDER BY PartId", 30, 7, false, null); //$NON-NLS-1$
        ResultSet rs = connection.getResultSet();
        int rows = 0;
        while (rs.next()) {
            assertEquals(++rows, rs.getInt("PartId")); //$NON-NLS-1$
            // Each part's Added value is one day later than the one before: the nth row expects
            // the base timestamp plus n × 86400000 ms.
            assertEquals(Timestamp.valueOf("2024-01-01 08:00:00").getTime() + rows * 86400000L, ((Timestamp)rs.getObject(2)).getTime()); //$NON-NLS-1$
        }
        assertEquals(30, rows);
        // A query reports -1 as its update count, following the JDBC convention that no count
        // applies.
        assertEquals(-1, connection.getUpdateCount());

        connection.execute("UPDATE PartsModel.Parts SET Weight = 0 WHERE PartId <= 4", 30, 7, false, null); //$NON-NLS-1$
        // The update touches PartIds 1 to 4. It reports that count and leaves an empty result set
        // rather than none.
        assertEquals(4, connection.getUpdateCount());
        assertFalse(connection.getResultSet().next());

        try {
            connection.execute("SELECT x FROM PartsModel.Nowhere", 30, 7, false, null); //$NON-NLS-1$
            fail();
        } catch (SqlQueryWebServiceFault expected) {
            // The fault message includes the name of the missing table.
            assertTrue(expected.getMessage().contains("Nowhere")); //$NON-NLS-1$
        }
    }

    @Test
    public void browsesCatalogCancelsAndCloses() throws Exception {
        assertEquals("Parts Suppliers", column(connection.getGroups(), "Name")); // no XmlMappingClass //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("PartsModel PartsView", column(connection.getModels(), "Name")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("PartId PartName Weight Added SupplierId SupplierName", column(connection.getElements(), "Name")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("PartsModel.PartsHeavierThan", column(connection.getProcedures(), "FullName")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("MinWeight", column(connection.getProcedureParams(), "Name")); // no ResultSet //$NON-NLS-1$ //$NON-NLS-2$

        connection.execute("SELECT * FROM PartsModel.Suppliers", 30, 7, false, null); //$NON-NLS-1$
        connection.cancelCurrentQuery();
        try {
            connection.cancelCurrentQuery();
            fail();
        } catch (SQLException expected) {
            // nothing left to terminate
        }
        // After close, even a trivial query fails with a service fault.
        connection.closeConnection();
        try {
            connection.execute("SELECT 1", 30, 7, false, null); //$NON-NLS-1$
            fail();
        } catch (SqlQueryWebServiceFault expected) {
        }
    }

    /**
     * Joins one column's values with single spaces, with no space before the first. An empty
     * result set gives an empty string.
     */
    private static String column(ResultSet rs, String name) throws SQLException {
        StringBuffer values = new StringBuffer();
        while (rs.next()) {
            values.append(values.length() == 0 ? "" : " ").append(rs.getString(name)); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return values.toString();
    }
}
