package com.brabelia.metamodels.db.model.component;

import com.brabelia.metamodels.db.model.DBModelPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;

/**
 * Configuration backed by service properties, with built-in defaults for any value that is absent
 * or unparsable.
 */
public class PropertyConfigSourceImpl implements MetabaseRepositoryShredderConfigSource {

    /**
     * Fixed at one statement worker and cannot be set from properties.
     */
    final int statementWorkerPoolMaxSize = 1;
    int statementWorkerPoolKeepAlive = 50000;
    int modelWorkerPoolMaxSize = 10;
    int modelWorkerPoolKeepAlive = 50000;
    /**
     * Fixed batch size; no property overrides it.
     */
    final int statementBatchingSize = 500;
    Properties serviceConfigProps;

    public PropertyConfigSourceImpl( Properties serviceConfigProps ) {
        // The localized messages below take no parameters, so one empty array is shared by all of
        // them.
        String[] params = new String[] {};
        try {
            // A missing property gives parseInt a null, which throws NumberFormatException, so an
            // absent key also falls back to the default of 50000.
            statementWorkerPoolKeepAlive = Integer.parseInt(serviceConfigProps.getProperty("StatementWorkerKeepAlive")); //$NON-NLS-1$
        } catch (NumberFormatException e) {
            DBModelPlugin.Util.log(IStatus.WARNING,
                                    e,
                                    DBModelPlugin.Util.getString("PropertyConfigSourceImpl.Unable_to_parse_the_configuration_value_for_statement_worker_pool_keep_alive._Using_the_default_for_that_config_property._1", params)); //$NON-NLS-1$
        }

        try {
            // As above, a missing or non-numeric ModelWorkerKeepAlive leaves the default of 50000.
            modelWorkerPoolKeepAlive = Integer.parseInt(serviceConfigProps.getProperty("ModelWorkerKeepAlive")); //$NON-NLS-1$
        } catch (NumberFormatException e) {
            DBModelPlugin.Util.log(IStatus.WARNING,
                                    e,
                                    DBModelPlugin.Util.getString("PropertyConfigSourceImpl.Unable_to_parse_the_configuration_value_for_model_worker_pool_max_sise._Using_the_default_for_that_config_property._3", params)); //$NON-NLS-1$
        }

        try {
            // A missing or non-numeric ModelWorkerPoolSize leaves the default of 10 workers.
            modelWorkerPoolMaxSize = Integer.parseInt(serviceConfigProps.getProperty("ModelWorkerPoolSize")); //$NON-NLS-1$
        } catch (NumberFormatException e) {
            DBModelPlugin.Util.log(IStatus.WARNING,
                                    e,
                                    DBModelPlugin.Util.getString("PropertyConfigSourceImpl.Unable_to_parse_the_configuration_value_for_model_worker_pool_max_sise._Using_the_default_for_that_config_property._4", params)); //$NON-NLS-1$
        }

    }

    /** 
     * @see com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource#getStatementWorkerPoolMaxSize()
     */
    public int getStatementWorkerPoolMaxSize() {
        return this.statementWorkerPoolMaxSize;
    }

    /**
     * @see com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource#getStatementWorkerPoolKeepAlive()
     */
    public int getStatementWorkerPoolKeepAlive() {
        return statementWorkerPoolKeepAlive;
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

    /* 
     * The Properties necessary for mapping the runtime type, metaclass URI and feature id
     * for a particular model construct to the appropriate insert statement. Method loads the
     * Properties instance across any resources found by the system ClassLoader with the
     * Properties file if present in the resource.
     */
    /** 
     * @see com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource#getInsertMappingProperties()
     */
    public Properties getInsertMappingProperties() {
        // Built afresh on every call, so callers should cache the result instead of calling
        // repeatedly.
        Properties result = new Properties();
        try {
            String resourcePath = "runtime/ShredderMetamodelInfo.properties"; //$NON-NLS-1$
            // Every copy of the resource on the system classpath is found, not just the first.
            Enumeration configPropLocs = ClassLoader.getSystemResources(resourcePath);
            // Having no mapping file is logged as an error, but an empty Properties is still
            // returned.
            if (!configPropLocs.hasMoreElements()) {
                String[] params = new String[] {};
                String msg = DBModelPlugin.Util.getString("PropertyConfigSourceImpl.No_resources_for_Metamodel_shredding_properties_found_in_the_classpath.__Shredder_will_not_function_without_properties_to_map_model_constructs_to_metamodel_entities._1", params); //$NON-NLS-1$
                DBModelPlugin.Util.log(IStatus.ERROR, msg);
            }
            // Files load in classpath order, so a key defined in a later file overrides the same
            // key from an earlier one.
            while (configPropLocs.hasMoreElements()) {
                URL url = (URL)configPropLocs.nextElement();
                InputStream stream = url.openStream();
                try {
                    result.load(stream);
                } finally {
                    // The stream is closed even when load fails; the IOException then stops the
                    // loop, and the entries loaded so far are kept.
                    stream.close();
                }
            }
        } catch (IOException e) {
            String[] params = new String[] {};
            String msg = DBModelPlugin.Util.getString("PropertyConfigSourceImpl.Unable_to_load_the_Properties_which_allows_the_model_shredding_facility_to_map_1", params) + DBModelPlugin.Util.getString("PropertyConfigSourceImpl._model_entities_to_their_respective_tables_in_the_DTMS._2", params); //$NON-NLS-1$ //$NON-NLS-2$
            DBModelPlugin.Util.log(IStatus.ERROR, e, msg);
        }
        return result;
    }

    /** 
     * @see com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource#getStatementBatchingSize()
     */
    public int getStatementBatchingSize() {
        return this.statementBatchingSize;
    }
}
