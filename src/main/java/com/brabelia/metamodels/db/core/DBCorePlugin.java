package com.brabelia.metamodels.db.core;

import com.brabelia.core.PluginUtil;
import com.brabelia.core.id.IDGenerator;
import com.brabelia.core.util.PluginUtilImpl;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class DBCorePlugin extends Plugin {

	/**
	 * Used as the id of the plugin logger and the message utility.
	 */
	static public final String PLUGIN_ID = "com.brabelia.metamodels.db.model"; //$NON-NLS-1$
	
	private static final String BUNDLE_NAME = "com.brabelia.metamodels.db.model.i18n"; //$NON-NLS-1$
	/**
	 * Built during class initialization. If the bundle is missing, loading this class fails.
	 */
	public static final PluginUtil Util = new PluginUtilImpl(PLUGIN_ID,BUNDLE_NAME,
															ResourceBundle.getBundle(BUNDLE_NAME));
	public static boolean DEBUG = false;
	
	/**
	 * The constructor.
	 */
	public DBCorePlugin() {
		super();
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		((PluginUtilImpl)Util).initializePlatformLogger(this);
		// Forces the IDGenerator singleton to be created at plugin activation rather than on first
		// use.
		IDGenerator.getInstance();
	}

}
