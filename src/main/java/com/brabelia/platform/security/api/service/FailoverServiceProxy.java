package com.brabelia.platform.security.api.service;

import com.brabelia.api.exception.ComponentNotFoundException;
import com.brabelia.common.log.LogManager;
import com.brabelia.common.util.RemoteUtil;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.service.proxy.ServiceProxy;

import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.RemoteException;

/**
 * A proxy running each call with failover: an instance whose connection fails is called again up
 * to the retry limit, 250 ms apart; on any other remote or service failure it is marked bad and
 * the next instance is tried. Exceptions the call itself declares reach the caller at once.
 */
public abstract class FailoverServiceProxy extends ServiceProxy {

    /**
     * One call on an instance of the service, throwing up to two exception types of its own.
     */
    protected interface Call<A extends Exception, B extends Exception> {
        /**
         * A and B carry the call's own checked exceptions through invoke unchanged. A call with
         * only one exception type repeats it.
         */
        Object run(Object service) throws A, B, ServiceException, RemoteException;
    }

    /**
     * @return the interface the instances must implement
     */
    protected abstract Class getServiceInterface();

    /**
     * @throws ComponentNotFoundException when no instance is left or none answered
     */
    protected <A extends Exception, B extends Exception> Object invoke(Call<A, B> call) throws A, B, ComponentNotFoundException, ServiceException {
        checkConnection();
        Object service;
        while ((service = getCurrentService()) != null) {
            try {
                RemoteException lastRemoteException = null;
                // The counter is compared with <, so a limit of zero or less makes no call, and
                // the instance is marked bad without a log entry. With a limit of 3, an instance
                // that keeps refusing connections gets 3 calls and 3 pauses, about 750 ms.
                for (int retry = 0; retry < getRetryLimit(); retry++) {
                    try {
                        return call.run(service);
                    } catch (RemoteException ex) {
                        lastRemoteException = ex;
                        if (!(ex instanceof ConnectException) && !(ex instanceof ConnectIOException)) {
                            break;
                        }
                        // Thread.sleep clears the interrupted status when it throws, and this
                        // catch does not restore it.
                        try { Thread.sleep(250); } catch (InterruptedException e) {}
                    }
                }
                // This is null here only when the limit allowed no call at all.
                if (lastRemoteException != null) {
                    LogManager.log(LogManager.CRITICAL, getLoggingContext(), lastRemoteException, getServiceNameForProxy() + " instance failed, trying the next one"); //$NON-NLS-1$
                }
            } catch (ServiceException ex) {
                LogManager.log(LogManager.ERROR, getLoggingContext(), ex, getServiceNameForProxy() + " instance failed, trying the next one"); //$NON-NLS-1$
            }
            // This is reached after the connect retries run out, after any other RemoteException,
            // or after any ServiceException from the call.
            markInstanceAsBad(service);
        }
        throw new ComponentNotFoundException("No instance of " + getServiceNameForProxy() + " answered"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * A ServiceException while fetching or narrowing the next instance becomes
     * ComponentNotFoundException with the cause kept. That ends the whole invoke.
     */
    private Object getCurrentService() throws ComponentNotFoundException {
        try {
            return RemoteUtil.narrow(getNextInstance(), getServiceInterface());
        } catch (ServiceException ex) {
            throw new ComponentNotFoundException(ex, "No instance of " + getServiceNameForProxy() + " can be found"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
}
