package com.brabelia.platform.security.api;

import java.io.Serializable;

/**
 * The token of a session: its ID and the user it belongs to. Without a user name the name the
 * session ID carries is used.
 */
public class SessionToken implements Serializable {

    private final BrabeLiaSessionID sessionID;
    private final String username;

    public SessionToken(BrabeLiaSessionID sessionID) {
        // The user name comes from the session ID, so a null ID throws NullPointerException here
        // and no token is created.
        this(sessionID, sessionID.getName());
    }

    public SessionToken(BrabeLiaSessionID sessionID, String username) {
        this.sessionID = sessionID;
        // A null username is kept as given. Only the one-argument constructor fills it in.
        this.username = username;
    }

    public BrabeLiaSessionID getSessionID() {
        return sessionID;
    }

    public String getUsername() {
        return username;
    }

    public String toString() {
        return "SessionToken[" + sessionID + ", " + username + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
