package com.brabelia.common.comm.service;

import java.net.InetAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A remote service that tells the host and port where its clients reach it.
 */
public interface SocketService extends Remote {

    /**
     * Each getter is a remote call and may fail with RemoteException.
     */
    String getHost() throws RemoteException;

    InetAddress getInetAddress() throws RemoteException;

    int getPort() throws RemoteException;
}
