/*
 * Decides whether an installer action should run by checking condition properties in a fixed
 * order: is.null, file.doesexist, file.doesnotexist, is.os, isnot.appserver and is.notnull. The
 * first check that fails returns a "Do Not Perform" reason. A null result means every check
 * passed. An absent or empty value switches off the first five checks, but is.notnull fails when
 * its key is present with an empty value.
 */
package com.brabelia.installer.transformation.apiimpl;

import com.brabelia.common.util.OSPlatformUtil;

import java.io.File;
import java.util.Properties;

/**
 * Checks the conditions in a set of properties that decide whether an action is performed.
 */
public class ActionHelper {

	/**
	 * A value starting with "#" counts as null, both for is.null and for is.notnull.
	 */
	private static final String PREFIX = "#"; //$NON-NLS-1$
	public static final String IS_NULL = "is.null"; //$NON-NLS-1$
	public static final String IS_NOTNULL = "is.notnull"; //$NON-NLS-1$
	public static final String VERIFY_DOES_EXIST = "file.doesexist"; //$NON-NLS-1$
	public static final String VERIFY_DOESNT_EXIST = "file.doesnotexist"; //$NON-NLS-1$
	public static final String ISNOT_APPSERVER = "isnot.appserver"; //$NON-NLS-1$
	public static final String IS_OS = "is.os"; //$NON-NLS-1$

	public static final String WINDOWS_OS = "windows"; //$NON-NLS-1$
	public static final String UNIX_BASED_OS = "unix"; //$NON-NLS-1$
	public static final String LINUX_BASED_OS = "linux"; //$NON-NLS-1$
	
	/**
	 * Example: is.null="#host" passes, is.null="host" is rejected, and an empty is.null is
	 * ignored.
	 */
	public static String okToPerform(Properties props) {
        
        
        String isnull = props.getProperty(IS_NULL);
        if (isnull != null && isnull.length() > 0 && !isnull.startsWith(PREFIX)) {
        	return "Do Not Perform: Value passed in " + isnull + " is not null."; //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        String doesexist = props.getProperty(VERIFY_DOES_EXIST);
        if ( doesexist !=null && doesexist.length() > 0 ) {
        	// A relative path is resolved against the JVM's working directory.
        	File f = new File(doesexist);
        	if (!f.exists()) {
            	return "Do Not Perform: File " + doesexist + " does not exist"; //$NON-NLS-1$ //$NON-NLS-2$
        	}
        }
        
        String doesnotexist = props.getProperty(VERIFY_DOESNT_EXIST);
        if ( doesnotexist !=null && doesnotexist.length() > 0 ) {
        	File f = new File(doesnotexist);
        	if (f.exists()) {
            	return "Do Not Perform: File " + doesnotexist + " does exist"; //$NON-NLS-1$ //$NON-NLS-2$
        	}
        }
        
        
        String isOS = props.getProperty(IS_OS);
        if (isOS != null && isOS.length()> 0 ) {
        	// OS names match case-insensitively. Any value other than windows, linux or unix, such
        	// as "mac", is rejected outright.
        	if (isOS.equalsIgnoreCase(WINDOWS_OS)) {
        		if (!OSPlatformUtil.isWindows()) {
                	return "Do Not Perform: OS " + isOS + " is not the current OS"; //$NON-NLS-1$ //$NON-NLS-2$
        		}
        	} else if (isOS.equalsIgnoreCase(LINUX_BASED_OS)) {
        		if (!OSPlatformUtil.isLinux()) {
                	return "Do Not Perform: OS " + isOS + " is not the current OS"; //$NON-NLS-1$ //$NON-NLS-2$
        		}
        	} else if (isOS.equalsIgnoreCase(UNIX_BASED_OS)) {
        		if (!OSPlatformUtil.isUnix()) {
                	return "Do Not Perform: OS " + isOS + " is not the current OS"; //$NON-NLS-1$ //$NON-NLS-2$
        		}
    		} else {
    			return "Do Not Perform: OS " + isOS + " is not either <Windows> or <Unix> Base OS"; //$NON-NLS-1$ //$NON-NLS-2$
    		}
        }
        
        String isNotAppServer = props.getProperty(ISNOT_APPSERVER);
        if (isNotAppServer != null && isNotAppServer.length()>0) {
        	String serverPlatform = props.getProperty("brabelia.deployment.platform"); //$NON-NLS-1$
        	// The check passes when brabelia.deployment.platform is missing or empty. It fails
        	// only when that platform equals the isnot.appserver value, ignoring case.
        	if (serverPlatform!=null && serverPlatform.length()> 0 && isNotAppServer.equalsIgnoreCase(serverPlatform)) {
            	return "Do Not Perform: Application Server is " + isNotAppServer;  //$NON-NLS-1$
        	}
        }
        
        // containsKey looks only at the table itself, not at Properties defaults, so a key given
        // only as a default skips this check.
        if (props.containsKey(IS_NOTNULL)) {
        	String isnotnull = props.getProperty(IS_NOTNULL);
            if (isnotnull == null || isnotnull.length() <= 0 ) {
            	return "Do Not Perform: Value passed in " + isnotnull + " is null."; //$NON-NLS-1$ //$NON-NLS-2$
            } else if (isnotnull.startsWith(PREFIX)) {
            	return "Do Not Perform: Value passed in " + isnotnull + " is null or considered null because of " + PREFIX + " prefix."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        } 
        
		return null;

	
	}
	
	
}
