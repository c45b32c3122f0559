package com.brabelia.installer.log;

import com.brabelia.api.exception.BrabeLiaException;
import com.brabelia.installer.log.impl.LogFileWriter;
import com.brabelia.installer.log.impl.LogManagerWriter;
import com.brabelia.installer.log.impl.LogWriterImpl;

import java.util.Calendar;
import java.util.Properties;

/**
 * LogUtil creates instances of the LogWriterImpl and LogFileWriter
 * to be used for logging.
 */
public class LogUtil {

    /**
     *  Creates a LogFileWriter instance by looking at the value specified for the key "logfile"
     * in the properties. If a filename is specified, then the logs will be written to
     * the file specified, appended or overwritten as given by <code>append</code>.<BR>
     * Also, messages sent to System.out will be captured into the Log output when the
     * property "installer.capture.systemout" is not set, or set to anything other
     * than "false".
     * @param props - Properties that will be matched to the keys "logfile" and "installer.capture.systemout")
     * @param append boolean indicating if new messages should be appended to the file or if it should be overwritten.
     * @return LogWriter instance
     * @throws Exception throws exception if there is any error creating the log file
     */
    public static LogWriter createLogFileWriter(Properties props, boolean append) throws Exception {
        // With null props, a LogFileWriter is returned with no file created. With props but no
        // "logfile" entry, the same happens through the empty-name check below.
        LogWriter logger = null;
        if (props != null) {
            String logFile = props.getProperty(LogConstants.LOGFILE);
            String capture = props.getProperty(LogConstants.CAPTURE_SYSTEM_OUT, null);
            // Capture is on by default. Only the text "false", in any case, turns it off; values
            // like "no" or "0" leave it on.
            boolean captureSystemOut = true;
            if (capture != null && capture.equalsIgnoreCase("false")) { //$NON-NLS-1$
                captureSystemOut = false;
            }
            logger = createLogFileWriter(logFile, append, captureSystemOut);
        }
        else {
            logger = new LogFileWriter();
        }
        return logger;
    }
    
    /**
     *  Creates a LogFileWriter instance. The log file is overwritten rather than appended to.
     * @param props - Properties that will be matched to the keys "logfile" and "installer.capture.systemout")
     * @return LogWriter instance
     * @throws Exception throws exception if there is any error creating the log file
     */
    public static LogWriter createLogFileWriter(Properties props) throws Exception {
        // Always overwrites rather than appends.
        return createLogFileWriter(props, false);
    }

    /**
     *  Creates a LogFileWriter instance with the name being &lt;logFilename&gt;.
     * Messages sent to System.out will be captured into the Log output and
     * the log file will be overwritten.
     * @param logFilename name of the file specified for the log messages
     * @return LogWriter with the specified logFilename
     * @throws Exception throws exception if there is any error creating the log file
     */
    public static LogWriter createLogFileWriter(String logFilename) throws Exception {
        // Overwrites the file and captures System.out, because the two-argument overload passes
        // true.
        return createLogFileWriter(logFilename, false);
    }
    
    /**
     *  Creates a LogManagerWriter instance which will send messages to the DQP LogManager.
     * @return LogWriter instance
     * @throws Exception throws exception if the writer cannot be created
     */
    public static LogWriter createLogManagerWriter() throws Exception {
        // create() is called here, so callers get a writer that is ready to use.
        LogManagerWriter logger = new LogManagerWriter();
        logger.create();
        return logger;
    }

    /**
     *  Creates a LogFileWriter instance with the name being &lt;logFilename&gt;.
     * Messages sent to System.out can be captured into the Log output when the
     * param captureSystemOut=true/false.
     * @param logFilename name of the file specified for the log messages
     * @param append boolean indicating if new messages should be appended to the file or if it should be overwritten.
     * @param captureSystemOut boolean indicating whether messages sent to system should also be captured into the log file.
     * @return LogWriter instance
     * @throws Exception throws exception if there is any error creating the log file
     */
    public static LogWriter createLogFileWriter(String logFilename, boolean append, boolean captureSystemOut) throws Exception {
        LogFileWriter logger = new LogFileWriter();
        // A null or empty name skips createFile. The writer is still returned, but no file is
        // opened.
        if (logFilename != null && logFilename.length() > 0) {
            logger.createFile (logFilename, append, captureSystemOut);
        }
        return logger;
    }
    
    /**
     *  Creates a LogFileWriter instance with the name being &lt;logFilename&gt;.
     * Messages sent to System.out are captured into the Log output.
     * @param logFilename name of the file specified for the log messages
     * @param append boolean indicating if new messages should be appended to the file or if it should be overwritten.
     * @return LogWriter instance
     * @throws Exception throws exception if there is any error creating the log file
     */
    public static LogWriter createLogFileWriter(String logFilename, boolean append) throws Exception {
        return createLogFileWriter(logFilename, append, true);
    }
    
    /** Creates a LogWriterImpl instance.  If you want the logs to go
     * to a file, createFile should be called after the instance
     * is created with the filename input parameter.
     * @return LogWriterImpl instance
     */
    public static LogWriter createLogWriter() {
        // No file is opened until createFile is called on the result.
        return new LogWriterImpl();
    }
    
    /** Creates a LogFileWriter instance whose name is built from the location, the file prefix,
     * a Date/Time stamp and the extension.
     * @param location prefix for the file name generated
     * @param filePrefix beginning of the file name
     * @param extension extension of the file generated
     * @param props not used
     * @param append boolean indicating if new messages should be appended to the file or if it should be overwritten.
     * @param captureSystemOut boolean indicating whether messages sent to system should also be captured into the log file.
     * @return LogWriter instance
     * @throws BrabeLiaException if there is any error creating the log file
     */
    public static LogWriter createDatedLogFile(String location,
            String filePrefix,
            String extension,
            Properties props,
            boolean append,
            boolean captureSystemOut)
            throws BrabeLiaException{
                // location is used as a raw prefix with no separator added, so it must end with
                // one to name a directory. A null location throws NullPointerException here.
                StringBuffer path = new StringBuffer(location);
                Calendar date = Calendar.getInstance();
                path.append(filePrefix);
                // Calendar.MONTH starts at 0, hence +1. There is no zero padding and no year. With
                // MONTH=2, DAY_OF_MONTH=9, HOUR_OF_DAY=14 and MINUTE=5, location "logs/", prefix
                // "run_" and extension "log" give "logs/run_3_9_14_5.log". Two calls in the same
                // minute get the same name.
                path.append(date.get(Calendar.MONTH)+1);
                path.append("_"); //$NON-NLS-1$
                path.append(date.get(Calendar.DAY_OF_MONTH));
                path.append("_"); //$NON-NLS-1$
                path.append(date.get(Calendar.HOUR_OF_DAY));
                path.append("_"); //$NON-NLS-1$
                path.append(date.get(Calendar.MINUTE));
                path.append("."); //$NON-NLS-1$
                path.append(extension);
                String logFileName = path.toString();
                try {
				    return createLogFileWriter(logFileName, append, captureSystemOut);
                } 
                catch(Exception e) {
                	// Any failure while creating the writer is rethrown as BrabeLiaException
                	// carrying only the file name.
                	throw new BrabeLiaException("Unable to create log file " + logFileName);
                }
            }

}
