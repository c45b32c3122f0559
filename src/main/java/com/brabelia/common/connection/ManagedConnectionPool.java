package com.brabelia.common.connection;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;
import java.util.concurrent.Semaphore;

/**
 * Hands out read transactions: instances of the {@link ManagedConnection} class its Factory
 * property names, built with the connection environment. At most MaximumConcurrentUsers of them
 * are open at once (unlimited when not set); a caller waits for one to be closed.
 */
public class ManagedConnectionPool {

    public static final String FACTORY = "com.brabelia.common.connection.ManagedConnectionPool.Factory"; //$NON-NLS-1$
    public static final String MAXIMUM_CONCURRENT_USERS = "com.brabelia.common.connection.ManagedConnectionPool.MaximumConcurrentUsers"; //$NON-NLS-1$

    private final Constructor factory;
    private final Properties connectionEnvironment;
    private final Semaphore users;

    public ManagedConnectionPool(Properties poolEnvironment, Properties connectionEnvironment) throws ManagedConnectionException {
        // With no Factory property, Class.forName(null) throws NullPointerException, unwrapped.
        String className = poolEnvironment.getProperty(FACTORY);
        try {
            Class c = Class.forName(className);
            // The class needs a public (Properties) constructor; it receives the connection
            // environment.
            this.factory = c.getConstructor(new Class[] {Properties.class});
        } catch (ClassNotFoundException e) {
            throw new ManagedConnectionException(e, "Connection factory class not found: " + className); //$NON-NLS-1$
        } catch (NoSuchMethodException e) {
            throw new ManagedConnectionException(e, className + " has no constructor taking Properties"); //$NON-NLS-1$
        }
        this.connectionEnvironment = connectionEnvironment;
        String max = poolEnvironment.getProperty(MAXIMUM_CONCURRENT_USERS);
        // Fair, so waiters are served in arrival order. E.g. 5 allows five open connections; the
        // sixth caller waits for a close.
        this.users = (max == null || max.trim().length() == 0) ? null : new Semaphore(Integer.parseInt(max.trim()), true);
    }

    /**
     * @return a new open connection; the caller closes it
     */
    public Object getReadTransaction() throws ManagedConnectionException {
        if (users != null) {
            try {
                // The permit goes back on close or on a failed open.
                users.acquire();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; no permit was taken, so none is released.
                Thread.currentThread().interrupt();
                throw new ManagedConnectionException(e, "Interrupted while waiting for a connection"); //$NON-NLS-1$
            }
        }
        try {
            ManagedConnection connection = (ManagedConnection)factory.newInstance(new Object[] {connectionEnvironment});
            connection.setPool(this);
            return connection;
        } catch (Throwable e) {
            // Returns the permit taken above, since no connection will close it.
            release();
            // Constructor exceptions arrive wrapped in InvocationTargetException; unwrapped so the
            // caller sees the real cause.
            Throwable cause = (e instanceof InvocationTargetException) ? e.getCause() : e;
            if (cause instanceof ManagedConnectionException) {
                throw (ManagedConnectionException)cause;
            }
            throw new ManagedConnectionException(cause, "Could not open a connection: " + cause.getMessage()); //$NON-NLS-1$
        }
    }

    void release() {
        if (users != null) {
            users.release();
        }
    }
}
