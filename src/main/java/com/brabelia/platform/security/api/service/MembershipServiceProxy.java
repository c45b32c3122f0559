/*
 * Forwards membership and authentication requests to remote membership service instances, retrying
 * connection failures and moving on to another instance when one fails. Each delegating method
 * calls checkConnection, then loops on getCurrentService until an instance answers. Within one
 * instance, a ConnectException or ConnectIOException causes a quarter-second pause and another
 * attempt, up to getRetryLimit attempts, while any other RemoteException ends attempts at once. A
 * failed instance is logged and, unless the failure is a ServiceNotInitializedException, passed to
 * markInstanceAsBad. When getCurrentService returns null the method returns a fixed value instead
 * of throwing, and a ServiceException while fetching an instance becomes a
 * ComponentNotFoundException, except in importUsers.
 */
package com.brabelia.platform.security.api.service;

import com.brabelia.api.exception.ComponentNotFoundException;
import com.brabelia.api.exception.security.AuthorizationException;
import com.brabelia.api.exception.security.MembershipException;
import com.brabelia.api.exception.security.BrabeLiaAuthenticationException;
import com.brabelia.api.exception.security.BrabeLiaSecurityException;
import com.brabelia.common.log.I18nLogManager;
import com.brabelia.common.util.RemoteUtil;
import com.brabelia.platform.PlatformPlugin;
import com.brabelia.platform.security.api.Credentials;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.BrabeLiaPrincipalNames;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.security.membership.spi.FailedAuthenticationToken;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.service.api.exception.ServiceNotInitializedException;
import com.brabelia.platform.service.proxy.ServiceProxy;

import java.io.Serializable;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Declares no fields of its own. The instance sequence behind getNextInstance, the retry count
 * from getRetryLimit, and whatever markInstanceAsBad and checkConnection record are all inherited,
 * so any state they keep is shared by every method called on the same proxy object.
 */
public class MembershipServiceProxy extends ServiceProxy implements IMembershipServiceProxy {

    /**
     * Sets the logging context to MEMBERSHIP after the ServiceProxy constructor has run. The log
     * calls in this class do not use that setting; they pass PROXY as their context explicitly.
     */
    public MembershipServiceProxy() {
        super();
        setLoggingContext("MEMBERSHIP"); //$NON-NLS-1$
    }

    /**
     * Returns the same literal as getServiceNameForProxy, so the two values disagree if only one
     * of them is changed.
     */
    public String getServiceType() {
        return "MembershipService"; //$NON-NLS-1$
    }

    /**
     * Protected hook that returns the service name for this proxy; its value is identical to the
     * one from getServiceType.
     */
    protected String getServiceNameForProxy(){
        return "MembershipService"; //$NON-NLS-1$
    }

    /**
     * Takes the object from getNextInstance, passes it through RemoteUtil.narrow with the
     * MembershipServiceInterface class, and casts the result. Every delegating method calls this
     * in its while condition, so each pass of an outer loop asks for one more instance, and the
     * loops stop when this returns null. A ServiceException from the lookup is not handled here
     * and goes to the caller.
     */
    protected MembershipServiceInterface getCurrentService()
      throws ServiceException{
        return (MembershipServiceInterface) RemoteUtil.narrow(this.getNextInstance(), MembershipServiceInterface.class);
    }

    /**
      *@see com.brabelia.platform.security.api.service.MembershipServiceInterface#authenticateUser(String, Credentials, Serializable, String)
      */
    public Serializable authenticateUser(String username, Credentials credential, Serializable trustedPayload, String applicationName)
        throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException{
        // Check for a connection
        super.checkConnection();

        // Declared outside the try so that each handler below can pass the instance that just
        // failed to markInstanceAsBad. A successful call returns from inside the retry loop, so
        // the code after the outer loop runs only once getCurrentService has returned null. In
        // that case authentication does not throw: a FailedAuthenticationToken built with null is
        // returned, so callers must check the type of the returned value rather than wait for an
        // exception.
        MembershipServiceInterface service = null;
        try {
            // Holds the most recent RemoteException from any instance tried during this call. It
            // is not reset when the loop moves on to the next instance.
            RemoteException lastRemoteException = null;

            // Each pass asks for a fresh instance. A ServiceException from that lookup is raised
            // outside the per-instance handlers, so it reaches the outer catch and is turned into
            // a ComponentNotFoundException instead of causing the loop to skip to another
            // instance.
            while ( (service = this.getCurrentService()) != null) {
                try {
                    // The attempt counter restarts at zero for every instance, so each instance
                    // gets its own full retry budget. With a retry limit of 3 and two instances
                    // that both refuse connections, six calls are made and six 250 ms sleeps are
                    // taken, about 1.5 seconds in all, before the failed token is returned.
                    int retry = 0;
                    while (retry != this.getRetryLimit()) {
                        // Retry this instance up to the retry limit
                        try {
                            // The user name, credentials, trusted payload and application name are
                            // passed through unchanged. A checked exception other than a
                            // RemoteException or a ServiceException is not caught anywhere in this
                            // method and reaches the caller as thrown.
                            return service.authenticateUser(username, credential, trustedPayload, applicationName);
                        } catch (RemoteException ex) {
                            // Recorded before the retry decision, so the critical log after the
                            // loop still has the last failure when the retry budget runs out.
                            lastRemoteException = ex;
                            // Only these two connection failures are retried on the same instance.
                            // Every other RemoteException goes to the break below without a pause.
                            if ((ex instanceof ConnectException) ||
                                (ex instanceof ConnectIOException)) {
                                // wait 1/4 second then retry
                                try { Thread.sleep(250); } catch (InterruptedException e) {}
                                // The counter is raised after the sleep, so the last failed
                                // attempt on an instance also waits 250 ms before the loop
                                // condition ends retries there.
                                ++retry;
                                continue;
                            } 
                            // Leaves the retry loop for this instance at once. Control falls to
                            // the logging and markInstanceAsBad steps that follow the loop.
                            break;

                        }
                    }
                    // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                    if (lastRemoteException != null) {
	                    // The message is looked up by its key through PlatformPlugin.Util, and the
	                    // same key is logged at critical level with the RemoteException attached
	                    // as the cause.
	                    final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
	                    I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    // Reached both when the retry budget is used up and after a break. The
                    // instance is handed to markInstanceAsBad before the outer loop calls
                    // getCurrentService again.
                    this.markInstanceAsBad(service);
                } catch (ServiceNotInitializedException ex) {
                    // A ServiceNotInitializedException is only logged at error level. Unlike the
                    // ServiceException branch below, it does not pass this instance to
                    // markInstanceAsBad before the next getCurrentService call.
                    final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                    I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                } catch (ServiceException ex) {
                    // Catches a ServiceException thrown inside the per-instance block, including
                    // one from the remote call itself. The instance is logged and marked bad, and
                    // the loop carries on with the next instance instead of failing the request.
                    final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                    I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                    this.markInstanceAsBad(service);
                }
            }
        }  catch (ServiceException ex) {
            // Only a failure to obtain an instance reaches this handler. The ServiceException is
            // kept as the cause of a ComponentNotFoundException that carries the same localized
            // message.
            final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
            I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
            throw new ComponentNotFoundException(ex, msg);
        }

        // all service instances failed, so return a failed authentication token
        return new FailedAuthenticationToken(null);
    }

    /**
      *@see com.brabelia.platform.security.api.service.MembershipServiceInterface#getPrincipalNameForTrustedToken(Serializable)
      */
    public String getPrincipalNameForTrustedToken(Serializable token) throws  BrabeLiaAuthenticationException, BrabeLiaSecurityException, ComponentNotFoundException, ServiceException{
        // Check for a connection
        super.checkConnection();

        // Resolves a trusted token to a principal name on the first instance that answers. When no
        // instance is left, the method ends by returning null instead of throwing, so null is what
        // callers receive when no instance could be reached.
        MembershipServiceInterface service = null;
        try {
            // Set by any instance's RemoteException and kept for the rest of this call, across
            // instances.
            RemoteException lastRemoteException = null;

            // A ServiceException while obtaining the next instance bypasses the per-instance
            // handlers and ends the whole call through the outer catch.
            while ( (service = this.getCurrentService()) != null) {
                try {
                    int retry = 0;
                    // With a retry limit of 1, a ConnectException leads to one call and one 250 ms
                    // pause on each instance before that instance is marked bad. The next instance
                    // starts again from zero.
                    while (retry != this.getRetryLimit()) {
                        // Retry this instance up to the retry limit
                        try {
                            // The token is forwarded unchanged. Within this innermost try, a
                            // RemoteException is the only failure that is handled.
                            return service.getPrincipalNameForTrustedToken(token);
                        } catch (RemoteException ex) {
                            lastRemoteException = ex;
                            // Only a connection that could not be set up earns another attempt on
                            // the same instance.
                            if ((ex instanceof ConnectException) ||
                                (ex instanceof ConnectIOException)) {
                                // wait 1/4 second then retry
                                try { Thread.sleep(250); } catch (InterruptedException e) {}
                                ++retry;
                                continue;
                            }
                            // Any other RemoteException moves straight on to marking this instance
                            // bad, with no pause.
                            break;
                        }
                    }
                    // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                    if (lastRemoteException != null) {
                        final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
                        I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    // The instance is marked bad whether its retries ran out or an early break
                    // ended them.
                    this.markInstanceAsBad(service);
                } catch (ServiceNotInitializedException ex) {
                    // Logged at error level under the PROXY context. There is no markInstanceAsBad
                    // call in this branch.
                    final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                    I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                } catch (ServiceException ex) {
                    // A ServiceException from inside the per-instance block is logged, and the
                    // instance is dropped via markInstanceAsBad.
                    final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                    I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                    this.markInstanceAsBad(service);
                }
            }
        }  catch (ServiceException ex) {
            // The ServiceException is kept as the cause, passed as the first constructor argument
            // of the ComponentNotFoundException thrown next.
            final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
            I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
            throw new ComponentNotFoundException(ex, msg);
        }

        // Reached only after getCurrentService returns null. No exception is raised, so callers
        // see null.
        return null;
    }
    /**
     * @see com.brabelia.platform.security.api.service.MembershipServiceInterface#hasPrincipalForUser(String)
     */
    public boolean hasPrincipalForUser(String username) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException{
        // Check for a connection
        super.checkConnection();

        // Asks the first reachable instance whether a principal exists for the user name, using
        // the same retry and failover steps as the methods above.
        MembershipServiceInterface service = null;
        try {
            RemoteException lastRemoteException = null;

            // The loop ends either by returning an instance's answer or when getCurrentService
            // yields null.
            while ( (service = this.getCurrentService()) != null) {
                try {
                    int retry = 0;
                    // With a limit of 2 and one instance that gives a ConnectIOException twice,
                    // two calls and 500 ms of sleep occur before it is marked bad.
                    while (retry != this.getRetryLimit()) {
                        // Retry this instance up to the retry limit
                        try {
                            // The boolean from the first instance that answers is returned at
                            // once, whether it is true or false.
                            return service.hasPrincipalForUser(username);
                        } catch (RemoteException ex) {
                            lastRemoteException = ex;
                            // A connection-level failure leads to a pause and a retry on this
                            // instance. Anything else goes to the break.
                            if ((ex instanceof ConnectException) ||
                                (ex instanceof ConnectIOException)) {
                                // wait 1/4 second then retry
                                try { Thread.sleep(250); } catch (InterruptedException e) {}
                                ++retry;
                                continue;
                            }
                            break;
                        }
                    }
                    // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                    if (lastRemoteException != null) {
                        final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
                        I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    // Reached after retries run out or after a break.
                    this.markInstanceAsBad(service);
                } catch (ServiceNotInitializedException ex) {
                    // Not followed by markInstanceAsBad, unlike the ServiceException branch.
                    final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                    I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                } catch (ServiceException ex) {
                    final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                    I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                    this.markInstanceAsBad(service);
                }
            }
        }  catch (ServiceException ex) {
            // A lookup failure ends the call as ComponentNotFoundException instead of returning
            // false.
            final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
            I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
            throw new ComponentNotFoundException(ex, msg);
        }

        // When no instance is left, the method returns false, which is the same value as a real
        // negative answer, so the two cases look alike to callers.
        return false;
    }

    /**
     * @see com.brabelia.platform.security.api.service.MembershipServiceInterface#hasPrincipalForGroup(String)
     */
    public boolean hasPrincipalForGroup(String name) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException{
        // Check for a connection
        super.checkConnection();

        // Asks whether a principal exists for a group name, using the same instance loop and
        // per-instance retry budget as hasPrincipalForUser.
        MembershipServiceInterface service = null;
        try {
            RemoteException lastRemoteException = null;

            // Each pass fetches one more instance. A ServiceException here reaches only the outer
            // catch.
            while ( (service = this.getCurrentService()) != null) {
                try {
                    int retry = 0;
                    // The counter is local to the current instance, so a fresh instance starts
                    // again from zero.
                    while (retry != this.getRetryLimit()) {
                        // Retry this instance up to the retry limit
                        try {
                            // The group name is forwarded unchanged, and the first answer from any
                            // instance is returned.
                            return service.hasPrincipalForGroup(name);
                        } catch (RemoteException ex) {
                            lastRemoteException = ex;
                            // Only these two exception types cause the 250 ms pause and another
                            // attempt.
                            if ((ex instanceof ConnectException) ||
                                (ex instanceof ConnectIOException)) {
                                // wait 1/4 second then retry
                                try { Thread.sleep(250); } catch (InterruptedException e) {}
                                ++retry;
                                continue;
                            }
                            // Any other RemoteException abandons this instance at once.
                            break;
                        }
                    }
                    // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                    if (lastRemoteException != null) {
                        final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
                        I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    // Marked bad before the loop moves on.
                    this.markInstanceAsBad(service);
                } catch (ServiceNotInitializedException ex) {
                    final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                    // Logged only; this instance is not marked bad in this branch.
                    I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                } catch (ServiceException ex) {
                    final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                    I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                    // A ServiceException from the remote call drops the instance and lets the
                    // outer loop try another.
                    this.markInstanceAsBad(service);
                }
            }
        }  catch (ServiceException ex) {
            final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
            I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
            // Wraps the lookup failure, keeping the original exception as its cause.
            throw new ComponentNotFoundException(ex, msg);
        }

        // Returned only after getCurrentService yields null, so callers get false rather than an
        // exception.
        return false;
    }

     /**
      * @see com.brabelia.platform.security.api.service.MembershipServiceInterface#getPrincipalForUser(String)
      */
     public BrabeLiaPrincipal getPrincipalForUser(String username ) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException{
         // Check for a connection
         super.checkConnection();

         // Fetches the principal for a user name from the first instance that answers. Exceptions
         // from the remote side other than RemoteException and ServiceException types reach the
         // caller directly.
         MembershipServiceInterface service = null;
         try {
             RemoteException lastRemoteException = null;

             // Stops when getCurrentService returns null, which leads to the null return at the
             // end.
             while ( (service = this.getCurrentService()) != null) {
                 try {
                     int retry = 0;
                     // For example, with a limit of 4 on a single instance that refuses every
                     // connection, four calls and one second of sleep occur before the method
                     // returns null.
                     while (retry != this.getRetryLimit()) {
                         // Retry this instance up to the retry limit
                         try {
                             // The principal from the first successful call is returned without
                             // any further processing.
                             return service.getPrincipalForUser(username);
                         } catch (RemoteException ex) {
                             lastRemoteException = ex;
                             // Retried only for failures to connect.
                             if ((ex instanceof ConnectException) ||
                                 (ex instanceof ConnectIOException)) {
                                 // wait 1/4 second then retry
                                 try { Thread.sleep(250); } catch (InterruptedException e) {}
                                 ++retry;
                                 continue;
                             }
                             // Other remote errors are not retried on this instance.
                             break;
                         }
                     }
                     // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                     if (lastRemoteException != null) {
                        final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
                    	I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                     }
                     // Applies to both ways out of the retry loop.
                     this.markInstanceAsBad(service);
                 } catch (ServiceNotInitializedException ex) {
                     // The instance stays unmarked in this branch.
                     final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                     I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                 } catch (ServiceException ex) {
                     final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                     I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                    // Marked bad after logging, so the outer loop's next lookup happens only after
                    // markInstanceAsBad has been called.
                    this.markInstanceAsBad(service);
                 }
             }
         }  catch (ServiceException ex) {
             // The same message key is used for every method's lookup failure.
             final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
             I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
            throw new ComponentNotFoundException(ex, msg);
         }

         // Returned when no instance remains, so a null principal can come from running out of
         // instances.
         return null;

     }

     /**
      * @see com.brabelia.platform.security.api.service.MembershipServiceInterface#getPrincipalForGroup(String)
      */
     public BrabeLiaPrincipal getPrincipalForGroup(String name) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException{
         // Check for a connection
         super.checkConnection();

         // Fetches the principal for a group name, with the same retry, logging and marking
         // behaviour as getPrincipalForUser.
         MembershipServiceInterface service = null;
         try {
             RemoteException lastRemoteException = null;

             // A failed lookup of the next instance stops the loop through the outer catch.
             while ( (service = this.getCurrentService()) != null) {
                 try {
                     int retry = 0;
                     // Each instance gets its own count of attempts, starting at zero.
                     while (retry != this.getRetryLimit()) {
                         // Retry this instance up to the retry limit
                         try {
                             // The group name is passed through unchanged.
                             return service.getPrincipalForGroup(name);
                         } catch (RemoteException ex) {
                             lastRemoteException = ex;
                             // Connection failures are retried after a pause; the others are not.
                             if ((ex instanceof ConnectException) ||
                                 (ex instanceof ConnectIOException)) {
                                 // wait 1/4 second then retry
                                 try { Thread.sleep(250); } catch (InterruptedException e) {}
                                 ++retry;
                                 continue;
                             }
                             // Ends the attempts on this instance after a RemoteException that is
                             // not connection-related.
                             break;
                         }
                     }
                     // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                     if (lastRemoteException != null) {
                        final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
                    	I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                     }
                     // Runs whether retries were exhausted or broken off.
                     this.markInstanceAsBad(service);
                 } catch (ServiceNotInitializedException ex) {
                     // Logged at error level without marking the instance.
                     final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                     I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                 } catch (ServiceException ex) {
                     final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                     I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                    // Drops the instance that threw the ServiceException.
                    this.markInstanceAsBad(service);
                 }
             }
         }  catch (ServiceException ex) {
             // Converts a lookup failure into ComponentNotFoundException.
             final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
             I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
            throw new ComponentNotFoundException(ex, msg);
         }

         // Null is returned when getCurrentService has no more instances.
         return null;
     }

     /**
       * @see com.brabelia.platform.security.api.service.MembershipServiceInterface#getEditablePrincipalNames()
       */
      public BrabeLiaPrincipalNames getEditablePrincipalNames() throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException{
          // Check for a connection
          super.checkConnection();

          // Takes no arguments and forwards the request for editable principal names to the first
          // instance that answers.
          MembershipServiceInterface service = null;
          try {
              RemoteException lastRemoteException = null;

              // Each pass draws one instance. A ServiceException from the draw ends the call
              // through the outer handler.
              while ( (service = this.getCurrentService()) != null) {
                  try {
                      int retry = 0;
                      // With a limit of 3, an instance that succeeds on its second attempt costs
                      // one 250 ms pause, and its result is returned.
                      while (retry != this.getRetryLimit()) {
                          // Retry this instance up to the retry limit
                          try {
                              // The result is returned as received from the instance.
                              return service.getEditablePrincipalNames();
                          } catch (RemoteException ex) {
                              lastRemoteException = ex;
                              // Transient connection failures are retried on the same instance.
                              if ((ex instanceof ConnectException) ||
                                  (ex instanceof ConnectIOException)) {
                                  // wait 1/4 second then retry
                                  try { Thread.sleep(250); } catch (InterruptedException e) {}
                                  ++retry;
                                  continue;
                              }
                              // Leaves the retry loop at once for other remote errors.
                              break;
                          }
                      }
                      // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                      if (lastRemoteException != null) {
                        final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
                    	I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                      }
                      // Marking happens before the next instance is requested.
                      this.markInstanceAsBad(service);
                  } catch (ServiceNotInitializedException ex) {
                     // Logged only; there is no markInstanceAsBad call here.
                     final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                     I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                  } catch (ServiceException ex) {
                      final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                     I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                    // The instance is marked bad after its ServiceException.
                    this.markInstanceAsBad(service);
                  }
              }
          }  catch (ServiceException ex) {
              // A failure to obtain an instance is reported as a missing component.
              final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
             I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
            throw new ComponentNotFoundException(ex, msg);
          }

          // Null signals that no instance answered.
          return null;
      }

      /**
       * @see com.brabelia.platform.security.api.service.MembershipServiceInterface#getReadonlyPrincipalNames()
       */
      public BrabeLiaPrincipalNames getReadonlyPrincipalNames() throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException{
          // Check for a connection
          super.checkConnection();

          // Read-only counterpart of getEditablePrincipalNames, using the same retry and failover
          // pattern.
          MembershipServiceInterface service = null;
          try {
              RemoteException lastRemoteException = null;

              // The loop only continues with a new instance when the previous one failed.
              while ( (service = this.getCurrentService()) != null) {
                  try {
                      int retry = 0;
                      // The retry counter belongs to the current instance only.
                      while (retry != this.getRetryLimit()) {
                          // Retry this instance up to the retry limit
                          try {
                              // The first successful answer ends the method.
                              return service.getReadonlyPrincipalNames();
                          } catch (RemoteException ex) {
                              lastRemoteException = ex;
                              // Only connection failures lead to another attempt on this instance.
                              if ((ex instanceof ConnectException) ||
                                  (ex instanceof ConnectIOException)) {
                                  // wait 1/4 second then retry
                                  try { Thread.sleep(250); } catch (InterruptedException e) {}
                                  ++retry;
                                  continue;
                              }
                              // Any other RemoteException sends control to the marking step.
                              break;
                          }
                      }
                      // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                      if (lastRemoteException != null) {
                        final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
                    	I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                      }
                      // Reached after every failed attempt sequence on an instance.
                      this.markInstanceAsBad(service);
                  } catch (ServiceNotInitializedException ex) {
                     // Not marked bad, unlike the next branch.
                     final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                     I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                  } catch (ServiceException ex) {
                      final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                     I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                    // A ServiceException drops this instance.
                    this.markInstanceAsBad(service);
                  }
              }
          }  catch (ServiceException ex) {
              // The lookup failure becomes the cause of the exception thrown next.
              final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
             I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
            throw new ComponentNotFoundException(ex, msg);
          }

          // Returned only once every lookup has come back empty.
          return null;
      }

     /**
      * @see com.brabelia.platform.security.api.service.MembershipServiceInterface#getRootGroupNames()
      */
     public Set getRootGroupNames() throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException{
         // Check for a connection
         super.checkConnection();

         // Fetches the set of root group names from the first instance that answers.
         MembershipServiceInterface service = null;
         try {
             RemoteException lastRemoteException = null;

             // Moves to another instance only after the current one failed.
             while ( (service = this.getCurrentService()) != null) {
                 try {
                     int retry = 0;
                     // With a limit of 2 across three refusing instances, six calls and 1.5
                     // seconds of sleep occur before the method returns null.
                     while (retry != this.getRetryLimit()) {
                         // Retry this instance up to the retry limit
                         try {
                             // The set is returned as the instance supplied it.
                             return service.getRootGroupNames();
                         } catch (RemoteException ex) {
                             lastRemoteException = ex;
                             // Connection failures are retried after a 250 ms pause.
                             if ((ex instanceof ConnectException) ||
                                 (ex instanceof ConnectIOException)) {
                                 // wait 1/4 second then retry
                                 try { Thread.sleep(250); } catch (InterruptedException e) {}
                                 ++retry;
                                 continue;
                             }
                             // Other remote errors end attempts on this instance.
                             break;
                         }
                     }
                     // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                     if (lastRemoteException != null) {
                        final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
                    	I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                     }
                     // The instance is marked bad before the loop fetches the next one.
                     this.markInstanceAsBad(service);
                 } catch (ServiceNotInitializedException ex) {
                     // Only logged; the instance is not marked.
                     final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                     I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                 } catch (ServiceException ex) {
                     final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                     I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                    // Drops the instance that threw the ServiceException.
                    this.markInstanceAsBad(service);
                 }
             }
         }  catch (ServiceException ex) {
             // Converts the lookup failure into ComponentNotFoundException.
             final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
             I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
            throw new ComponentNotFoundException(ex, msg);
         }

         // Null rather than an empty set when no instance remains; contrast getUsersForExport.
         return null;
     }
     /**
      * @see com.brabelia.platform.security.api.service.MembershipServiceInterface#getUsersForExport()
      */
     public Set getUsersForExport() throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException{
         // Check for a connection
         super.checkConnection();

         // Fetches the users for export from the first instance that answers. Unlike the other
         // Set-returning methods here, running out of instances yields an empty set rather than
         // null.
         MembershipServiceInterface service = null;
         try {
             RemoteException lastRemoteException = null;

             // Draws instances until one answers or none is left.
             while ( (service = this.getCurrentService()) != null) {
                 try {
                     int retry = 0;
                     // Each instance has its own retry budget.
                     while (retry != this.getRetryLimit()) {
                         // Retry this instance up to the retry limit
                         try {
                             // The set from the first successful call is returned.
                             return service.getUsersForExport();
                         } catch (RemoteException ex) {
                             lastRemoteException = ex;
                             // Only connection failures lead to a retry.
                             if ((ex instanceof ConnectException) ||
                                 (ex instanceof ConnectIOException)) {
                                 // wait 1/4 second then retry
                                 try { Thread.sleep(250); } catch (InterruptedException e) {}
                                 ++retry;
                                 continue;
                             }
                             // Other RemoteExceptions move on to marking the instance.
                             break;
                         }
                     }
                     // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                     if (lastRemoteException != null) {
                        final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
                    	I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                     }
                     // The instance is marked bad after any failure that ends its retry loop.
                     this.markInstanceAsBad(service);
                 } catch (ServiceNotInitializedException ex) {
                     // Logged without marking the instance.
                     final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                     I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                 } catch (ServiceException ex) {
                     final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                     I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                    // The ServiceException branch drops the instance.
                    this.markInstanceAsBad(service);
                 }
             }
         }  catch (ServiceException ex) {
             // A lookup failure ends the call with ComponentNotFoundException.
             final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
             I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
            throw new ComponentNotFoundException(ex, msg);
         }

         // Collections.EMPTY_SET is the shared immutable empty set, so a caller that adds to this
         // result gets UnsupportedOperationException.
         return Collections.EMPTY_SET;
     }

    /**
      * @see com.brabelia.platform.security.api.service.MembershipServiceInterface#getGroupsForUser(String, boolean)
      */
     public Set getGroupsForUser(String username, boolean explicitMembershipOnly) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException{
         // Check for a connection
         super.checkConnection();

         // Fetches the groups a user belongs to. The explicitMembershipOnly flag is forwarded
         // untouched, so its meaning is decided by the instance.
         MembershipServiceInterface service = null;
         try {
             RemoteException lastRemoteException = null;

             // Ends on success, on a null instance, or on a lookup ServiceException.
             while ((service = this.getCurrentService()) != null) {
                 try {
                     int retry = 0;
                     // Every instance starts again with zero attempts.
                     while (retry != this.getRetryLimit()) {
                         // Retry this instance up to the retry limit
                         try {
                             // Both arguments are passed through unchanged.
                             return service.getGroupsForUser(username, explicitMembershipOnly);
                         } catch (RemoteException ex) {
                             lastRemoteException = ex;
                             // Failures to connect are retried after 250 ms.
                             if ((ex instanceof ConnectException) ||
                                 (ex instanceof ConnectIOException)) {
                                 // wait 1/4 second then retry
                                 try { Thread.sleep(250); } catch (InterruptedException e) {}
                                 ++retry;
                                 continue;
                             }
                             // Other remote errors stop attempts on this instance.
                             break;
                         }
                     }
                     // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                     if (lastRemoteException != null) {
                        final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
                    	I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                     }
                     // Runs after the retry loop ends without a result.
                     this.markInstanceAsBad(service);
                 } catch (ServiceNotInitializedException ex) {
                     // Logged at error level; the instance is not marked.
                     final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                     I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                 } catch (ServiceException ex) {
                     final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                     I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                    // Marks the instance bad after a ServiceException.
                    this.markInstanceAsBad(service);
                 }
             }
         }  catch (ServiceException ex) {
             // A lookup failure is reported as a missing component.
             final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
             I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
            throw new ComponentNotFoundException(ex, msg);
         }

         // Null when no instance answered.
         return null;
     }

     /**
      * @see com.brabelia.platform.security.api.service.MembershipServiceInterface#getGroupsForGroup(String, boolean)
      */
     public Set getGroupsForGroup(String groupName, boolean explicitMembershipOnly) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException{
         // Check for a connection
         super.checkConnection();

         // Fetches the groups that contain a group. The explicitMembershipOnly flag is forwarded
         // as given.
         MembershipServiceInterface service = null;
         try {
             RemoteException lastRemoteException = null;

             // One instance per pass until success or exhaustion.
             while ( (service = this.getCurrentService()) != null) {
                 try {
                     int retry = 0;
                     // With a limit of 3, an instance that refuses once and then answers returns
                     // its set after one pause.
                     while (retry != this.getRetryLimit()) {
                         // Retry this instance up to the retry limit
                         try {
                             // The group name and flag are forwarded unchanged.
                             return service.getGroupsForGroup(groupName, explicitMembershipOnly);
                         } catch (RemoteException ex) {
                             lastRemoteException = ex;
                             // Only connection-establishment failures are retried.
                             if ((ex instanceof ConnectException) ||
                                 (ex instanceof ConnectIOException)) {
                                 // wait 1/4 second then retry
                                 try { Thread.sleep(250); } catch (InterruptedException e) {}
                                 ++retry;
                                 continue;
                             }
                             // Other RemoteExceptions end attempts on this instance.
                             break;
                         }
                     }
                     // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                     if (lastRemoteException != null) {
                        final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
                    	I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                     }
                     // The instance is marked before the next one is fetched.
                     this.markInstanceAsBad(service);
                 } catch (ServiceNotInitializedException ex) {
                     // Only logged here.
                     final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                     I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                 } catch (ServiceException ex) {
                     final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                     I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                    // The failing instance is dropped.
                    this.markInstanceAsBad(service);
                 }
             }
         }  catch (ServiceException ex) {
             // Converts a lookup failure into ComponentNotFoundException.
             final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
             I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
            throw new ComponentNotFoundException(ex, msg);
         }

         // Null after all instances are exhausted.
         return null;
     }

     /**
            * @see com.brabelia.platform.security.api.service.MembershipServiceInterface#getGroupMembersOfGroup(String)
            */
           public Set getGroupMembersOfGroup(String groupName) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException{
               // Check for a connection
               super.checkConnection();

               // Fetches the groups that are members of the named group, with the same instance
               // loop as the other lookups.
               MembershipServiceInterface service = null;
               try {
                   RemoteException lastRemoteException = null;

                   // Requests instances one at a time.
                   while ( (service = this.getCurrentService()) != null) {
                       try {
                           int retry = 0;
                           // The attempt budget is per instance.
                           while (retry != this.getRetryLimit()) {
                               // Retry this instance up to the retry limit
                               try {
                                   // The first successful result is returned immediately.
                                   return service.getGroupMembersOfGroup(groupName);
                               } catch (RemoteException ex) {
                                   lastRemoteException = ex;
                                   // Retries only for connection failures.
                                   if ((ex instanceof ConnectException) ||
                                       (ex instanceof ConnectIOException)) {
                                       // wait 1/4 second then retry
                                       try { Thread.sleep(250); } catch (InterruptedException e) {}
                                       ++retry;
                                       continue;
                                   }
                                   // Other remote errors stop attempts on this instance.
                                   break;
                               }
                           }
                           // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                           if (lastRemoteException != null) {
                              final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
                          	I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                           }
                           // Marks the instance after its attempts end without a result.
                           this.markInstanceAsBad(service);
                       } catch (ServiceNotInitializedException ex) {
                           // Logged without marking.
                           final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                           I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                       } catch (ServiceException ex) {
                           final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                           I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                          // The ServiceException branch drops the instance.
                          this.markInstanceAsBad(service);
                       }
                   }
               }  catch (ServiceException ex) {
                   // Turns the lookup failure into ComponentNotFoundException.
                   final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
                   I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                  throw new ComponentNotFoundException(ex, msg);
               }

               // Null when no instance was able to answer.
               return null;
           }

           /**
            * @see com.brabelia.platform.security.api.service.MembershipServiceInterface#getUserMembersOfGroup(String)
       */
      public Set getUserMembersOfGroup(String groupName) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException{
          // Check for a connection
          super.checkConnection();

          // Fetches the users that are members of the named group, with the same retry rules as
          // getGroupMembersOfGroup.
          MembershipServiceInterface service = null;
          try {
              RemoteException lastRemoteException = null;

              // Loops over instances until one answers.
              while ( (service = this.getCurrentService()) != null) {
                  try {
                      int retry = 0;
                      // With a limit of 2 on an instance that answers on its first attempt, no
                      // pause occurs.
                      while (retry != this.getRetryLimit()) {
                          // Retry this instance up to the retry limit
                          try {
                              // The set is returned as the instance supplied it.
                              return service.getUserMembersOfGroup(groupName);
                          } catch (RemoteException ex) {
                              lastRemoteException = ex;
                              // Only connection failures are retried.
                              if ((ex instanceof ConnectException) ||
                                  (ex instanceof ConnectIOException)) {
                                  // wait 1/4 second then retry
                                  try { Thread.sleep(250); } catch (InterruptedException e) {}
                                  ++retry;
                                  continue;
                              }
                              // Any other RemoteException ends attempts here.
                              break;
                          }
                      }
                      // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                      if (lastRemoteException != null) {
                         final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
                     	I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                      }
                      // Marks the instance once its retry loop ends without success.
                      this.markInstanceAsBad(service);
                  } catch (ServiceNotInitializedException ex) {
                      // Logged only; the instance is not marked.
                      final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                      I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                  } catch (ServiceException ex) {
                      final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                      I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                     // Drops the instance after a ServiceException.
                     this.markInstanceAsBad(service);
                  }
              }
          }  catch (ServiceException ex) {
              // Converts a lookup failure into ComponentNotFoundException.
              final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
              I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
             throw new ComponentNotFoundException(ex, msg);
          }

          // Null after every instance has been tried.
          return null;
      }

      /**
       * @see com.brabelia.platform.security.api.service.MembershipServiceInterface#getObjectEditor(boolean)
   */
  public MembershipObjectEditor getObjectEditor(boolean createActions) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException{
      // Check for a connection
      super.checkConnection();

      // Obtains a MembershipObjectEditor from the first instance that answers. The createActions
      // flag is forwarded unchanged.
      MembershipServiceInterface service = null;
      try {
          RemoteException lastRemoteException = null;

          // Each pass fetches one more instance.
          while ( (service = this.getCurrentService()) != null) {
              try {
                  int retry = 0;
                  // Attempts are counted separately for each instance.
                  while (retry != this.getRetryLimit()) {
                      // Retry this instance up to the retry limit
                      try {
                          // The editor returned by the first successful call is handed straight
                          // back.
                          return service.getObjectEditor(createActions);
                      } catch (RemoteException ex) {
                          lastRemoteException = ex;
                          // Only connection failures lead to a retry.
                          if ((ex instanceof ConnectException) ||
                              (ex instanceof ConnectIOException)) {
                              // wait 1/4 second then retry
                              try { Thread.sleep(250); } catch (InterruptedException e) {}
                              ++retry;
                              continue;
                          }
                          // Other remote errors end attempts on this instance.
                          break;
                      }
                  }
                  // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                  if (lastRemoteException != null) {
	                  final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
	                  I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                  }
                  // Marks the instance after its attempts are over.
                  this.markInstanceAsBad(service);
              } catch (ServiceNotInitializedException ex) {
                  // Logged without marking.
                  final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                  I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
              } catch (ServiceException ex) {
                  final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                  I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                  // The ServiceException branch drops the instance.
                  this.markInstanceAsBad(service);
              }
          }
      }  catch (ServiceException ex) {
          // Converts a lookup failure into ComponentNotFoundException.
          final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
          I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
          throw new ComponentNotFoundException(ex, msg);
      }

      // Null means no editor could be obtained from any instance.
      return null;
  }

      /**
       * @see com.brabelia.platform.security.api.service.MembershipServiceInterface#getUserPrincipalAttributes()
       */
      public Map getUserPrincipalAttributes() throws MembershipException, ComponentNotFoundException, ServiceException{
          // Check for a connection
          super.checkConnection();

          // Fetches the user principal attributes map. This method declares MembershipException
          // rather than BrabeLiaSecurityException, and such an exception is not caught here.
          MembershipServiceInterface service = null;
          try {
              RemoteException lastRemoteException = null;

              // Keeps drawing instances until one returns a map.
              while ( (service = this.getCurrentService()) != null) {
                  try {
                      int retry = 0;
                      // Each instance starts with a fresh count.
                      while (retry != this.getRetryLimit()) {
                          // Retry this instance up to the retry limit
                          try {
                              // The map is returned as received.
                              return service.getUserPrincipalAttributes();
                          } catch (RemoteException ex) {
                              lastRemoteException = ex;
                              // Only connection failures are retried.
                              if ((ex instanceof ConnectException) ||
                                  (ex instanceof ConnectIOException)) {
                                  // wait 1/4 second then retry
                                  try { Thread.sleep(250); } catch (InterruptedException e) {}
                                  ++retry;
                                  continue;
                              }
                              // Other RemoteExceptions end attempts on this instance.
                              break;
                          }
                      }
                      // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                      if (lastRemoteException != null) {
                         final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
                     	I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                      }
                      // Marks the instance after its attempts fail.
                      this.markInstanceAsBad(service);
                  } catch (ServiceNotInitializedException ex) {
                      // Logged only.
                      final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                      I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                  } catch (ServiceException ex) {
                      final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                      I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                     // Drops the instance after a ServiceException.
                     this.markInstanceAsBad(service);
                  }
              }
          }  catch (ServiceException ex) {
              // Converts a lookup failure into ComponentNotFoundException.
              final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
             I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
             throw new ComponentNotFoundException(ex, msg);
          }

          // Null when no instance supplied the map.
          return null;
      }

      /**
       * @see com.brabelia.platform.security.api.service.MembershipServiceInterface#getGroupPrincipalAttributes()
       */
      public Map getGroupPrincipalAttributes() throws MembershipException, ComponentNotFoundException, ServiceException{
          // Check for a connection
          super.checkConnection();

          // Group counterpart of getUserPrincipalAttributes, with the same exception declarations
          // and failover behaviour.
          MembershipServiceInterface service = null;
          try {
              RemoteException lastRemoteException = null;

              // One instance per pass.
              while ( (service = this.getCurrentService()) != null) {
                  try {
                      int retry = 0;
                      // The retry budget is per instance.
                      while (retry != this.getRetryLimit()) {
                          // Retry this instance up to the retry limit
                          try {
                              // The first map returned ends the method.
                              return service.getGroupPrincipalAttributes();
                          } catch (RemoteException ex) {
                              lastRemoteException = ex;
                              // Connection failures are retried after a pause.
                              if ((ex instanceof ConnectException) ||
                                  (ex instanceof ConnectIOException)) {
                                  // wait 1/4 second then retry
                                  try { Thread.sleep(250); } catch (InterruptedException e) {}
                                  ++retry;
                                  continue;
                              }
                              // Other remote errors end attempts here.
                              break;
                          }
                      }
                      // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                      if (lastRemoteException != null) {
                         final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
                     	I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                      }
                      // Marks the instance once its retry loop finishes without a result.
                      this.markInstanceAsBad(service);
                  } catch (ServiceNotInitializedException ex) {
                      // Logged without marking.
                      final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                      I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                  } catch (ServiceException ex) {
                      final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                      I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                     // Drops the instance after a ServiceException.
                     this.markInstanceAsBad(service);
                  }
              }
          }  catch (ServiceException ex) {
              // Converts a lookup failure into ComponentNotFoundException.
              final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
             I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
            throw new ComponentNotFoundException(ex, msg);
          }

          // Null when no instance answered.
          return null;
      }

      /**
       * @see com.brabelia.platform.security.api.service.MembershipServiceInterface#executeTransaction(SessionToken, List)
       */
      public Set executeTransaction(SessionToken caller, List actions) throws MembershipException, AuthorizationException, BrabeLiaSecurityException, ComponentNotFoundException, ServiceException{
          // Check for a connection
          super.checkConnection();

          // Sends the caller's session token and the list of actions to the first instance that
          // accepts them, and returns that instance's set. MembershipException and
          // AuthorizationException are not caught here and reach the caller.
          MembershipServiceInterface service = null;
          try {
              RemoteException lastRemoteException = null;

              // Moves to another instance only after the current one failed.
              while ( (service = this.getCurrentService()) != null) {
                  try {
                      int retry = 0;
                      // With a limit of 2, a ConnectException followed by success sends the same
                      // actions a second time, and the second result is returned.
                      while (retry != this.getRetryLimit()) {
                          // Retry this instance up to the retry limit
                          try {
                              // The token and action list are forwarded unchanged.
                              return service.executeTransaction(caller, actions);
                          } catch (RemoteException ex) {
                              lastRemoteException = ex;
                              // Only connection failures are retried on this instance.
                              if ((ex instanceof ConnectException) ||
                                  (ex instanceof ConnectIOException)) {
                                  // wait 1/4 second then retry
                                  try { Thread.sleep(250); } catch (InterruptedException e) {}
                                  ++retry;
                                  continue;
                              }
                              // Other remote errors abandon this instance.
                              break;
                          }
                      }
                      // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                      if (lastRemoteException != null) {
                         final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
                     	I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                      }
                      // Marks the instance after its attempts end.
                      this.markInstanceAsBad(service);
                  } catch (ServiceNotInitializedException ex) {
                      // Logged without marking.
                      final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                      I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                  } catch (ServiceException ex) {
                      final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                      I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                     // Drops the instance after a ServiceException.
                     this.markInstanceAsBad(service);
                  }
              }
          }  catch (ServiceException ex) {
              // Converts a lookup failure into ComponentNotFoundException.
              final String msg = PlatformPlugin.Util.getString("ERR.014.107.0084"); //$NON-NLS-1$
             I18nLogManager.logError("PROXY", "ERR.014.107.0084", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
            throw new ComponentNotFoundException(ex, msg);
          }

          // Null when no instance accepted the transaction.
          return null;
      }

      /**
       * @see com.brabelia.platform.security.api.service.MembershipServiceInterface#importUsers(SessionToken, Collection)
       */
      public void importUsers(SessionToken caller, Collection users) throws BrabeLiaSecurityException, ServiceException{
          // Check for a connection
          super.checkConnection();

          // Sends a collection of users to the first instance that accepts them. This method has
          // no outer try, so a ServiceException from getCurrentService propagates as is rather
          // than as ComponentNotFoundException. When instances run out it simply returns, with no
          // exception to signal that nothing was imported.
          MembershipServiceInterface service = null;
              // Lives at method scope and persists across instances, as in the other methods.
              RemoteException lastRemoteException = null;

              // Ends on success or when getCurrentService returns null.
              while ( (service = this.getCurrentService()) != null) {
                  try {
                      int retry = 0;
                      // Each instance gets the full retry budget.
                      while (retry != this.getRetryLimit()) {
                          // Retry this instance up to the retry limit
                          try {
                            // The caller token and the users collection are forwarded unchanged.
                            service.importUsers(caller, users);
                              // Needed because the call returns nothing. Without this return, the
                              // loop condition would still hold after a success and the same users
                              // would be imported again on the next pass.
                              return;
                          } catch (RemoteException ex) {
                              lastRemoteException = ex;
                              // Only connection failures are retried.
                              if ((ex instanceof ConnectException) ||
                                  (ex instanceof ConnectIOException)) {
                                  // wait 1/4 second then retry
                                  try { Thread.sleep(250); } catch (InterruptedException e) {}
                                  ++retry;
                                  continue;
                              }
                              // Other remote errors end attempts on this instance.
                              break;
                          }
                      }
                      // If we've made it here, service failed on this try, log the RemoteException and mark as bad
                      if (lastRemoteException != null) {
                         final String msg = PlatformPlugin.Util.getString("ERR.014.107.0081"); //$NON-NLS-1$
                     	I18nLogManager.logCritical("PROXY", "ERR.014.107.0081", lastRemoteException, msg); //$NON-NLS-1$ //$NON-NLS-2$
                      }
                      // Marks the instance after its attempts fail.
                      this.markInstanceAsBad(service);
                  } catch (ServiceNotInitializedException ex) {
                      // Logged only; the instance is not marked.
                      final String msg = PlatformPlugin.Util.getString("ERR.014.107.0082"); //$NON-NLS-1$
                      I18nLogManager.logError("PROXY", "ERR.014.107.0082", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                  } catch (ServiceException ex) {
                      final String msg = PlatformPlugin.Util.getString("ERR.014.107.0083"); //$NON-NLS-1$
                      I18nLogManager.logError("PROXY", "ERR.014.107.0083", ex, msg); //$NON-NLS-1$ //$NON-NLS-2$
                     // Drops the instance after a ServiceException and continues with the next
                     // one.
                     this.markInstanceAsBad(service);
                  }
              }

      }
}
