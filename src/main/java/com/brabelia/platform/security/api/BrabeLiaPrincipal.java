package com.brabelia.platform.security.api;

import java.io.Serializable;

/**
 * A user or a group known to a membership domain.
 */
public interface BrabeLiaPrincipal extends Serializable {

    /**
     * These codes are the type values BrabeLiaPrincipalName takes.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_GROUP = 1;

    String getName();

    int getType();
}
