/*
 * Forwards repository and authorization-policy calls to remote DirectoryService instances that the
 * inherited ServiceProxy hands out. Most repository calls are wrapped as ServiceCall objects and
 * run by call. call retries one instance up to the retry limit after connection errors, moves on
 * to the next instance after any other remote error, and marks each instance that failed as bad.
 * callSafe turns call's checked failures into MetabaseRuntimeException for IRepository methods.
 * Several IRepository methods return null without any remote call. The three policy methods repeat
 * the retry loop inline and report most failures as an IStatus instead of throwing.
 */
package com.brabelia.metabase.platform;

import com.brabelia.api.exception.security.AuthorizationMgmtException;
import com.brabelia.common.util.RemoteUtil;
import com.brabelia.core.BrabeLiaCoreException;
import com.brabelia.core.id.ObjectID;
import com.brabelia.metabase.repository.MetabaseRuntimeException;
import com.brabelia.metabase.repository.api.IRepository;
import com.brabelia.metabase.repository.api.LabelStruct;
import com.brabelia.metabase.repository.api.RepositoryCheckinResultStruct;
import com.brabelia.metabase.repository.api.RepositoryResultStruct;
import com.brabelia.metabase.repository.api.RepositoryResultTreeStruct;
import com.brabelia.metabase.repository.api.RepositoryResultWithContentsStruct;
import com.brabelia.metabase.repository.api.VersionStruct;
import com.brabelia.metabase.repository.internal.message.RequestMessage;
import com.brabelia.platform.security.api.BrabeLiaSessionID;
import com.brabelia.platform.security.util.AuthorizationParameters;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.service.proxy.ServiceProxy;

import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.RemoteException;
import java.util.Date;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Service proxy that forwards repository calls to a remote
 * <code>DirectoryService</code> instance, retrying on connection failures.
 * Operations that are not supported remotely return <code>null</code>.
 */
public class DirectoryServiceProxy extends ServiceProxy implements IRepository {
	/**
	 * Both names are the same fixed service name that DirectoryServiceFactory passes to the
	 * registry.
	 */
	public String getServiceType() {
		return "DirectoryService";
	}

	protected String getServiceNameForProxy() {
		return "DirectoryService";
	}

	/**
	 * Each call asks the base class for its next instance and narrows it to DirectoryService. call
	 * and the policy methods call this once per pass of their instance loop.
	 */
	protected DirectoryService getCurrentService()
			throws ServiceException {
		return (DirectoryService) RemoteUtil.narrow(getNextInstance(), DirectoryService.class);

	}

    /**
     * This uses call directly, not callSafe, so its checked exceptions reach the caller. The
     * session id is sent in its string form.
     */
    public Object submitRequest(final BrabeLiaSessionID sessionId, final String userName, final RequestMessage message) throws BrabeLiaCoreException, RemoteException {
        return call(new ServiceCall(){
            public Object run(final DirectoryService service) throws BrabeLiaCoreException, RemoteException {
                return service.submitRequest(sessionId.toString(), userName, message);
            }
        });
    }
	
	/**
	 * The remote result is cast to the tree type. It is null when no instance was available,
	 * because call then returns null.
	 */
	public RepositoryResultTreeStruct getChildren(final String rootPath, final int depth, final String responseEntryType, final boolean includeDetail) {
        return (RepositoryResultTreeStruct)callSafe(new ServiceCall(){
            public Object run(final DirectoryService service) throws BrabeLiaCoreException, RemoteException {
                return service.getChildren(rootPath, depth, responseEntryType, includeDetail);
            }
        });
	}

	/**
	 * No remote call is made.
	 */
	public Boolean exists(final String rootPath) {
		return null;
	}
	
	/**
	 * The result is discarded. Any failure surfaces as MetabaseRuntimeException through callSafe.
	 */
	public void ping() {
	    callSafe(new ServiceCall(){
            public Object run(final DirectoryService service) throws BrabeLiaCoreException, RemoteException {
                service.ping();
                return null;
            }
        });

	}

    /**
     * Wraps call for IRepository methods that cannot declare checked exceptions, turning them into
     * MetabaseRuntimeException.
     */
    private Object callSafe(final ServiceCall serviceCall) {
        // Each of the three checked exceptions is wrapped the same way. The null that call returns
        // when no instance exists passes through unchanged.
        try {
            return call(serviceCall);
        } catch ( ServiceException e ) {
            throw new MetabaseRuntimeException(e);
        } catch ( BrabeLiaCoreException e ) {
            throw new MetabaseRuntimeException(e);
        } catch ( RemoteException e ) {
            throw new MetabaseRuntimeException(e);
        }
    }

    /**
     * Tries each instance up to the retry limit; once no instance is left, the last RemoteException
     * is thrown, or null returned when there was no instance.
     */
    private Object call(final ServiceCall serviceCall) throws BrabeLiaCoreException, ServiceException, RemoteException {
        // A closed proxy fails before any instance is requested.
        if ( isClosed() ) {
            throw new BrabeLiaCoreException(MetabasePlatformPlugin.Util.getString("DirectoryServiceProxy.This_DirectoryServiceProxy_is_closed_and_cannot_be_used_any_longer_1")); //$NON-NLS-1$
        }
        DirectoryService service = null;
        RemoteException re = null;
        // The loop ends only when getCurrentService returns null. A successful run returns from
        // inside it.
        while ( (service = getCurrentService()) != null ) {
            // With a retry limit of 3 and a ConnectException on each try, the same instance is
            // tried three times, with a 250 ms sleep after each try, including the last. The
            // instance is then logged and marked bad. Any other RemoteException breaks out after
            // one try. A BrabeLiaCoreException from run is not caught here, so it leaves at once
            // without marking the instance bad.
            for ( int i = 0; i != getRetryLimit(); ++i ) {
                try {
                    return serviceCall.run(service);
                } catch ( RemoteException e ) {
                    re = e;
                    if ( (e instanceof ConnectException) || (e instanceof ConnectIOException) ) {
                        try {
                            Thread.sleep(250);
                        } catch ( InterruptedException ie ) {
                            // The interrupt flag is restored and retrying continues. While the
                            // flag is set, later sleeps throw at once, so the remaining retries
                            // run without pausing.
                            Thread.currentThread().interrupt();
                        }
                    } else {
                        break; // try new instance
                    }
                }
            }
            // re is not cleared between instances. An instance that was never tried, because the
            // retry limit allowed no attempts, can therefore log an earlier instance's error.
            if ( re != null ) {
                MetabasePlatformPlugin.Util.log(IStatus.ERROR,
                    re,
                    MetabasePlatformPlugin.Util.getString("DirectoryServiceProxy.Remote_Exception_submitting_request_1"));
            }

            // Marking the instance bad is meant to make the next getCurrentService call move past
            // it.
            markServiceAsBad();
        }
        // When every instance has failed, the last RemoteException seen is thrown. If none was
        // ever raised, null is returned.
        if ( re != null ) {
            throw re;
        }
        return null;
    }
	
	/**
	 * This and the other methods that return null here make no remote call.
	 */
	public RepositoryResultStruct add(String path, byte[] contents, Date lastModifiedDate, String comments, boolean checkout) {
		return null;
	}

	public RepositoryCheckinResultStruct checkin(String path, byte[] contents, Date lastModifiedDate, String comments, boolean keepCheckedOut, ObjectID id) {
		return null;
	}

	public RepositoryResultWithContentsStruct checkout(String path) {
		return null;
	}

	public VersionStruct[] getHistory(String path, boolean includeLabels) {
		return null;
	}

	public LabelStruct[] getLabels(String path) {
		return null;
	}

	/**
	 * Runs through callSafe, so it returns null when no instance was available.
	 */
	public RepositoryResultWithContentsStruct getLatest(final String path) {
	    return (RepositoryResultWithContentsStruct)callSafe(new ServiceCall(){
            public Object run(final DirectoryService service) throws BrabeLiaCoreException, RemoteException {
                return service.getLatest(path);
            }
        });
	}

	/**
	 * Returns whatever the remote service gives, cast to IRepository. It is null if no instance
	 * was available.
	 */
	public IRepository getLocalObject() {
	    return (IRepository)callSafe(new ServiceCall(){
            public Object run(final DirectoryService service) throws BrabeLiaCoreException, RemoteException {
			    return service.getLocalObject();
		    }
        });
	}

	public RepositoryResultStruct getStatus(String path) {
		return null;
	}

	/**
	 * Same path as getLatest, with the version string passed through unchanged.
	 */
	public RepositoryResultWithContentsStruct getVersion(final String path, final String version) {
	    return (RepositoryResultWithContentsStruct)callSafe(new ServiceCall(){
            public Object run(final DirectoryService service) throws BrabeLiaCoreException, RemoteException {
			    return service.getVersion(path, version);
		    }
        });
	}

	public RepositoryResultStruct label(String path, String label, Date lastModifiedDate, String versionString, String comments) {
		return null;
	}

	public RepositoryResultStruct remove(String path) {
		return null;
	}

	public RepositoryResultWithContentsStruct undoCheckout(String path) {
		return null;
	}

	/**
	 * Uses the same retry loop as call: a remote failure is retried on connection errors or moves
	 * on to the next instance; the service's AuthorizationMgmtException reaches the caller.
	 */
	public IStatus createAuthorizationPolicy( final AuthorizationParameters params )
		throws AuthorizationMgmtException {
		
        // A closed proxy or the service's own error throws; every other failure is returned as an
        // ERROR status.
        if ( isClosed() ) {
            final String msg = MetabasePlatformPlugin.Util.getString("DirectoryServiceProxy.This_DirectoryServiceProxy_is_closed_and_cannot_be_used_any_longer_1"); //$NON-NLS-1$
            throw new AuthorizationMgmtException(msg);
        }

        // Declared as Exception, not RemoteException, because this loop also records runtime and
        // other non-remote failures.
        DirectoryService service = null;
        Exception re = null;

        // find/obtain a repository that is good
        try {
        
            // A ServiceException from getCurrentService leaves this loop and is turned into an
            // ERROR status below.
            while ( (service = getCurrentService()) != null ) {
                for ( int i = 0; i != getRetryLimit(); ++i ) {
                    try {
                        return service.createAuthorizationPolicy( params ) ;
                        
                    } catch ( AuthorizationMgmtException e ) {
                        // Rethrown before the general catch, so the service's own error skips
                        // retrying, logging and marking the instance bad.
                        throw e;
                    } catch ( Exception e ) {
                        // Only ConnectException and ConnectIOException retry the same instance.
                        // Any other exception, including a ServiceException from the remote call,
                        // moves on to the next instance.
                        re = e;
                        if ( (e instanceof ConnectException) || (e instanceof ConnectIOException) ) {
                            try {
                                Thread.sleep(250);
                            } catch ( InterruptedException ie ) {
                                Thread.currentThread().interrupt();
                            }
                        } else {
                            break; // try new instance
                        }
                    }
                }

                // if here then attempt to call method (thru the service proxy) failed
                if ( re != null ) {
                    MetabasePlatformPlugin.Util.log(IStatus.ERROR,
                        re,
                        MetabasePlatformPlugin.Util.getString("DirectoryServiceProxy.Remote_Exception_submitting_request_1"));
                }
                // This happens after the retry loop whether it ended by break or by using up the
                // retry limit.
                markServiceAsBad();
            }
        } catch ( ServiceException e ) {
            // Reached when a ServiceException escapes the instance loop, for example from
            // getCurrentService. It is returned as a status, not thrown.
            final String msg = MetabasePlatformPlugin.Util.getString("DirectoryServiceProxy.Could_not_find_usable_DirectoryService_instance_1"); //$NON-NLS-1$
            return new Status(IStatus.ERROR, "com.brabelia.metabase.platform", -1, msg, e);
        }
        
        // if here then we didn't make request against the DirectoryService for some reason
        final String msg = MetabasePlatformPlugin.Util.getString("DirectoryServiceProxy.Did_not_execute_createAuthPolicy_against_DirectoryService_2"); //$NON-NLS-1$
        return new Status(IStatus.ERROR, "com.brabelia.metabase.platform", -1, msg, null);	
	}
	
	/**
	 * Same closed check, retry loop and outcomes as createAuthorizationPolicy. Only the remote
	 * method and the message for the exhausted case differ.
	 */
	public IStatus changeAuthorizationPolicy( final AuthorizationParameters params )
		throws AuthorizationMgmtException {
		
        if ( isClosed() ) {
            final String msg = MetabasePlatformPlugin.Util.getString("DirectoryServiceProxy.This_DirectoryServiceProxy_is_closed_and_cannot_be_used_any_longer_1"); //$NON-NLS-1$
            throw new AuthorizationMgmtException(msg);
        }

        DirectoryService service = null;
        Exception re = null;

        // find/obtain a repository that is good
        try {
        
            while ( (service = getCurrentService()) != null ) {
                for ( int i = 0; i != getRetryLimit(); ++i ) {
                    try {
                        return service.changeAuthorizationPolicy( params ) ;
                        
                    } catch ( AuthorizationMgmtException e ) {
                        throw e;
                    } catch ( Exception e ) {
                        re = e;
                        if ( (e instanceof ConnectException) || (e instanceof ConnectIOException) ) {
                            try {
                                Thread.sleep(250);
                            } catch ( InterruptedException ie ) {
                                Thread.currentThread().interrupt();
                            }
                        } else {
                            break; // try new instance
                        }
                    }
                }

                // if here then attempt to call method (thru the service proxy) failed
                if ( re != null ) {
                    MetabasePlatformPlugin.Util.log(IStatus.ERROR,
                        re,
                        MetabasePlatformPlugin.Util.getString("DirectoryServiceProxy.Remote_Exception_submitting_request_1"));
                }
                markServiceAsBad();
            }
        } catch ( ServiceException e ) {
            final String msg = MetabasePlatformPlugin.Util.getString("DirectoryServiceProxy.Could_not_find_usable_DirectoryService_instance_1"); //$NON-NLS-1$
            return new Status(IStatus.ERROR, "com.brabelia.metabase.platform", -1, msg, e);
        }
        
        // if here then we didn't make request against the DirectoryService for some reason
        final String msg = MetabasePlatformPlugin.Util.getString("DirectoryServiceProxy.Did_not_execute_changeAuthorizationPolicy_against_DirectoryService_1"); //$NON-NLS-1$
        return new Status(IStatus.ERROR, "com.brabelia.metabase.platform", -1, msg, null);	
	}
	
	/**
	 * Same closed check, retry loop and outcomes as createAuthorizationPolicy, calling the remote
	 * destroy operation instead.
	 */
	public IStatus destroyAuthorizationPolicy( final AuthorizationParameters params )
		throws AuthorizationMgmtException {
		
        if ( isClosed() ) {
            final String msg = MetabasePlatformPlugin.Util.getString("DirectoryServiceProxy.This_DirectoryServiceProxy_is_closed_and_cannot_be_used_any_longer_1"); //$NON-NLS-1$
            throw new AuthorizationMgmtException(msg);
        }

        DirectoryService service = null;
        Exception re = null;

        // find/obtain a repository that is good
        try {
        
            while ( (service = getCurrentService()) != null ) {
                for ( int i = 0; i != getRetryLimit(); ++i ) {
                    try {
                        return service.destroyAuthorizationPolicy( params ) ;
                        
                    } catch ( AuthorizationMgmtException e ) {
                        throw e;
                    } catch ( Exception e ) {
                        re = e;
                        if ( (e instanceof ConnectException) || (e instanceof ConnectIOException) ) {
                            try {
                                Thread.sleep(250);
                            } catch ( InterruptedException ie ) {
                                Thread.currentThread().interrupt();
                            }
                        } else {
                            break; // try new instance
                        }
                    }
                }

                // if here then attempt to call method (thru the service proxy) failed
                if ( re != null ) {
                    MetabasePlatformPlugin.Util.log(IStatus.ERROR,
                        re,
                        MetabasePlatformPlugin.Util.getString("DirectoryServiceProxy.Remote_Exception_submitting_request_1"));
                }
                markServiceAsBad();
            }
        } catch ( ServiceException e ) {
            final String msg = MetabasePlatformPlugin.Util.getString("DirectoryServiceProxy.Could_not_find_usable_DirectoryService_instance_1"); //$NON-NLS-1$
            return new Status(IStatus.ERROR, "com.brabelia.metabase.platform", -1, msg, e);
        }
        
        // if here then we didn't make request against the DirectoryService for some reason
        final String msg = MetabasePlatformPlugin.Util.getString("DirectoryServiceProxy.Did_not_execute_destroyAuthorizationPolicy_against_DirectoryService_2"); //$NON-NLS-1$
        return new Status(IStatus.ERROR, "com.brabelia.metabase.platform", -1, msg, null);	
	}

}
