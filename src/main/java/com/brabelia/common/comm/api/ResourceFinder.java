package com.brabelia.common.comm.api;

import com.brabelia.common.comm.exception.ApplicationException;

import java.util.List;

/**
 * Finds the {@link ServerInstance}s able to serve a named resource.
 */
public interface ResourceFinder {

    /**
     * The list's elements are ServerInstances; it carries no generic type.
     */
    List findResources(String resourceName) throws ApplicationException;
}
