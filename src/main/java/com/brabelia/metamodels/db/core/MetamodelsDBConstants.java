/*
 * Holds shared string constants: suffixes and a '.' delimiter for building property keys, a
 * comma-space separator, a '|' delimiter, the pieces of an output properties file name, and one
 * shared collection.
 */
package com.brabelia.metamodels.db.core;

import java.util.Collection;
import java.util.HashSet;

public class MetamodelsDBConstants {
    public static final String MAPPING_SUFFIX = "mapping"; //$NON-NLS-1$

    public static final String INSERT_SQL_SUFFIX = "insert"; //$NON-NLS-1$
    public static final String TABLE_NAME_MAPPING_SUFFIX =  "tableName"; //$NON-NLS-1$
    public static final String VIRTUAL_TABLE_NAME_MAPPING_SUFFIX =  "virtualtableName"; //$NON-NLS-1$

    public static final String ENUM_MAP_VALUE_SUFFIX =  "enumMap"; //$NON-NLS-1$
    public static final String DEFAULT_VALUE_SUFFIX =  "default"; //$NON-NLS-1$

    public static final String REFERENCE_TYPE_SUFFIX =  "reference"; //$NON-NLS-1$

    public static final String FEATURE_VALUE_ENUM_TYPE_SUFFIX =  "enumType"; //$NON-NLS-1$

    public static final String PROPERTY_KEY_DELIMITER = "."; //$NON-NLS-1$
    public static final String COMMA = ", "; //$NON-NLS-1$
    public static final String FEATURE_ID_TO_PARAM_MAP_DELIM = "|"; //$NON-NLS-1$

    // Constants used by output properties file
    public static final String OUTPUT_PROPS_OUTPUT = "ShredderMetamodelInfo";  //$NON-NLS-1$
    /**
     * The path prefix ends in '/' and the extension includes its dot, so the pieces join with no
     * extra separator.
     */
    public static final String OUTPUT_PROPS_OUT_EXT = ".properties";  //$NON-NLS-1$
    public static final String OUTPUT_PROPS_PATH = "runtime/";  //$NON-NLS-1$

    /**
     * One static, mutable HashSet that starts empty; anything added to it is seen by every user of
     * this class.
     */
    public static final Collection MM_SPECIFIC_FEATURES_EXCLUDED = new HashSet();

}
