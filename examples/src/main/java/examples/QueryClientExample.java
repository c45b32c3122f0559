/*
 * Drives the query client against a running SOAP query service. It logs in twice, once leaving the
 * database version to be looked up and once with version 1 set on the same connection model. It
 * then toggles SHOWPLAN on a query and runs a select read in batches, an update, the metadata
 * queries, a failing query and a cancel, then closes the connection. Last, a local QueryHistory is
 * built to show how the next query name is derived.
 */
package examples;

import com.brabelia.qbweb.api.QueryHistory;
import com.brabelia.qbweb.api.QueryModel;
import com.brabelia.qbweb.axis.client.SqlQueryWebServiceFault;
import com.brabelia.qbweb.connection.QBSOAPConnection;
import com.brabelia.qbweb.module.MMConnectionModel;
import com.brabelia.qbweb.util.QueryUtil;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * The query client (com.brabelia.qbweb) against the SQL query web service stand-in, which must be
 * running (com.brabelia.stubs.soap.SqlQueryWebServiceStandIn). Settings (system properties):
 * qbweb.soap.port, qbweb.soap.user, qbweb.soap.password, as given to the stand-in.
 */
public class QueryClientExample {

    public static void main(String[] args) throws Exception {
        QBSOAPConnection connection = new QBSOAPConnection();
        connection.setServerScheme("http"); //$NON-NLS-1$
        // Integer.getInteger gives the value of the system property, or 8080 when it is unset or
        // not a number.
        connection.setServerPort(Integer.getInteger("qbweb.soap.port", 8080).intValue()); //$NON-NLS-1$
        MMConnectionModel model = new MMConnectionModel();
        model.setSystem("mm://127.0.0.1:31000"); //$NON-NLS-1$
        model.setDbName("PartsVDB"); //$NON-NLS-1$
        model.setUserid(System.getProperty("qbweb.soap.user", "admin")); //$NON-NLS-1$ //$NON-NLS-2$
        model.setPassword(System.getProperty("qbweb.soap.password", "admin")); //$NON-NLS-1$ //$NON-NLS-2$

        // log in without a version (looked up), then again with the version given
        connection.getConnection(model);
        System.out.println("Logged in to PartsVDB, version looked up: " + model.getDbVersion()); //$NON-NLS-1$
        // The first connection is closed before a second QBSOAPConnection logs in with version 1.
        // That second connection reuses the first one's port through getServerPort.
        connection.closeConnection();
        model.setDbVersion("1"); //$NON-NLS-1$
        QBSOAPConnection versioned = new QBSOAPConnection();
        versioned.setServerScheme("http"); //$NON-NLS-1$
        versioned.setServerPort(connection.getServerPort());
        versioned.getConnection(model);
        System.out.println("Logged in to PartsVDB version 1"); //$NON-NLS-1$
        // From here on every call goes through the versioned connection.
        connection = versioned;

        // The option is added and then removed again, so both forms are printed and the query
        // executed is the one returned by the removal.
        String sql = QueryUtil.addOrRemoveOptionShowplan("SELECT PartId, PartName, Added FROM PartsModel.Parts ORDER BY PartId", true); //$NON-NLS-1$
        System.out.println("With SHOWPLAN: " + sql); //$NON-NLS-1$
        sql = QueryUtil.addOrRemoveOptionShowplan(sql, false);
        System.out.println("Without SHOWPLAN: " + sql); //$NON-NLS-1$
        // The closing message reports the rows as read in batches of 8, the value passed here.
        connection.execute(sql, 30, 8, false, null);
        int rows = 0;
        ResultSet rs = connection.getResultSet();
        while (rs.next()) {
            rows++;
            // Only the first three rows and every tenth are printed: with 25 rows that is rows 1,
            // 2, 3, 10 and 20, while all 25 are counted.
            if (rows <= 3 || rows % 10 == 0) {
                // The third column is cast to Timestamp, so a value of another type there throws
                // ClassCastException.
                System.out.println("  " + rs.getInt(1) + " " + rs.getString(2) + " " //$NON-NLS-1$ //$NON-NLS-2$
                                   + QueryUtil.formatForDisplay(Types.TIMESTAMP, (Timestamp)rs.getObject(3)));
            }
        }
        System.out.println(rows + " rows read in batches of 8"); //$NON-NLS-1$

        // An update goes through the same execute call, and its result is read with getUpdateCount
        // rather than a result set.
        connection.execute("UPDATE PartsModel.Parts SET Weight = Weight + 1 WHERE PartId <= 5", 30, 8, false, null); //$NON-NLS-1$
        System.out.println("Update count: " + connection.getUpdateCount()); //$NON-NLS-1$

        print("Groups", connection.getGroups()); //$NON-NLS-1$
        print("Models", connection.getModels()); //$NON-NLS-1$
        print("Elements", connection.getElements()); //$NON-NLS-1$
        print("Procedures", connection.getProcedures()); //$NON-NLS-1$
        print("Procedure parameters", connection.getProcedureParams()); //$NON-NLS-1$

        try {
            // The table does not exist. Only SqlQueryWebServiceFault is caught, so any other
            // exception still ends main.
            connection.execute("SELECT Nothing FROM PartsModel.Nowhere", 30, 8, false, null); //$NON-NLS-1$
        } catch (SqlQueryWebServiceFault fault) {
            System.out.println("Fault reported: " + fault.getMessage()); //$NON-NLS-1$
        }

        connection.execute("SELECT * FROM PartsModel.Suppliers", 30, 8, false, null); //$NON-NLS-1$
        // The query is cancelled right after it is sent. The second cancel is expected to throw
        // SQLException, and the message is printed only when it does.
        connection.cancelCurrentQuery();
        try {
            connection.cancelCurrentQuery();
        } catch (SQLException e) {
            System.out.println("Cancelled; a second cancel finds no request to end"); //$NON-NLS-1$
        }
        connection.closeConnection();
        System.out.println("Connection closed"); //$NON-NLS-1$

        QueryHistory history = new QueryHistory();
        // The two keys differ in case, SQL3 and sql7, to show how getNextQueryName treats both.
        history.getQueryMap().put("SQL3", new QueryModel("SQL3")); //$NON-NLS-1$ //$NON-NLS-2$
        history.getQueryMap().put("sql7", new QueryModel("sql7")); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("Next query name after SQL3, sql7: " + QueryUtil.getNextQueryName(history)); //$NON-NLS-1$
    }

    /**
     * Prints each remaining row as name=value pairs for all columns in column order, one line per
     * row. The result set is consumed but not closed.
     */
    private static void print(String title, ResultSet rs) throws SQLException {
        System.out.println(title + ":"); //$NON-NLS-1$
        ResultSetMetaData md = rs.getMetaData();
        while (rs.next()) {
            StringBuffer line = new StringBuffer(" "); //$NON-NLS-1$
            for (int i = 1; i <= md.getColumnCount(); i++) {
                line.append(' ').append(md.getColumnName(i)).append('=').append(rs.getObject(i));
            }
            System.out.println(line);
        }
    }
}
