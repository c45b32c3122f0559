package com.brabelia.platform.security.membership;

import com.brabelia.platform.security.api.BrabeLiaPrincipal;

import java.util.Set;
import java.util.TreeSet;

/**
 * A principal as the domains hand it out and as users are imported and exported: its name, its
 * type, the groups it is an explicit member of and, for import and export, its password, either
 * plain or as the stored digest.
 */
public class BasicBrabeLiaPrincipal implements BrabeLiaPrincipal {

    private final String name;
    private final int type;
    /**
     * TreeSet keeps the group names sorted and rejects null, so every name added must be a
     * non-null String.
     */
    private final Set groupNames = new TreeSet();
    private char[] password;
    private byte[] passwordDigest;

    public BasicBrabeLiaPrincipal(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /** The names of the groups this principal is an explicit member of (modifiable). */
    public Set getGroupNames() {
        return groupNames;
    }

    public char[] getPassword() {
        return password;
    }

    public void setPassword(char[] password) {
        // The array is kept as passed, not copied, so later changes the caller makes to it, such
        // as clearing it, show through here.
        this.password = password;
    }

    public byte[] getPasswordDigest() {
        return passwordDigest;
    }

    public void setPasswordDigest(byte[] passwordDigest) {
        this.passwordDigest = passwordDigest;
    }

    public String toString() {
        return name;
    }
}
