/*
 * Server setup that tests two database connections instead of one. It maps the current properties
 * to JDBC settings, first for the source and then for the target, and reports failure if either
 * test fails. Everything else comes from the server setup tool.
 */
package com.brabelia.installer.setuptool;

import com.brabelia.installer.transformation.util.TransformUtil;

import java.util.Properties;

public class UIMultiConnSetup extends UIMMServerSetup {

    public UIMultiConnSetup() {
    }
    
    /**
     * The target test runs even when the source test failed, so both sets of results are printed.
     * rtn becomes false if either test fails.
     */
    protected boolean testConnections() {

        //----------------------------
        // Test Source Connection
        //----------------------------
        boolean rtn = true;
        System.out.print("\nTesting BrabeLia Source Connection Properties...\n"); //$NON-NLS-1$
        // The same properties are mapped twice, once as source settings and once as target
        // settings.
        Properties sourceProps = TransformUtil.mapSourceToJDBCProperties(getProperties());
        boolean test = testConnection(sourceProps);
        if (!test) { rtn = test;}
       

        //----------------------------
        // Test Target Connection
        //----------------------------
        System.out.print("\nTesting BrabeLia Target Connection Properties...\n"); //$NON-NLS-1$
        Properties targetProps = TransformUtil.mapTargetToJDBCProperties(getProperties());
        test = testConnection(targetProps);
        if (!test) { rtn = test;}

        return rtn;
    }
    
    
    public static void main( String[] args ) {
       if (args.length != 2) {
            System.out.println("Invalid usage of Command Line System Setup tool.\ntypical usage: setupMM <system install path> <tool xml Configuration file path>"); //$NON-NLS-1$
            System.exit(0);
        }
        UIMultiConnSetup ui = new UIMultiConnSetup();
        ui.run(args[0], args[1]);
    }
    

}
