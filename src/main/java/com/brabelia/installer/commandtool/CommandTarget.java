package com.brabelia.installer.commandtool;

import com.brabelia.installer.log.LogUtil;
import com.brabelia.installer.log.LogWriter;

import java.util.List;
import java.util.Properties;

/**
 * A command of the command tool: CommandTool hands it the arguments after the command word
 * (init) and then runs it (runCommand).
 */
public abstract class CommandTarget {

    /**
     * Null until createLogWriter runs, so CommandTool checks for null before closing it.
     */
    private LogWriter logWriter;

    /**
     * @return false when the arguments do not fit the command (its usage has been printed)
     */
    protected abstract boolean init(List arguments) throws Exception;

    /**
     * Called only after init returned true. A false result becomes exit code 1.
     */
    protected abstract boolean runCommand() throws Exception;

    protected abstract String getCommandUsage();

    protected abstract String getArgumentUsage();

    protected void printUsage() {
        // The argument usage comes first, then the per-argument lines of the command usage.
        System.out.println("Usage: " + getArgumentUsage() + getCommandUsage()); //$NON-NLS-1$
    }

    /**
     * The log writer of the command; a log file is written when the property "logfile" names one.
     */
    protected void createLogWriter(Properties props, boolean append) throws Exception {
        logWriter = LogUtil.createLogFileWriter(props, append);
    }

    protected LogWriter getLogWriter() {
        return logWriter;
    }
}
