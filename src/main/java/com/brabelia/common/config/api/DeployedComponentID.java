package com.brabelia.common.config.api;

import java.io.Serializable;

/**
 * Names a component (service definition) as it is deployed in the configuration.
 */
public class DeployedComponentID implements Serializable {

    private final String name;

    public DeployedComponentID(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Prints as the bare name; equals and hashCode are identity-based.
     */
    public String toString() {
        return name;
    }
}
