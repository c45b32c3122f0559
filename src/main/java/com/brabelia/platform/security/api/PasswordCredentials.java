/*
 * A password held as a char array; the String constructor copies the password into a new array.
 */
package com.brabelia.platform.security.api;

/**
 * A password.
 */
public class PasswordCredentials extends Credentials {

    public PasswordCredentials(char[] password) {
        super(password);
    }

    public PasswordCredentials(String password) {
        super(password.toCharArray());
    }
}
