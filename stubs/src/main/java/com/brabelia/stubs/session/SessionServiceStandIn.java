/*
 * Stand-in for the product's session (sign-in) service, which SessionServiceProxy.validateSession
 * reaches. It holds the sessions it was configured with (a property Session.<id>=<user name> each)
 * and the ones it opened for a user the membership service authenticated; sessions live as long
 * as the service.
 */
package com.brabelia.stubs.session;

import com.brabelia.api.exception.security.BrabeLiaAuthenticationException;
import com.brabelia.api.exception.security.BrabeLiaSecurityException;
import com.brabelia.api.exception.security.InvalidSessionException;
import com.brabelia.platform.security.api.BrabeLiaSessionID;
import com.brabelia.platform.security.api.Credentials;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.security.api.service.IMembershipServiceProxy;
import com.brabelia.platform.security.api.service.MembershipServiceProxy;
import com.brabelia.platform.security.api.service.SessionServiceInterface;
import com.brabelia.platform.security.membership.spi.FailedAuthenticationToken;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.service.controller.AbstractService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class SessionServiceStandIn extends AbstractService implements SessionServiceInterface {

    public static final String SESSION_PREFIX = "Session."; //$NON-NLS-1$

    /** session ID -> its token */
    private final Map sessions = new HashMap();
    private long lastID;
    private IMembershipServiceProxy membershipProxy;

    protected synchronized void initService(Properties props) {
        for (Iterator it = props.stringPropertyNames().iterator(); it.hasNext();) {
            String key = (String)it.next();
            if (key.startsWith(SESSION_PREFIX)) {
                long id = Long.parseLong(key.substring(SESSION_PREFIX.length()));
                String user = props.getProperty(key);
                sessions.put(new BrabeLiaSessionID(id), new SessionToken(new BrabeLiaSessionID(id, user), user));
                lastID = Math.max(lastID, id);
            }
        }
        MembershipServiceProxy proxy = new MembershipServiceProxy();
        proxy.init(new Properties());
        membershipProxy = proxy;
    }

    protected void closeService() {
        killService();
    }

    protected void waitForServiceToClear() {
        // calls complete under the service's lock; nothing is queued
    }

    protected synchronized void killService() {
        sessions.clear();
    }

    public SessionToken createSession(String userName, Credentials credentials, String applicationName) throws BrabeLiaSecurityException, ServiceException {
        checkState();
        Serializable result;
        try {
            result = membershipProxy.authenticateUser(userName, credentials, null, applicationName);
        } catch (BrabeLiaSecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new BrabeLiaAuthenticationException(e, "Unable to authenticate " + userName + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (result == null || result instanceof FailedAuthenticationToken) {
            throw new BrabeLiaAuthenticationException("Authentication failed for " + userName); //$NON-NLS-1$
        }
        synchronized (this) {
            BrabeLiaSessionID id = new BrabeLiaSessionID(++lastID, userName);
            SessionToken token = new SessionToken(id, userName);
            sessions.put(id, token);
            return token;
        }
    }

    public synchronized SessionToken validateSession(BrabeLiaSessionID sessionID) throws InvalidSessionException, ServiceException {
        checkState();
        SessionToken token = (SessionToken)sessions.get(sessionID);
        if (token == null) {
            throw new InvalidSessionException("No session " + sessionID); //$NON-NLS-1$
        }
        return token;
    }
}
