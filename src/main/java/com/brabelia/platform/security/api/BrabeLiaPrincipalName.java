/*
 * Key of a principal: a name paired with a type that follows BrabeLiaPrincipal's TYPE_USER and
 * TYPE_GROUP constants.
 */
package com.brabelia.platform.security.api;

import java.io.Serializable;

/**
 * The name and type (user or group) of a principal.
 */
public class BrabeLiaPrincipalName implements Serializable {

    private final String name;
    private final int type;

    public BrabeLiaPrincipalName(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof BrabeLiaPrincipalName)) {
            return false;
        }
        BrabeLiaPrincipalName that = (BrabeLiaPrincipalName)obj;
        // The type takes part in equality, so a user and a group with the same name stay distinct,
        // e.g. as two entries in a policy's principal set.
        return type == that.type && name.equals(that.name);
    }

    public int hashCode() {
        return name.hashCode() * 31 + type;
    }

    public String toString() {
        return name + (type == BrabeLiaPrincipal.TYPE_GROUP ? " (group)" : " (user)"); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
