package com.brabelia.installer.transformation.etl.jdbc.api;

import com.brabelia.installer.transformation.util.TransformUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * The connection to a transformation's target database, opened on first use with auto-commit
 * off, so each task commits or rolls back its own work.
 */
public class Connector {

    private final Properties jdbcProps;
    private Connection connection;

    /**
     * @param jdbcProps the driver, URL, user and password, as TransformUtil maps them
     */
    public Connector(Properties jdbcProps) {
        this.jdbcProps = jdbcProps;
    }

    public Connection getConnection() throws Exception {
        if (connection == null) {
            String driver = jdbcProps.getProperty(TransformUtil.JDBC_DRIVER);
            // A missing or empty driver skips loading, so DriverManager must already know a
            // matching driver.
            if (driver != null && driver.length() > 0) {
                Class.forName(driver);
            }
            Properties info = new Properties();
            // A missing user or password is sent as an empty string.
            info.setProperty("user", jdbcProps.getProperty(TransformUtil.JDBC_USER, "")); //$NON-NLS-1$ //$NON-NLS-2$
            info.setProperty("password", jdbcProps.getProperty(TransformUtil.JDBC_PASSWORD, "")); //$NON-NLS-1$ //$NON-NLS-2$
            // A missing URL property passes null, and the connection fails.
            connection = DriverManager.getConnection(jdbcProps.getProperty(TransformUtil.JDBC_URL), info);
            connection.setAutoCommit(false);
        }
        return connection;
    }

    /**
     * Calls after the first do nothing. The next getConnection opens a new connection.
     */
    public void close() throws SQLException {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }
}
