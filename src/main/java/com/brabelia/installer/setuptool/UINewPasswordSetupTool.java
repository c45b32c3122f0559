/*
 * Entry point that runs the generic command-line tool with the platform and installer resource
 * bundles loaded when the class loads. It overrides no behaviour of its own.
 */
package com.brabelia.installer.setuptool;

import com.brabelia.common.util.commandline.UICommandLineTool;
import com.brabelia.installer.util.InstallerUtil;
import com.brabelia.platform.util.VMResources;

public class UINewPasswordSetupTool extends UICommandLineTool {
	
    static {
    	VMResources.initResourceBundles();
    	InstallerUtil.initResourceBundles();
    	
    }

	
	/**
	 * It takes the install path and the tool configuration path; any other argument count prints
	 * usage and exits.
	 */
	public static void main( String[] args ) {
	   if (args.length != 2) {
			System.out.println("Invalid usage of Command Line System Setup tool.\ntypical usage: UINewPasswordSetupTool <system install path> <tool xml Configuration file path>"); //$NON-NLS-1$
			System.exit(0);
		}
		UINewPasswordSetupTool ui = new UINewPasswordSetupTool();
		ui.run(args[0], args[1]);
	}

}
