package com.brabelia.metamodels.db.model.util;

import com.brabelia.common.application.exception.ApplicationInitializationException;
import com.brabelia.common.config.CurrentConfiguration;
import com.brabelia.common.config.api.ConnectorBinding;
import com.brabelia.common.util.PropertiesUtils;
import com.brabelia.common.util.crypto.CryptoUtil;

import java.util.Properties;

/**
 * Builds the shredder configuration from the caller's environment plus the settings of the
 * Metadata Repository Connector binding.
 */
public class ECoreShredderPropertiesUtil {
	private static String DTC_VDB_PATH;
	private static final String DEFAULT_VDB_NAME = "Mmr.vdb"; //$NON-NLS-1$
	private final static String MMRVDB_RELATIVE_LOC = "config/mmr/vdbs/";  //$NON-NLS-1$
	private final static String MMRVDB_CONNECTOR = "Metadata Repository Connector"; //$NON-NLS-1$
	
	static {
		// The server configuration's install directory takes precedence; otherwise the JVM system
		// property is used, and if that is also unset the path begins with the text "null".
		if (CurrentConfiguration.getProperty("brabelia.installationDir") != null ) { //$NON-NLS-1$
	        //we are running from server, so we need to look up to config folder
			DTC_VDB_PATH = CurrentConfiguration.getProperty("brabelia.installationDir") + MMRVDB_RELATIVE_LOC;    //$NON-NLS-1$ 
		} else {
		    //so we are running from client side, so use the current runtime path, and concatenate with mmr vdb location
		    DTC_VDB_PATH = System.getProperty( "brabelia.installationDir" ) + MMRVDB_RELATIVE_LOC;  //$NON-NLS-1$
		}
	}
    /**
     * Get the configuration properties for the Model Shredder.
     * These are the properties specified on the connector binding for the
     * Metadata Repository Connector type. 
     */
    public static Properties getShredderProperties(Properties env) throws ApplicationInitializationException {

        Properties allProps = null;
        try {
            // Later putAll calls override earlier ones: type defaults replace env values, and
            // binding properties replace both.
            allProps = PropertiesUtils.clone(env, false);
    
            ConnectorBinding cb = CurrentConfiguration.getConfiguration().getConnectorBinding(MMRVDB_CONNECTOR);
            Properties defaultprops = CurrentConfiguration.getConfigurationModel().getDefaultPropertyValues(
                                                                    cb.getComponentTypeID());
            allProps.putAll(defaultprops);
            allProps.putAll(cb.getProperties());
    
            // Password must be present after merging; if it is missing or cannot be decrypted, the
            // failure surfaces as ApplicationInitializationException.
            allProps.setProperty("Password", new String(CryptoUtil.stringDecrypt(allProps.getProperty("Password").toCharArray()))); //$NON-NLS-1$ //$NON-NLS-2$
            
            // The VDB name comes only from the caller's env, not from the binding properties, and
            // defaults to Mmr.vdb.
            String vdbname = env.getProperty("shredder.vdb", DEFAULT_VDB_NAME); //$NON-NLS-1$
            
            // Install directory plus config/mmr/vdbs/ plus the VDB name, for example
            // <installDir>config/mmr/vdbs/Mmr.vdb; the install directory needs a trailing
            // separator.
            allProps.setProperty("shredder.systemVdb.path", DTC_VDB_PATH + vdbname);  //$NON-NLS-1$
            
            return allProps;
        } catch (Exception e) {
            // Any failure, including a missing connector binding, is wrapped in
            // ApplicationInitializationException.
            throw new ApplicationInitializationException(e);
        }
    }
}
