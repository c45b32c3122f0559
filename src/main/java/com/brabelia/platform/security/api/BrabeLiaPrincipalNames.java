package com.brabelia.platform.security.api;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A set of {@link BrabeLiaPrincipalName}s, e.g. the principals an administrator may edit.
 */
public class BrabeLiaPrincipalNames implements Serializable {

    private final Set names = new HashSet();

    public void add(BrabeLiaPrincipalName name) {
        names.add(name);
    }

    public Set getNames() {
        // Returns the live set. Duplicates collapse by name and type, and iteration order is
        // unspecified.
        return names;
    }

    public String toString() {
        return names.toString();
    }
}
