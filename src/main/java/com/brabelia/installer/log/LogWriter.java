package com.brabelia.installer.log;

import java.io.PrintStream;
import java.util.List;

/**
 * <P>This is the interface for the LogWriter which sends messages to some resource.</P>
 * <P>In general this is a write once, read often object.  Messages are written to
 * it and then retrieved at the end.  It is possible to retrieve entries at runtime
 * of the program.</P>
 */
public interface LogWriter {

    /**
     * Initialize a log file.
     * @param filename The name of the file
     * @param append specifies whether to append to the file or overwrite it.
     * @throws Exception thrown if error occurs creation of log file.
     */
    public void createFile(String filename, boolean append) throws Exception;

    /**
     * Initialize a log file.
     * @param filename The name of the file
     * @param append specifies whether to append to the file or overwrite it.
     * @param captureSystemOut specifies whether system messages should be captured in the log output.
     * @throws Exception thrown if error occurs creation of log file.
     */
    public void createFile(String filename, boolean append, boolean captureSystemOut) throws Exception;

    /**
     * Writes a log message as Info
     * @param msg the message
     */
    public void logInfo(String msg);

    /**
     * Writes a log message as Warning
     * @param msg the message
     */
    public void logWarning(String msg);

    /**
     * Writes a log message as Error
     * @param msg the message
     */
    public void logError(String msg);

    /**
     * Checks to see if any entries written were logged as Error
     * @return boolean If any of the entries written was logged as an Error
     * then true is returned, otherwise false.
     */
    public boolean hasErrors();

    /**
     * Checks to see if any entries written were logged as Warning
     * @return boolean If any of the entries written was logged as an Warning
     * then true is returned, otherwise false.
     */
    public boolean hasWarnings();

    /**Get the warnings
     * @return The List of warnings
     */
    public List getWarnings();

    /**Get the errors
     * @return The List of errors
     */
    public List getErrors();
    
    /**Get the output stream from the writer
     * @return java.io.PrintStream
     */
    public PrintStream getOutputStream();
    
    /** Closes the log file
     * @throws Exception if error occurs while closing the file
     */
    public void closeFile() throws Exception;        

}
