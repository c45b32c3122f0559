package com.brabelia.platform.service.proxy;

import com.brabelia.platform.registry.BrabeLiaVMRegistry;
import com.brabelia.platform.service.api.exception.ServiceClosedException;
import com.brabelia.platform.service.api.exception.ServiceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Random;

/**
 * Base of the client-side proxies of a service type: hands out the live instances of its type, as
 * found in the registry at connect, by its selection policy (random or round robin), and forgets an
 * instance marked bad.
 */
public abstract class ServiceProxy {

    /**
     * Keys read by init (selection policy, retry limit). PlatformProxyHelper also sets the proxy
     * class name under PROXY_CLASS_NAME.
     */
    public static final String PROXY_CLASS_NAME = "brabelia.core.proxy.serviceProxyClassName"; //$NON-NLS-1$
    public static final String SELECTION_POLICY_NAME = "brabelia.core.proxy.serviceSelectionPolicyName"; //$NON-NLS-1$
    public static final String RETRY_LIMIT = "brabelia.core.proxy.retryLimit"; //$NON-NLS-1$

    public static final String RANDOM_SELECTION_POLICY = "RANDOM_SELECTION_POLICY"; //$NON-NLS-1$
    public static final String ROUND_ROBIN_SELECTION_POLICY = "ROUND_ROBIN_SELECTION_POLICY"; //$NON-NLS-1$
    /** Prefers instances of the local VM; all instances here are reached through one registry, so it is round robin. */
    public static final String ROUND_ROBIN_LOCAL_SELECTION_POLICY = "ROUND_ROBIN_LOCAL_SELECTION_POLICY"; //$NON-NLS-1$

    /**
     * Used when the properties give no RETRY_LIMIT.
     */
    private static final int DEFAULT_RETRY_LIMIT = 3;

    private boolean random;
    private int retryLimit = DEFAULT_RETRY_LIMIT;
    private String loggingContext;

    /** The live instances; null until connected. */
    private List instances;
    /**
     * Index of the next round-robin pick. It may run past the end of the list and is wrapped only
     * at the next pick.
     */
    private int nextIndex;
    private Object lastInstance;
    private boolean closed;
    private final Random randomGenerator = new Random();

    public abstract String getServiceType();

    protected abstract String getServiceNameForProxy();

    /**
     * Takes the selection policy (round robin unless random is named) and the retry limit.
     */
    public void init(Properties props) {
        String policy = props.getProperty(SELECTION_POLICY_NAME, ROUND_ROBIN_SELECTION_POLICY);
        // Any policy name starting with "RANDOM" means random. Every other name,
        // ROUND_ROBIN_LOCAL_SELECTION_POLICY included, means round robin.
        this.random = policy.startsWith("RANDOM"); //$NON-NLS-1$
        String limit = props.getProperty(RETRY_LIMIT);
        if (limit != null) {
            // A value that is not an integer throws NumberFormatException, and the retry limit
            // stays as it was.
            this.retryLimit = Integer.parseInt(limit);
        }
    }

    /**
     * (Re)reads the instances of this proxy's service type from the registry.
     */
    public synchronized void connect() throws ServiceException {
        setInstances(BrabeLiaVMRegistry.getServiceInstances(getServiceType()));
    }

    /**
     * Uses the given instances in place of those of the registry.
     */
    public synchronized void setInstances(Collection services) {
        // The collection is copied, so removing a bad instance never changes the caller's
        // collection. Clearing closed here reopens a closed proxy.
        this.instances = new ArrayList(services);
        this.nextIndex = 0;
        this.closed = false;
    }

    /**
     * Connects if not yet connected.
     * @throws ServiceClosedException if the proxy was closed
     */
    protected synchronized void checkConnection() throws ServiceException {
        if (closed) {
            throw new ServiceClosedException("The proxy for " + getServiceNameForProxy() + " is closed"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // close() nulls the instances but sets closed, so a closed proxy throws above instead of
        // reconnecting here.
        if (instances == null) {
            connect();
        }
    }

    public synchronized void close() {
        closed = true;
        instances = null;
        lastInstance = null;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /**
     * @return the next live instance by the selection policy, or null when none is left
     */
    protected synchronized Object getNextInstance() throws ServiceException {
        checkConnection();
        if (instances.isEmpty()) {
            lastInstance = null;
        } else if (random) {
            lastInstance = instances.get(randomGenerator.nextInt(instances.size()));
        } else {
            // Wraps the index, because the list may have shrunk since the last pick: with 3
            // instances, index 3 becomes 0. The isEmpty check above keeps the size from being
            // zero.
            nextIndex = nextIndex % instances.size();
            lastInstance = instances.get(nextIndex++);
        }
        return lastInstance;
    }

    /**
     * @return the live instances
     */
    protected synchronized Collection getInstances() throws ServiceException {
        checkConnection();
        // A copy, so callers cannot change which instances are handed out.
        return new ArrayList(instances);
    }

    /**
     * Forgets the instance: it is handed out no more.
     */
    protected synchronized void markInstanceAsBad(Object instance) {
        if (instances != null) {
            int index = instances.indexOf(instance);
            if (index >= 0) {
                instances.remove(index);
                // Removing an entry before nextIndex shifts the later ones down by one, so the
                // index follows them. Example: [a,b,c] with nextIndex 2 (c next); removing a gives
                // [b,c] and nextIndex 1, so c is still next.
                if (index < nextIndex) {
                    nextIndex--;
                }
            }
        }
        // An identity comparison, whereas indexOf above matches by equals.
        if (lastInstance == instance) {
            lastInstance = null;
        }
    }

    /**
     * Forgets the instance handed out last.
     */
    protected synchronized void markServiceAsBad() {
        if (lastInstance != null) {
            markInstanceAsBad(lastInstance);
        }
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public void setLoggingContext(String loggingContext) {
        this.loggingContext = loggingContext;
    }

    public String getLoggingContext() {
        return loggingContext;
    }
}
