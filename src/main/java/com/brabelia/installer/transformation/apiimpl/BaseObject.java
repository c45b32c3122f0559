package com.brabelia.installer.transformation.apiimpl;

import com.brabelia.installer.log.LogWriter;

import java.util.Properties;

/**
 * A part of a transformation with its properties and the log writer it reports to.
 */
public abstract class BaseObject {

    private Properties properties;
    private LogWriter logWriter;

    /**
     * The name is not kept. Until init runs, logging or shutDown throws NullPointerException.
     */
    public void init(String name, Properties props, LogWriter logWriter) throws Exception {
        this.properties = props;
        this.logWriter = logWriter;
    }

    public Properties getProperties() {
        return properties;
    }

    public LogWriter getLogWriter() {
        return logWriter;
    }

    public void logInfo(String msg) {
        logWriter.logInfo(msg);
    }

    public void logWarning(String msg) {
        logWriter.logWarning(msg);
    }

    public void logError(String msg) {
        logWriter.logError(msg);
    }

    /**
     * Ends the work of this object: its log file is closed.
     */
    public void shutDown() throws Exception {
        logWriter.closeFile();
    }
}
