package com.brabelia.common.config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens JDBC connections from the connection properties of a service or connector binding:
 * Driver (class to load, optional), URL, User and Password.
 */
public class JDBCConnectionPoolHelper {

    public static final String DRIVER = "Driver"; //$NON-NLS-1$
    public static final String URL = "URL"; //$NON-NLS-1$
    public static final String USER = "User"; //$NON-NLS-1$
    public static final String PASSWORD = "Password"; //$NON-NLS-1$

    /**
     * @param userName the user the connection is drawn for; the database login comes from env
     */
    public static Connection getConnection(Properties env, String userName) throws SQLException, ClassNotFoundException {
        String driver = env.getProperty(DRIVER);
        // An empty Driver counts as absent, relying on drivers already registered with
        // DriverManager.
        if (driver != null && driver.length() > 0) {
            Class.forName(driver);
        }
        String url = env.getProperty(URL);
        // Checked here so a missing URL names the user in the error.
        if (url == null) {
            throw new SQLException("No " + URL + " property to connect for user " + userName); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // A missing User or Password becomes an empty string, not null.
        return DriverManager.getConnection(url, env.getProperty(USER, ""), env.getProperty(PASSWORD, "")); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
