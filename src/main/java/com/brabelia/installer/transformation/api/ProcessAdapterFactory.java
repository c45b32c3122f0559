package com.brabelia.installer.transformation.api;

import com.brabelia.installer.log.LogWriter;

import java.util.Properties;

/**
 * Creates the ProcessAdapter of a transformation from its properties.
 */
public interface ProcessAdapterFactory {

    /**
     * Called before create, with the controller's properties and log writer.
     */
    public void init(Properties props, LogWriter logWriter) throws Exception;

    public ProcessAdapter create() throws Exception;
}
