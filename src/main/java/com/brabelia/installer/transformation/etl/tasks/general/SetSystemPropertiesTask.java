package com.brabelia.installer.transformation.etl.tasks.general;

import com.brabelia.api.exception.BrabeLiaException;
import com.brabelia.installer.transformation.apiimpl.BasicTask;

import java.util.Iterator;
import java.util.Properties;

/** 
 * SetSystemPropertiesTask sets the action properties as system properties and logs each one.
 */
public class SetSystemPropertiesTask extends BasicTask {
	/** 
	 * @see com.brabelia.installer.transformation.apiimpl.BasicTask#process()
	 */
	public void process() throws BrabeLiaException {
		Properties props = getAction().getProperties();
		Properties sysprops = System.getProperties();
		
		Iterator it = props.keySet().iterator();
		logInfo("Setting System Properties:"); //$NON-NLS-1$
		while(it.hasNext()) {
			String key = (String)it.next(); 
			String value = props.getProperty(key);
			// Action properties override any system property with the same key.
			sysprops.setProperty(key, value);
			logInfo(new StringBuffer("<name>").append(key).append(" <value>").append(value).toString()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
