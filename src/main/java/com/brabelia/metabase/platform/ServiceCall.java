/*
 * One operation to run against a given DirectoryService instance. The proxy's retry loop can run
 * it again on the same instance or another one.
 */
package com.brabelia.metabase.platform;

import com.brabelia.core.BrabeLiaCoreException;

import java.rmi.RemoteException;

interface ServiceCall {
    Object run(final DirectoryService service) throws BrabeLiaCoreException, RemoteException;
}
