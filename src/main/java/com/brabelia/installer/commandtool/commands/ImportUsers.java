/*
 * Command-line target that imports principals from a file. init takes exactly one file-name
 * argument, adds ".xml" when FileUtils reports no extension, and creates a log writer from a copy
 * of the system properties. runCommand then hands the name to PrincipalImportExportTask through
 * TransformUtil under "import.file", so a successful init must come first.
 */
package com.brabelia.installer.commandtool.commands;

import com.brabelia.api.exception.BrabeLiaException;
import com.brabelia.common.util.PropertiesUtils;
import com.brabelia.core.util.Assertion;
import com.brabelia.core.util.FileUtils;
import com.brabelia.installer.commandtool.CommandTarget;
import com.brabelia.installer.transformation.etl.tasks.security.PrincipalImportExportTask;
import com.brabelia.installer.transformation.util.TransformUtil;

import java.util.List;
import java.util.Properties;

public class ImportUsers extends CommandTarget {
    
    /**
     * Set by init after the argument checks pass; still null if init returned early.
     */
    private String fileName = null;

    /** 
     * Command:
     * import <filename>
     *
     * @see com.brabelia.installer.commandtool.CommandTarget#init(java.util.List)
     */
    protected boolean init(List arguments) throws Exception {
        // Null or empty arguments print usage and return false, so runCommand should not follow.
        if (arguments == null || arguments.isEmpty()) {
            printUsage();                        
            return false;
        }
        // More than one argument prints the parameter error and usage, then returns false.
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
          
        // Only a null result adds ".xml". ExportUsers instead tests the position of the first dot,
        // so the two commands can treat the same name differently.
        String ext = FileUtils.getExtension(fileName);
        if (ext == null) {
            fileName = fileName + ".xml";
        }
  
        // A separate Properties object lets createLogWriter work on a copy without touching System
        // properties.
        Properties sp = PropertiesUtils.clone(System.getProperties(), false);
        Properties initProps = new Properties();
        initProps.putAll(sp);
        
        try {
            createLogWriter (initProps, true);
        } catch (Exception e) {
            // The trace goes to standard error before the wrapped exception leaves init.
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
        // Fails when init was skipped or returned before assigning fileName.
        Assertion.isNotNull(fileName, "No File name was provided");      
        Properties props = new Properties();
        // "import.file" is the only property given to the task; ExportUsers passes "export.file"
        // to the same task class.
        props.setProperty("import.file", fileName);
        
        TransformUtil.runTask(PrincipalImportExportTask.class.getName(),
                        props, getLogWriter());
        // Reached only when runTask does not throw.
        System.out.println("Successfully imported file " + fileName);
        return true;        
    }

    /** 
     * @see com.brabelia.installer.commandtool.CommandTarget#getCommandUsage()
     */
    protected String getCommandUsage() {
        StringBuffer sb = new StringBuffer();     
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
