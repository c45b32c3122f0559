/*
 * Starts and supervises an external ODBC server process as a platform service. initService checks
 * the product license, reads the ini location, wait time and directory properties, and launches
 * the MMODBC executable with those paths. It then starts two StreamReader threads that copy the
 * child's standard output and error to the console. A ProcessTerminationThread waits on the child
 * and reports a non-zero exit through setProcessTerminated, and initService fails if that flag is
 * set once the configured wait ends. closeService and killService both destroy the process that
 * initService stored, so they depend on initService having launched it first.
 */
package com.brabelia.odbc;

import com.brabelia.api.exception.BrabeLiaComponentException;
import com.brabelia.common.log.LogManager;
import com.brabelia.core.util.FileUtils;
import com.brabelia.license.LicenseChecker;
import com.brabelia.platform.service.controller.AbstractService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class ODBCServiceImpl extends AbstractService implements ODBCService {

	private static final String HOST_DIR = "brabelia.host.dir"; //$NON-NLS-1$
	private static final String INSTALL_DIR = "brabelia.installationDir"; //$NON-NLS-1$
	/**
	 * The process this instance started; close or kill destroys it.
	 */
	public Process process = null; 

	/**
	 * Service property keys read by initService: Openrdaloc is required and is resolved under the
	 * host directory, while WaitForProcessEnd is an optional wait in milliseconds.
	 */
	public static final String OPENRDA_INI_FILE_LOCATION = "Openrdaloc"; //$NON-NLS-1$
	public static final String ATI_SERVER_KEY = "ServerKey"; //$NON-NLS-1$
	public static final String WAIT_FOR_PROCESS_END = "WaitForProcessEnd"; //$NON-NLS-1$
	/**
	 * The watcher thread writes this flag and initService reads it on another thread, so volatile
	 * is what makes the write visible after the sleep.
	 */
	private volatile boolean processTerminated=false;
	

	protected void initService(Properties props) throws Exception {
		
		// Check to see if the current client has a license
		// do they have a license for this component
		if (!LicenseChecker.hasValidProductLicense("Integration API/ODBC","5.0")) { //$NON-NLS-1$ //$NON-NLS-2$
			throw new BrabeLiaComponentException(ODBCPlugin.Util.getString("ODBCServiceImpl.no_license")); //$NON-NLS-1$
		}
		
	    String openRDALoc = props.getProperty(OPENRDA_INI_FILE_LOCATION);
        
        // Only an absent value is rejected; an empty string passes this check.
        if(openRDALoc == null) {
            throw new BrabeLiaODBCIPException(ODBCPlugin.Util.getString("ODBCServiceImpl.A_file_location_for_the_openrda.ini_bootstrap_file_must_be_specified_in_the_Service_properties_for_the_ODBCService._7")); //$NON-NLS-1$
        }
	    
	    String processWaitString = props.getProperty(WAIT_FOR_PROCESS_END);
		String installProp = props.getProperty(INSTALL_DIR);
	    String hostProp = props.getProperty(HOST_DIR);
	    
	    String execMMODBC = FileUtils.buildDirectoryPath(new String[] { installProp, "odbc", "MMODBC"}); //$NON-NLS-1$ //$NON-NLS-2$
	    String iniLoc = FileUtils.buildDirectoryPath(new String[] { hostProp, openRDALoc});
	    
	    // With the default of 0, the failure check runs almost immediately, so only a child that
	    // has already exited non-zero is caught. A blank or absent value keeps 0, "2000" gives a
	    // two-second wait, and text such as "5s" fails startup through the NumberFormatException
	    // handler.
	    int processWait = 0;
	    if(processWaitString != null && processWaitString.length() != 0) {
		    try {
			  	processWait = Integer.parseInt(processWaitString);               
	            
	        } catch(NumberFormatException e) {
	            Object params[] = { processWaitString };
				String msg =  ODBCPlugin.Util.getString("ODBCServiceImpl.Unable_to_convert_the_String__{0}_into_a_proper_integer._ODBC_Service_startup_failed._4", params); //$NON-NLS-1$
				throw new BrabeLiaODBCIPException(e, msg);
            }
	    }
	    
	    // The executable and its -i flag are passed as separate arguments, so paths may hold spaces.
	    process = Runtime.getRuntime().exec(new String[] {execMMODBC, "-i", iniLoc}); //$NON-NLS-1$
	    // Each output pipe is drained on its own thread so that the child cannot stall on a full
	    // pipe buffer.
	    Thread stdOutThread = new StreamReader(process.getInputStream());
	    Thread stdErrThread = new StreamReader(process.getErrorStream());
	    stdOutThread.start();
	    stdErrThread.start();
	    
            // Capture when the process has terminated
	    ProcessTerminationThread thread = new ProcessTerminationThread(this,process);
            thread.start();
            
            //check to see if the process terminated, this would imply an error
            Thread.sleep(processWait);
            // An exit with code 0 within the wait is not flagged, because the watcher sets the
            // flag only for a non-zero code.
            if (processTerminated) {
            	throw new BrabeLiaODBCIPException(ODBCPlugin.Util.getString("ODBCServiceImpl.ODBC_Service_did_not_start")); //$NON-NLS-1$
            } else {
            	// The interrupt makes waitFor throw InterruptedException in the watcher, so any
            	// later exit of the child is no longer reported.
            	thread.interrupt();
            }
	}

        

	public void setProcessTerminated(boolean processTerminated) {
		this.processTerminated = processTerminated;
	}

	protected void closeService() throws Exception {
	    // process is set only once initService reaches the exec call.
	    process.destroy();
	}
	
	protected void waitForServiceToClear() throws Exception {
	    
	}
	
	protected void killService() {
		process.destroy();
	}
	
	/**
	 * Copies one output stream of the child to standard output, line by line and with a localized
	 * prefix, until the stream ends.
	 */
	private static class StreamReader extends Thread {
		InputStream stream;

		public StreamReader(InputStream stream) {
			this.stream = stream;
		}

		public void run() {
			InputStreamReader isr = new InputStreamReader(this.stream);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			try {
			    while((line = br.readLine()) != null) {
			    	System.out.println(ODBCPlugin.Util.getString("ODBCServiceImpl.[ATI_ODBC_Server_VM_log]__12") + line); //$NON-NLS-1$
			    }

			}
			catch(IOException e) {
						e.printStackTrace();
					// The failure is printed and logged under the ODBC_CONNECTION context, and the
					// finally block still closes the reader.
					LogManager.logError("ODBC_CONNECTION", ODBCPlugin.Util.getString("ODBCServiceImpl.Failed_in_trying_to_capture_output_from_ATI_ODBC_Server_Process._13")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			finally {
			    try {
			        br.close();
			    }
			    catch(IOException e) {
			        // ignored
			    }
			}
		}
	}

	/**
	 * Blocks in waitFor until the child exits, then reports a non-zero exit code to the owning
	 * service.
	 */
	private static class ProcessTerminationThread extends Thread {
		ODBCServiceImpl impl;
		Process process;

		public ProcessTerminationThread(ODBCServiceImpl impl, Process process) {
			this.impl = impl;
			this.process = process;
		}

		public void run() {
                     if (process != null) {
	                    try {
				// An exit code of 0 leaves the flag false, so a clean early exit does not count as
				// a failed start.
				if (process.waitFor() != 0) {
            	    	   	    impl.setProcessTerminated(true);
				}
			    } catch (InterruptedException e) {
			    }
                     }
		}
	}
}
