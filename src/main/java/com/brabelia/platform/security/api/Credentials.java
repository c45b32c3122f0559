package com.brabelia.platform.security.api;

import java.io.Serializable;

/**
 * The secret a user proves its identity with.
 */
public abstract class Credentials implements Serializable {

    private final char[] credentials;

    protected Credentials(char[] credentials) {
        this.credentials = credentials;
    }

    public char[] getCredentialsAsCharArray() {
        // Returns the held array itself, so changes to it change these credentials.
        return credentials;
    }
}
