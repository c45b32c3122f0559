/*
 * Supplies the shredder's tuning values and insert mappings from a service Properties object.
 * Three integers are parsed in the constructor: the statement keep-alive, the model keep-alive and
 * the model pool size. Each one keeps its field default when parsing fails, and the failure is
 * logged as a warning. The statement pool size and batch size are final and are never read from
 * the properties. The DTC flag defaults to off and the MMR flag defaults to on.
 * getInsertMappingProperties re-reads every classpath resource named
 * runtime/ShredderMetamodelInfo.properties on each call and merges them into a new Properties
 * object.
 */
package com.brabelia.metamodels.db.model.component;

import com.brabelia.metamodels.db.model.DBModelPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;

public class PropertyConfigSourceImpl implements MetabaseRepositoryShredderConfigSource {

    /**
     * Final, so no configuration value can change it; the getter always returns 1.
     */
    final int statementWorkerPoolMaxSize = 1;
    /**
     * Default keep-alive of 50000, replaced only when StatementWorkerKeepAlive parses as an int.
     */
    int statementWorkerPoolKeepAlive = 50000;
    int modelWorkerPoolMaxSize = 10;
    int modelWorkerPoolKeepAlive = 50000;
    /**
     * Final, so the getter always returns 500.
     */
    final int statementBatchingSize = 500;
    
    boolean enableDTC;
    boolean enableMMR;
    Properties serviceConfigProps;
    
    /**
     * @param serviceConfigProps
     */
    public PropertyConfigSourceImpl(Properties serviceConfigProps) {
    	// Load in the configuration
        String[] params = new String[]{};
        
        // Integer.parseInt throws NumberFormatException for null, so a missing key also takes this
        // catch path: the default stays in place and a warning is logged.
        try{
        	this.statementWorkerPoolKeepAlive = 
        		Integer.parseInt(serviceConfigProps.getProperty("StatementWorkerKeepAlive")); //$NON-NLS-1$
        	
        }catch(NumberFormatException e){
    		DBModelPlugin.Util.log(IStatus.WARNING,e, 
            		DBModelPlugin.Util.getString("PropertyConfigSourceImpl.Unable_to_parse_the_configuration_value_for_statement_worker_pool_keep_alive._Using_the_default_for_that_config_property._1", params)); //$NON-NLS-1$
        }
    
        try{
        	// Same fallback: a missing or non-numeric ModelWorkerKeepAlive keeps the default of
        	// 50000.
        	this.modelWorkerPoolKeepAlive = 
        		Integer.parseInt(serviceConfigProps.getProperty("ModelWorkerKeepAlive")); //$NON-NLS-1$
        	
        }catch(NumberFormatException e){
    		DBModelPlugin.Util.log(IStatus.WARNING,e, 
            		DBModelPlugin.Util.getString("PropertyConfigSourceImpl.Unable_to_parse_the_configuration_value_for_model_worker_pool_max_sise._Using_the_default_for_that_config_property._3", params)); //$NON-NLS-1$
        }
        
        try{
        	// A missing or non-numeric ModelWorkerPoolSize keeps the default of 10.
        	this.modelWorkerPoolMaxSize = 
        		Integer.parseInt(serviceConfigProps.getProperty("ModelWorkerPoolSize")); //$NON-NLS-1$
        	
        }catch(NumberFormatException e){
    		DBModelPlugin.Util.log(IStatus.WARNING,e, 
            		DBModelPlugin.Util.getString("PropertyConfigSourceImpl.Unable_to_parse_the_configuration_value_for_model_worker_pool_max_sise._Using_the_default_for_that_config_property._4", params)); //$NON-NLS-1$
        }
        
        // Boolean.valueOf is true only for a case-insensitive "true", so DTC stays off when the
        // key is absent or holds any other text.
        enableDTC = (Boolean.valueOf(serviceConfigProps.getProperty("EnableDTC", "false"))).booleanValue(); //$NON-NLS-1$
        // The default string here is "true", so MMR is on when EnableMMR is absent; only an
        // explicit value other than "true" turns it off.
        enableMMR = (Boolean.valueOf(serviceConfigProps.getProperty("EnableMMR", "true"))).booleanValue();  //$NON-NLS-1$ //$NON-NLS-2$
        
	}

	/**
	 * @see com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource#getStatementWorkerPoolMaxSize()
	 */
	public int getStatementWorkerPoolMaxSize() {
		// Always 1, regardless of the configuration
		return this.statementWorkerPoolMaxSize;
	}

	/**
	 * @see com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource#getStatementWorkerPoolKeepAlive()
	 */
	public int getStatementWorkerPoolKeepAlive() {
		return this.statementWorkerPoolKeepAlive;
	}

	/**
	 * @see com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource#getModelWorkerPoolMaxSize()
	 */
	public int getModelWorkerPoolMaxSize() {
		return this.modelWorkerPoolMaxSize;
	}

	/**
	 * @see com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource#getModelWorkerPoolKeepAlive()
	 */
	public int getModelWorkerPoolKeepAlive() {
		return this.modelWorkerPoolKeepAlive;
	}

	/**
	 * @see com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource#getInsertMappingProperties()
	 */
	public Properties getInsertMappingProperties() {
		// A new object is built on every call, so callers get a fresh result each time and the
		// resources are read again.
		Properties props = new Properties();
		
		// populate the properties from the fixed files
		try {
			// Find all resources
	        String resourcePath = "runtime/ShredderMetamodelInfo.properties"; //$NON-NLS-1$
	        // Looks up resources through the system class loader, which can return several matches
	        // when more than one classpath entry holds this path.
	        Enumeration enumeration = ClassLoader.getSystemResources(resourcePath);
			// When nothing is found the error is logged and the loop below does not run, so the
			// method returns an empty Properties.
			if (!enumeration.hasMoreElements()) {
       		 	String[] params = new String[]{};
	            String msg = DBModelPlugin.Util.getString("PropertyConfigSourceImpl.No_resources_for_Metamodel_shredding_properties_found_in_the_classpath.__Shredder_will_not_function_without_properties_to_map_model_constructs_to_metamodel_entities._1", params); //$NON-NLS-1$
				DBModelPlugin.Util.log(IStatus.ERROR,msg);
			}
			
			// Read in all of the resources found
			while (enumeration.hasMoreElements()) { 
	            URL url = (URL) enumeration.nextElement();
	            InputStream stream = url.openStream();
	            try {
	                // Loading each match into the same object means a key found in a later
	                // resource overwrites the same key from an earlier one.
	                props.load(stream);
	            } finally {
	                // Closes the stream even when load throws, before the exception reaches the
	                // outer catch.
	                stream.close();
	            }
			}	
		} catch (IOException e) {
	    	    // An IOException from any resource stops the reading; the properties loaded up to
	    	    // that point are still returned.
	    	    String[] params = new String[]{};
	    	    String msg = DBModelPlugin.Util.getString("PropertyConfigSourceImpl.Unable_to_load_the_Properties_which_allows_the_model_shredding_facility_to_map_1", params) + //$NON-NLS-1$
	        	DBModelPlugin.Util.getString("PropertyConfigSourceImpl._model_entities_to_their_respective_tables_in_the_DTMS._2", params); //$NON-NLS-1$
			DBModelPlugin.Util.log(IStatus.ERROR,e, msg);
		} 
		
		return props;
	}

	/**
	 * @see com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource#getStatementBatchingSize()
	 */
	public int getStatementBatchingSize() {
		return this.statementBatchingSize;
	}
	
	/* (non-Javadoc)
	 * @see com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource#enableDTC()
	 */
	public boolean enableDTC() {
		return this.enableDTC;
	}

	/* (non-Javadoc)
	 * @see com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource#enableMMR()
	 */
	public boolean enableMMR() {
		return this.enableMMR;
	}

}
