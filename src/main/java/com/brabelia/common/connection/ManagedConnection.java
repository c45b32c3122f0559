package com.brabelia.common.connection;

import java.util.Properties;

/**
 * A connection handed out by a {@link ManagedConnectionPool}: built from the connection
 * environment (the keys below), and returned to the pool by {@link #close()}.
 */
public abstract class ManagedConnection {

    public static final String DRIVER = "com.brabelia.common.connection.ManagedConnection.Driver"; //$NON-NLS-1$
    public static final String PROTOCOL = "com.brabelia.common.connection.ManagedConnection.Protocol"; //$NON-NLS-1$
    public static final String DATABASE = "com.brabelia.common.connection.ManagedConnection.Database"; //$NON-NLS-1$
    public static final String USER = "com.brabelia.common.connection.ManagedConnection.User"; //$NON-NLS-1$
    public static final String PASSWORD = "com.brabelia.common.connection.ManagedConnection.Password"; //$NON-NLS-1$

    private final Properties environment;
    private ManagedConnectionPool pool;

    protected ManagedConnection(Properties environment) {
        this.environment = environment;
    }

    public Properties getEnvironment() {
        return environment;
    }

    /**
     * Package-private: only the pool sets it, when handing the connection out.
     */
    void setPool(ManagedConnectionPool pool) {
        this.pool = pool;
    }

    /**
     * Returns this connection's place to its pool; subclasses release their resources first.
     * Closing twice releases once.
     */
    public void close() throws Exception {
        // Cleared before release so a second close releases nothing; a connection never handed out
        // by a pool releases nothing.
        ManagedConnectionPool p = pool;
        pool = null;
        if (p != null) {
            p.release();
        }
    }
}
