/*
 * Command-line target that exports principals to a file. init accepts exactly one file-name
 * argument, adds ".xml" when the name has no dot after its first character, and builds a log
 * writer from a copy of the system properties. runCommand, which relies on init having set
 * fileName, passes that name under "export.file" to PrincipalImportExportTask through
 * TransformUtil and reports success.
 */
package com.brabelia.installer.commandtool.commands;

import com.brabelia.api.exception.BrabeLiaException;
import com.brabelia.common.util.PropertiesUtils;
import com.brabelia.core.util.Assertion;
import com.brabelia.installer.commandtool.CommandTarget;
import com.brabelia.installer.transformation.etl.tasks.security.PrincipalImportExportTask;
import com.brabelia.installer.transformation.util.TransformUtil;

import java.util.List;
import java.util.Properties;

public class ExportUsers extends CommandTarget {

    /**
     * Appended in init when the file name has no usable dot.
     */
    private static final String DEFAULT_EXTENSION = ".xml";
    
    /**
     * Stays null until init gets past the argument checks; runCommand asserts on it.
     */
    private String fileName = null;

    /** 
     * Command:
     * export <filename>
     *
     * @see com.brabelia.installer.commandtool.CommandTarget#init(java.util.List)
     */
    protected boolean init(List arguments) throws Exception {
        // A null or empty list prints usage only and returns false, with no error line.
        if (arguments == null || arguments.isEmpty()) {
            printUsage();                        
            return false;
        }
        // Two or more arguments print the error line as well as the usage.
        if (arguments.size() != 1) {
            System.out.println("*** Parameter Error *** Number of arguments must be 1.");
            printUsage();                        
            return false;
        }        
           
        // the only argument is the file name
        fileName = (String)arguments.get(0);               
        if (fileName == null || fileName.length() == 0) {
            printUsage();                        
            return false;
        }
          
        // "users" has index -1 and becomes "users.xml"; ".hidden" has index 0 and becomes
        // ".hidden.xml"; "a.b" has index 1 and is unchanged.
        if (fileName.indexOf(".") < 1) {
            fileName = fileName + DEFAULT_EXTENSION;
        }
  
        // initProps is a new object, so anything createLogWriter adds to it does not reach the JVM
        // system properties.
        Properties sp = PropertiesUtils.clone(System.getProperties(), false);
        Properties initProps = new Properties();
        initProps.putAll(sp);
        
        try {
            createLogWriter (initProps, true);
        } catch (Exception e) {
            e.printStackTrace();
            // A log writer failure aborts init after printing the stack trace, wrapped in
            // BrabeLiaException.
            throw new BrabeLiaException(e);
        }
                 
        return true;
    }

    /** 
     * @see com.brabelia.installer.commandtool.CommandTarget#runCommand()
     */
    protected boolean runCommand() throws Exception {
        // Fails when runCommand is called without a successful init.
        Assertion.isNotNull(fileName, "No File name was provided");      
        Properties props = new Properties();
        // This is the only property the task receives; ImportUsers sends "import.file" to the same
        // task class instead.
        props.setProperty("export.file", fileName);
        
        // The task is passed by class name.
        TransformUtil.runTask(PrincipalImportExportTask.class.getName(),
                        props, getLogWriter());
        // Printed only when runTask returns without throwing.
        System.out.println("Successfully exported to file " + fileName);
        return true;        
    }

    /** 
     * @see com.brabelia.installer.commandtool.CommandTarget#getCommandUsage()
     */
    protected String getCommandUsage() {
        StringBuffer sb = new StringBuffer();     
        // The usage text is the same as in ImportUsers.
        sb.append("\n\t- <processType> : will be either import or export to indicate how to process the file");
        sb.append("\n\t- <fileName> : will be the file to used in either importing or exporting");
        return sb.toString();
    }

    /** 
     * @see com.brabelia.installer.commandtool.CommandTarget#getArgumentUsage()
     */
    protected String getArgumentUsage() {
        StringBuffer sb = new StringBuffer();
        sb.append("<").append("processType").append(">").append(" ").append("<").append("fileName").append(">").append(" ");
        return sb.toString();
    }
}
