package com.brabelia.platform.service.controller;

import com.brabelia.common.comm.ServerListenerRegistry;
import com.brabelia.common.config.api.DeployedComponentID;
import com.brabelia.common.config.api.ServiceComponentDefn;
import com.brabelia.common.queue.WorkerPoolStats;
import com.brabelia.common.util.PropertiesUtils;
import com.brabelia.platform.service.api.ServiceBusInterface;
import com.brabelia.platform.service.api.ServiceID;
import com.brabelia.platform.service.api.ServiceInterface;
import com.brabelia.platform.service.api.exception.ServiceClosedException;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.service.api.exception.ServiceNotInitializedException;
import com.brabelia.platform.service.api.exception.ServiceStateException;
import com.brabelia.platform.vm.controller.VMControllerID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

/**
 * Base of the platform services: keeps the IDs, properties, state and its change time, and runs
 * the subclass's hooks: {@link #initService} at init, {@link #waitForServiceToClear} and
 * {@link #closeService} at die, {@link #killService} at dieNow. A failed init leaves the service in
 * {@link ServiceInterface#STATE_INIT_FAILED}. Subclasses declare their remote interface
 * themselves, so that their RMI _Stub is used.
 */
public abstract class AbstractService implements ServiceInterface {

    private ServiceID id;
    private DeployedComponentID deployedComponentID;
    private Properties props = new Properties();
    private int state = STATE_NOT_INITIALIZED;
    private Date stateChangeTime = new Date();
    private Date startTime;
    private Throwable initException;

    protected abstract void initService(Properties props) throws Exception;

    protected abstract void closeService() throws Exception;

    protected abstract void waitForServiceToClear() throws Exception;

    protected abstract void killService();

    /**
     * IDs and properties are set before initService, so the hook and the getters see them. Any
     * Throwable from initService, Errors included, leaves STATE_INIT_FAILED and is kept for
     * checkState to report.
     */
    public void init(ServiceID id, DeployedComponentID deployedComponentID, Properties props, ServiceBusInterface bus, ServerListenerRegistry listenerRegistry) throws ServiceException {
        this.id = id;
        this.deployedComponentID = deployedComponentID;
        // The given Properties object itself is kept. getProperties hands out copies of it.
        this.props = props == null ? new Properties() : props;
        this.startTime = new Date();
        try {
            initService(this.props);
        } catch (Throwable e) {
            this.initException = e;
            setState(STATE_INIT_FAILED);
            throw new ServiceException(e, "Service " + deployedComponentID + " failed to initialize: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
        }
        setState(STATE_OPEN);
    }

    /**
     * Synchronized with the getters, so a reader never sees a new state with an old change time.
     */
    protected synchronized void setState(int state) {
        this.state = state;
        this.stateChangeTime = new Date();
    }

    /**
     * @throws ServiceStateException unless the service is open
     */
    public synchronized void checkState() throws ServiceStateException {
        switch (state) {
            case STATE_OPEN:
                return;
            case STATE_NOT_INITIALIZED:
                throw new ServiceNotInitializedException("Service " + deployedComponentID + " is not initialized"); //$NON-NLS-1$ //$NON-NLS-2$
            case STATE_CLOSED:
                throw new ServiceClosedException("Service " + deployedComponentID + " is closed"); //$NON-NLS-1$ //$NON-NLS-2$
            default:
                // Covers STATE_FAILED and STATE_INIT_FAILED.
                throw new ServiceStateException(initException, "Service " + deployedComponentID + " has failed"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Closes the service once its work is done; a service that never opened has nothing to close.
     */
    public void die() throws ServiceException {
        boolean wasOpen = getCurrentState() == STATE_OPEN;
        // CLOSED is set before the hooks run, so checkState refuses new calls while the work
        // drains.
        setState(STATE_CLOSED);
        if (wasOpen) {
            try {
                waitForServiceToClear();
                closeService();
            } catch (Exception e) {
                // A failed close leaves STATE_FAILED, not STATE_CLOSED.
                setState(STATE_FAILED);
                throw new ServiceException(e, "Service " + deployedComponentID + " failed to close: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    /**
     * Closes the service at once, not waiting for its work.
     */
    public void dieNow() throws ServiceException {
        boolean wasOpen = getCurrentState() == STATE_OPEN;
        setState(STATE_CLOSED);
        // killService runs only for an open service. A service that never opened just becomes
        // CLOSED.
        if (wasOpen) {
            killService();
        }
    }

    public synchronized int getCurrentState() {
        return state;
    }

    public synchronized Date getStateChangeTime() {
        return stateChangeTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public String getHostname() throws ServiceException {
        // Before init there is no ID, so this throws ServiceNotInitializedException.
        return getVMID().getHostName();
    }

    public ServiceID getID() {
        return id;
    }

    public VMControllerID getVMID() throws ServiceException {
        if (id == null) {
            throw new ServiceNotInitializedException("Service " + deployedComponentID + " is not initialized"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return id.getVMControllerID();
    }

    /**
     * @return a copy of the service's properties
     */
    public Properties getProperties() {
        return PropertiesUtils.clone(props);
    }

    /**
     * @return the service type: the property ServiceType, else the deployed component's name
     */
    public String getServiceType() {
        // Null when neither the property nor a deployed component ID is set.
        return props.getProperty(ServiceComponentDefn.SERVICE_TYPE, deployedComponentID == null ? null : deployedComponentID.getName());
    }

    /**
     * @return the statistics of the service's queues; none unless a subclass has queues
     */
    public Collection getQueueStatistics() {
        // A new empty list on each call. Subclasses with queues override this.
        return new ArrayList();
    }

    /**
     * @return the statistics of the named queue, or null if the service has no such queue
     */
    public WorkerPoolStats getQueueStatistics(String name) {
        for (Iterator it = getQueueStatistics().iterator(); it.hasNext();) {
            WorkerPoolStats stats = (WorkerPoolStats) it.next();
            // A queue with a null name is never matched, nor is a null name argument.
            if (stats.name != null && stats.name.equals(name)) {
                return stats;
            }
        }
        return null;
    }

    public boolean isAlive() {
        return getCurrentState() == STATE_OPEN;
    }
}
