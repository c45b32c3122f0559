package com.brabelia.metamodels.db.model.processing.helper;

import com.brabelia.core.util.ArgCheck;
import com.brabelia.core.util.Assertion;
import com.brabelia.metamodels.db.core.URIHelper;
import com.brabelia.metamodels.db.model.DBModelPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * All lookups are built once in the constructor from property keys of the form "<uri>.<suffix>";
 * the maps are never changed afterwards.
 */
public class PropertyObjectToDBMappingHelper implements ObjectToDBMappingHelper {

    private Map metaclassURIToFeatureMappingInfos;
    
    private Map metaclassURIToInsertStatements;
    
    private Map metaclassURIToTableName;
    
    private Map metaclassURIToVirtualTableName;
    
    private Map featureURIToDefaultValue;
    
    private Map metaclassURIToFeatureURIs;
    
    private Map featureURIToEnumMetaclassURI;
    
    private Map featureURIToContainsRefDefaultEType;

    private Map enumMetaclassURIToLiteralMapping;

    public PropertyObjectToDBMappingHelper(Properties props) {
        super();

        ArgCheck.isNotNull(props);

        metaclassURIToFeatureMappingInfos = new HashMap();
        metaclassURIToInsertStatements = new HashMap();

        metaclassURIToTableName = new HashMap();
        metaclassURIToVirtualTableName = new HashMap();

        featureURIToContainsRefDefaultEType = new HashMap();
        enumMetaclassURIToLiteralMapping = new HashMap();
        featureURIToDefaultValue = new HashMap();
        metaclassURIToFeatureURIs = new HashMap();
        
        featureURIToEnumMetaclassURI = new HashMap();
        
        // Must run after every map is created, because parsing fills several maps at once.
        parseProperties(props);
    }

    public int getFeatureValueInsertPosition(String featureURI) {
        // -1 signals an unmapped feature; the same sentinel is used for size and SQL type.
        int position = -1;

        MappingInfo info = getMappingInfoForFeatureURI(featureURI);
        if (info != null) {
            position = info.getPositionIndex();
        }

        return position;
    }

    public int getMaxDataValueSizeForFeature(String featureURI) {
        int size = -1;

        MappingInfo info = getMappingInfoForFeatureURI(featureURI);
        if (info != null) {
            size = info.getMaxColSize();
        }

        return size;
    }
    
    public int getJDBCSQLTypeForFeature(String featureURI) {
        int type = -1;

        MappingInfo info = getMappingInfoForFeatureURI(featureURI);
        if (info != null) {
            type = info.getSqlType();
        }

        return type;
    }
    
    public String getFeatureDefaultEType(String featureURI) {
    	return (String) this.featureURIToContainsRefDefaultEType.get(featureURI);
    }

    public String getTableNameForMetaclassURI(String metaclassURI) {
        return (String) metaclassURIToTableName.get(metaclassURI);
    }

    public String getVirtualTableNameForMetaclassURI(String metaclassURI) {
        return (String) metaclassURIToVirtualTableName.get(metaclassURI);
    }

    public String getInsertStatementForMetaclassURI(String metaclassURI) {
        return (String) metaclassURIToInsertStatements.get(metaclassURI);
    }
    
    /** 
     * @see com.brabelia.metamodels.db.model.processing.helper.ObjectToDBMappingHelper#getIntValueForEnum(java.lang.String, java.lang.String)
     */
    public Integer getIntValueForEnum( String enumTypeMetaclassURI, String literalValue) {
        Integer value = null;
        
        Map enumMap = (Map) enumMetaclassURIToLiteralMapping.get(enumTypeMetaclassURI);
        if( enumMap != null ) {
            Integer intValue = (Integer) enumMap.get(literalValue);
            value = intValue;
        }
        
        return value;
    }

    /** 
     * @see com.brabelia.metamodels.db.model.processing.helper.ObjectToDBMappingHelper#getDefaultValueForFeatureURI(java.lang.String)
     */
    public Object getDefaultValueForFeatureURI(String featureURI) {
        // The stored values come straight from the properties, so the result is always a String or
        // null.
        return (String) featureURIToDefaultValue.get(featureURI);
    }

    /** 
     * @see com.brabelia.metamodels.db.model.processing.helper.ObjectToDBMappingHelper#getFeatureURIsForMetaclassURI(java.lang.String)
     */
    public List getFeatureURIsForMetaclassURI(String metaclassURI) {
        return (List) metaclassURIToFeatureURIs.get(metaclassURI);
    }
    
    public String getEnumTypeForFeatureURI(String featureURI) {
        return (String) featureURIToEnumMetaclassURI.get(featureURI);
    }

    // ------------------------------------------------------------------------------------------------------
    //  Private Methods
    // ------------------------------------------------------------------------------------------------------

    private void parseProperties(Properties props) {
        // Keys with an unknown suffix are ignored; a repeated URI and suffix pair cannot occur
        // because property keys are unique.
        Set keys = props.keySet();
        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            String key = (String)iter.next();
            String value = props.getProperty(key);
                
            // A key without any dot makes getURIFromKey call substring with -1 and throw.
            String URI = getURIFromKey(key);
            String suffix = getSuffix(key);
            
            // Parsing a "mapping" entry also records the metaclass's ordered feature URIs as a
            // side effect.
            if( "mapping".equals(suffix) ) { //$NON-NLS-1$
                Map mappingInfos = processFeatureMappingInfoString(URI, value);
                metaclassURIToFeatureMappingInfos.put(URI, mappingInfos);
            } else if( "insert".equals(suffix) ) { //$NON-NLS-1$
                metaclassURIToInsertStatements.put(URI, value);
            } else if( "tableName".equals(suffix) ) { //$NON-NLS-1$
                metaclassURIToTableName.put(URI, value);
            } else if( "virtualtableName".equals(suffix) ) { //$NON-NLS-1$
                metaclassURIToVirtualTableName.put(URI, value);
            } else if( "enumMap".equals(suffix) ) { //$NON-NLS-1$
                Map enumMap = createLiteralToValueMappingFromString(value);  
                enumMetaclassURIToLiteralMapping.put(URI, enumMap);
            } else if( "default".equals(suffix) ) { //$NON-NLS-1$
                featureURIToDefaultValue.put(URI, value);
            } else if( "enumType".equals(suffix) ) { //$NON-NLS-1$
            	featureURIToEnumMetaclassURI.put(URI, value);
            } else if( "reference".equals(suffix) ) { //$NON-NLS-1$
            	featureURIToContainsRefDefaultEType.put(URI, value);
            }
        }  
    }
    
    private String getSuffix( String key ) {
        if( key != null ) {
            // The suffix is the text after the last dot, so URIs may themselves contain dots, e.g.
            // "a.b.Table.insert" gives URI "a.b.Table" and suffix "insert".
            int index = key.lastIndexOf("."); //$NON-NLS-1$
            if(index != -1 ) {
                return key.substring(index + 1);
            }
        }

        return null;
    }
    
    private String getURIFromKey( String key ) {
        String uri = null;
        if( key != null ) {
            uri = key.substring( 0, key.lastIndexOf(".") ); //$NON-NLS-1$
        }
        return uri;
    }
    
    /*
     *  Creates a Map object that maps the String Literal values from an Enum to Integer values. The source
     *  string format is "Literal|value, Literal|value, ...", and each Literal is mapped to its
     *  parsed integer value.
     */
    private Map createLiteralToValueMappingFromString( String string ) {
        
        Map mappings = new HashMap();
        
        // Both comma and space act as delimiters, so no literal or value can contain either.
        StringTokenizer tokenizer = new StringTokenizer(string, ", ");  //$NON-NLS-1$

        while( tokenizer.hasMoreElements() ) {
            
        	String token = tokenizer.nextToken();
        	
            StringTokenizer infoTokens = new StringTokenizer( token, "|");  //$NON-NLS-1$
            // The message reports the whole enum string, not only the token that failed.
            String[] params = new String[] {string};
            // Each entry must be exactly "Literal|value"; a missing or extra "|" fails this
            // assertion.
            Assertion.assertTrue(infoTokens.countTokens() == 2, DBModelPlugin.Util.getString("PropertyObjectToDBMappingHelper.Unable_to_parse_the_Enumeration_mapping_info_for_the_enum_value_{0}_1", params)); //$NON-NLS-1$
            
            String literalString = infoTokens.nextToken().trim();
            String valueString = infoTokens.nextToken().trim();
            // A non-numeric value throws NumberFormatException and aborts construction of the
            // helper.
            Integer valueInt = new Integer( Integer.parseInt(valueString) );

            // A repeated literal keeps the last value seen.
            mappings.put(literalString, valueInt);   
        } 
        
        return mappings;    
    }
    
    
    /*
     * Process a string that is used for mapping the feature value to column data.
     * The string has the format of "feature|maxColSize|sqlType, ..." where feature is the feature name,
     * maxColSize is the maximum column size and sqlType is the java.sql.Types value (i.e. "12" maps
     * to Types.VARCHAR). The 0-based position of each entry in the string is used as its
     * parameter index. The feature URIs are also recorded for the metaclass.
     */
    private Map processFeatureMappingInfoString(String metaclassURI, String string) {
        Map infos = new HashMap();
        
        // Comma and space both separate entries, so feature names cannot contain either.
        StringTokenizer tokenizer = new StringTokenizer(string, ", ");  //$NON-NLS-1$
        
        int i = 0;
        
        // Sized from the token count, which equals the number of entries added below.
        List featureURIs = new ArrayList(tokenizer.countTokens());
        
        while( tokenizer.hasMoreElements() ) {
            
            String token = tokenizer.nextToken();
        
            StringTokenizer infoTokens = new StringTokenizer(token, "|");  //$NON-NLS-1$
            // Each entry must have exactly three "|"-separated fields, e.g. "name|255|12".
            Assertion.assertTrue(infoTokens.countTokens() == 3, DBModelPlugin.Util.getString("PropertyInsertMappingHelper.format_of_mapping_info_incorrect", new Object[]{string})); //$NON-NLS-1$

            String feature = infoTokens.nextToken().trim();
            String maxColSizeString = infoTokens.nextToken().trim();
            String sqlTypeString = infoTokens.nextToken().trim();
            
            int sqlType = Integer.parseInt(sqlTypeString);
            int maxColSize = Integer.parseInt(maxColSizeString);
    
        
            // The position is the entry's order in the string, e.g. in "a|10|12, b|4|4" feature b
            // gets position 1.
            MappingInfo info = new MappingInfo(feature, maxColSize, sqlType, i);
            // If a feature name appears twice, the later entry replaces the earlier one in this
            // map, but both are added to the feature URI list.
            infos.put(feature, info);
            
            featureURIs.add( URIHelper.getFeatureURI(metaclassURI, feature) );
            i++;
        } 
        
        metaclassURIToFeatureURIs.put( metaclassURI, featureURIs );
        
        return infos;
    }

    /**
     * Returns null when the metaclass has no "mapping" entry or the feature is not listed in it.
     */
    private MappingInfo getMappingInfoForFeatureURI( String featureURI ) {
        MappingInfo info = null;
        
        // Lookups are keyed by metaclass URI and then feature name, matching how
        // processFeatureMappingInfoString stores them.
        String metaclassURI = URIHelper.getMetaclassURIFromFeatureURI(featureURI);
        String featureName = URIHelper.getFeatureNameFromFeatureURI(featureURI);
        
        Map infos = (Map) metaclassURIToFeatureMappingInfos.get(metaclassURI);
        if( infos != null ) {
            info = (MappingInfo) infos.get(featureName); 
        }      
        
        return info;
    }
        
    /**
     * Holds one parsed "feature|maxColSize|sqlType" entry with its insert position.
     */
    private class MappingInfo {
        
        private int sqlType;
        private String featureName;
        private int positionIndex;
        private int maxColSize;
        
        public MappingInfo(String featureName, int maxColSize, int sqlType, int positionIndex) {
            super();
            
            this.featureName = featureName;
            this.maxColSize = maxColSize;
            this.sqlType = sqlType;
            this.positionIndex = positionIndex;
        }

        public String getFeatureName() {
            return featureName;
        }

        public int getSqlType() {
            return sqlType;
        }

        public int getPositionIndex() {
            return positionIndex;
        }
        
        public int getMaxColSize() {
            return maxColSize;
        }
        
    }
}
