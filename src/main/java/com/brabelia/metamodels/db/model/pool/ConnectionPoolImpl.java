/*
 * Implements ConnectionPool by handing the Properties given at construction to
 * JDBCConnectionPoolHelper on every request. Returning a connection closes it rather than keeping
 * it for reuse. The batch-capability probe borrows a connection under an internal user name,
 * checks the platform and then the driver metadata, and hands the connection back in a finally
 * block.
 */
package com.brabelia.metamodels.db.model.pool;

import com.brabelia.common.config.JDBCConnectionPoolHelper;
import com.brabelia.common.jdbc.JDBCPlatform;
import com.brabelia.common.jdbc.JDBCPlatformFactory;
import com.brabelia.core.util.ArgCheck;
import com.brabelia.metamodels.db.model.DBModelPlugin;
import com.brabelia.metamodels.db.model.exception.ResourceException;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;

public class ConnectionPoolImpl implements ConnectionPool {

    /**
     * Kept for the life of the pool and passed unchanged to every getConnection call.
     */
    final Properties env;
    /**
     * Only the batch probe uses this user name, so the probe never needs a caller-supplied user.
     */
    private static final String INTERNAL_USER_NAME = "MetadataInternalUser"; //$NON-NLS-1$

    public ConnectionPoolImpl(Properties env) {
        this.env = env;
    }

    public Connection getConnection(String userName) throws ResourceException {
        // A null user name fails the argument check before any connection is attempted.
        ArgCheck.isNotNull(userName);
        try {
            return JDBCConnectionPoolHelper.getConnection(this.env, userName);
        } catch (Exception e) {
            throw new ResourceException(e, DBModelPlugin.Util.getString("ConnectionPoolImpl.Unable_to_get_a_connection_from_the_Connection_Pool._1", new String[]{})); //$NON-NLS-1$

        }
    }
    
    public void returnConnection(Connection connection) {
        try {
            // A null or already closed connection is ignored, so returning the same connection
            // twice does no harm.
            if (connection != null && !connection.isClosed()) {
                connection.close();
            }
        } catch (SQLException e) {
            // A close failure is logged as a warning and swallowed, so returnConnection never
            // throws.
            DBModelPlugin.Util.log(IStatus.WARNING, e, DBModelPlugin.Util.getString("ConnectionPoolImpl.Unable_to_close_the_connection_to_the_Design_Time_Metadata_Repository._1", new String[]{})); //$NON-NLS-1$
        }
    }
    
    public boolean areConnectionsBatchCapable() {
        boolean supportsBatch = false;
        Connection connection = null;
        try {
            connection = getConnection(INTERNAL_USER_NAME);
            JDBCPlatform platform = JDBCPlatformFactory.getPlatform(connection);
            // Derby or secure platforms report false without consulting the metadata. This early
            // return skips the logging below, but the finally block still returns the connection.
            if (platform.isDerby() || platform.isSecure()) {
                return false;
            }
            DatabaseMetaData dmd = connection.getMetaData();
            if (dmd != null) {
                supportsBatch = dmd.supportsBatchUpdates();
            }
        } catch (Throwable e) {
            DBModelPlugin.Util.log(e);
        } finally {
            if (connection != null) {
                returnConnection(connection);
            }
        }
        // Both outcomes are logged at WARNING level, so the result shows up in the log either way.
        if (!supportsBatch) {
            DBModelPlugin.Util.log(IStatus.WARNING, DBModelPlugin.Util.getString("ConnectionPoolImpl.The_JDBC_Connection_given_to_the_Indexing_service_does_not_support_statement_batching_1", new String[]{})); //$NON-NLS-1$
        } else {
            DBModelPlugin.Util.log(IStatus.WARNING, DBModelPlugin.Util.getString("ConnectionPoolImpl.The_JDBC_Connection_given_to_the_Indexing_service_was_found_to_support_statement_batching.__Batching_will_be_used_to_optimize_performance._1", new String[]{})); //$NON-NLS-1$
        }
        return supportsBatch;
    }

}
