package com.brabelia.installer.log;

/**
 * <P>This interface contains String constants for common Log property names.</P>
 */
public interface LogConstants {

    /** The Log file String property name.  When specified, Log Messages will be
     *  written to the file specified. */
    public static final String LOGFILE = "logfile"; //$NON-NLS-1$
    /** The default Log file name. */
    public static final String DEFAULT_LOG_FILE = "installer.log"; //$NON-NLS-1$
    /** <P> Specifies whether the System.out messages should be captured also into the Log output . */
    public static final String CAPTURE_SYSTEM_OUT = "installer.capture.systemout"; //$NON-NLS-1$

    
}
