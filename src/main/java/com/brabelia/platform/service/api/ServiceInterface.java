/*
 * Declares the RMI-remote management calls of a platform service: lifecycle through init, die and
 * dieNow, state and its change time, identity, host and VM, properties, and worker queue
 * statistics. Every method declares RemoteException, so each call can fail in transport as well as
 * in the service.
 */
package com.brabelia.platform.service.api;

import com.brabelia.common.comm.ServerListenerRegistry;
import com.brabelia.common.config.api.DeployedComponentID;
import com.brabelia.common.queue.WorkerPoolStats;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.service.api.exception.ServiceStateException;
import com.brabelia.platform.vm.controller.VMControllerID;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.Properties;

/**
 * The remote contract every platform service offers for its management.
 */
public interface ServiceInterface extends Remote {

    /**
     * State codes that getCurrentState reports as plain ints.
     */
    public static final int STATE_NOT_INITIALIZED = 0;
    public static final int STATE_OPEN = 1;
    public static final int STATE_CLOSED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_INIT_FAILED = 4;

    void checkState() throws ServiceStateException, RemoteException;

    void die() throws ServiceException, RemoteException;

    void dieNow() throws ServiceException, RemoteException;

    int getCurrentState() throws RemoteException;

    String getHostname() throws ServiceException, RemoteException;

    ServiceID getID() throws RemoteException;

    Properties getProperties() throws RemoteException;

    /**
     * Statistics for all queues, while the overload below returns one queue's statistics by name.
     */
    Collection getQueueStatistics() throws RemoteException;

    WorkerPoolStats getQueueStatistics(String name) throws RemoteException;

    String getServiceType() throws RemoteException;

    Date getStartTime() throws RemoteException;

    Date getStateChangeTime() throws RemoteException;

    VMControllerID getVMID() throws ServiceException, RemoteException;

    /**
     * init hands the service its ID, its deployed component, its properties, the service bus and a
     * listener registry.
     */
    void init(ServiceID id, DeployedComponentID deployedComponentID, Properties props, ServiceBusInterface bus, ServerListenerRegistry listenerRegistry) throws ServiceException, RemoteException;

    boolean isAlive() throws RemoteException;
}
