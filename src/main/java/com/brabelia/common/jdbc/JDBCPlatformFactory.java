package com.brabelia.common.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Tells the {@link JDBCPlatform} of a connection from its metadata.
 */
public class JDBCPlatformFactory {

    public static JDBCPlatform getPlatform(Connection connection) throws SQLException {
        // Either metadata value may be null; JDBCPlatform treats null as empty.
        DatabaseMetaData dmd = connection.getMetaData();
        return new JDBCPlatform(dmd.getDatabaseProductName(), dmd.getURL());
    }
}
