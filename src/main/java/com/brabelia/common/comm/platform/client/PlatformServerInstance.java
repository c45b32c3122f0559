package com.brabelia.common.comm.platform.client;

import com.brabelia.common.comm.api.ServerInstance;
import com.brabelia.platform.resource.RemoteResource;

/**
 * A server instance reached over the platform: the remote resource messages are sent to.
 */
public class PlatformServerInstance implements ServerInstance {

    /**
     * Fixed at construction; every message to this instance goes to this resource.
     */
    private final RemoteResource resource;

    public PlatformServerInstance(RemoteResource resource) {
        this.resource = resource;
    }

    public RemoteResource getResource() {
        return this.resource;
    }
}
