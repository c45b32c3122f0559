package com.brabelia.common.util;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Small helpers for the remote (RMI) objects of the platform.
 */
public class RemoteUtil {

    /**
     * Checks that a (remote) object is of the given interface and returns it; null stays null.
     * @throws ClassCastException if it is not
     */
    public static Object narrow(Object obj, Class type) {
        // Null passes through. Otherwise only an instance check is made; the object is returned as
        // is.
        if (obj != null && !type.isInstance(obj)) {
            throw new ClassCastException(obj.getClass().getName() + " is not a " + type.getName()); //$NON-NLS-1$
        }
        return obj;
    }

    /**
     * Exports the object over RMI on an anonymous port, so it can be called remotely.
     */
    public static Remote exportObject(Remote obj) throws RemoteException {
        // Port 0 lets RMI pick any free port.
        return UnicastRemoteObject.exportObject(obj, 0);
    }

    public static void unExportObject(Remote obj) throws NoSuchObjectException {
        // Forced: the object is unexported even while calls are pending or in progress.
        UnicastRemoteObject.unexportObject(obj, true);
    }
}
