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
 * PropertyObjectToDBMappingHelper is an implementation of ObjectToDBMappingHelper that uses properties
 * to inform the helper about what features a metaclass has and their mapping to database columns.
 */
public class PropertyObjectToDBMappingHelper implements ObjectToDBMappingHelper {
    
    /**
     * Keyed by metaclass URI; each value is a map from bare feature name to MappingInfo, filled
     * from ".mapping" properties.
     */
    private Map metaclassURIToFeatureMappingInfos;
    private Map metaclassURIToInsertStatements;
    private Map metaclassURIToTableName;
    private Map metaclassURIToVirtualTableName;
    /**
     * Keyed by feature URI; holds the raw property string, so defaults are never converted to
     * other types.
     */
    private Map featureURIToDefaultValue;
    /**
     * Holds, per metaclass URI, feature URIs in the same order as their MappingInfo positions;
     * filled as a side effect of parsing ".mapping".
     */
    private Map metaclassURIToFeatureURIs;
    private Map featureURIToEnumMetaclassURI;
    private Map featureURIToContainsRefDefaultEType;
    /**
     * Keyed by enum metaclass URI; each value maps a literal name to its Integer value.
     */
    private Map enumMetaclassURIToLiteralMapping;

    /**
     * Construct an instance of PropertyObjectToDBMappingHelper.
     * @param props Properties that specify metaclass -> column mapping information.
     */
    public PropertyObjectToDBMappingHelper(Properties props) {
        
        // Every map below is filled only from props during construction and never changed
        // afterwards.
        ArgCheck.isNotNull( props );
        
        metaclassURIToFeatureMappingInfos = new HashMap();
        metaclassURIToInsertStatements = new HashMap();
        metaclassURIToTableName = new HashMap();
        metaclassURIToVirtualTableName = new HashMap();
        featureURIToContainsRefDefaultEType = new HashMap();        
        enumMetaclassURIToLiteralMapping = new HashMap();
        featureURIToDefaultValue = new HashMap();        
        metaclassURIToFeatureURIs = new HashMap();
        featureURIToEnumMetaclassURI = new HashMap();
        // Must run after all maps exist, because parsing writes into them, including
        // metaClassURIToFeatureURIs from inside the mapping parse.
        parseProperties(props);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    //                ObjectToDBMappingHelper Implemented Methods            //
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Obtain the insert position of the feature described by <code>featureURI</code>.
     * @return int value representing the feature position.
     */
    public int getFeatureValueInsertPosition( String featureURI ) {
        
        // -1 means no mapping entry for the feature, either because the metaclass has no
        // ".mapping" property or the feature is not listed in it.
        int position = -1;
        MappingInfo info = getMappingInfoForFeatureURI(featureURI); 
        if ( info != null ) {
            // Positions are zero-based in the order features appear in the mapping string, e.g.
            // "a|10|12, b|5|4" gives a=0, b=1.
            position = info.getPositionIndex();
        }         
        return position;
    }
    
    /**
     * Obtain the maximum column size for the data mapped to the feature described by <code>featureURI</code>.
     * @return int value representing the max column size.
     */    
    public int getMaxDataValueSizeForFeature( String featureURI ) {  
        
        // -1 when the feature is unmapped; otherwise the second field of the feature's mapping
        // entry.
        int size = -1;
        
        MappingInfo info = getMappingInfoForFeatureURI(featureURI);
        if ( info != null ) {
            size = info.getMaxColSize();
        } 
        return size;  
    }
    
    /**
     * Obtain the <code>int</code> representing the JDBC type for the data mapped to the feature described by 
     * <code>featureURI</code>.
     * @return int value representing the <code>SQL_Type</code>.
     */
    public int getJDBCSQLTypeForFeature( String featureURI ) {
        
        // -1 when the feature is unmapped; otherwise the third field of the mapping entry, a
        // java.sql.Types constant such as 12.
        int type = -1;
        
        MappingInfo info = getMappingInfoForFeatureURI(featureURI);
        if ( info != null ) {
            type = info.getSqlType();
        } 
        return type;        
    }
    
    /**
     * Obtain the String representing the default ecore type for a feature for which the value is specified by the
     * shredded model itself and in turn is dependent upon the model referenced objects of which the feature described 
     * by <code>featureURI</code> is a part.
     * @return String value representing the ecore type for dependent features.
     */
    public String getFeatureDefaultEType( String featureURI ) {
        
        // Null when no ".reference" property was given for this feature URI.
        return (String) featureURIToContainsRefDefaultEType.get( featureURI);         
    }
    
    /**
     * Obtain the name of the table where objects of type specified by the metaclass specified by <code>metaclassURI</code>.
     * will be stored.
     * @return String value representing the physical table name.
     */
    public String getTableNameForMetaclassURI( String metaclassURI ) {
        
        return (String) metaclassURIToTableName.get( metaclassURI );
    }
    
    /**
     * Obtain the name of the virtual source for object data of the metaclass specified by <code>metaclassURI</code>.
     * @param metaclassURI The metaclass for which the object data is mapped.
     * @return String value representing the virtual source name.
     */
    public String getVirtualTableNameForMetaclassURI( String metaclassURI ) {
        
        return (String) metaclassURIToVirtualTableName.get( metaclassURI );
        
    }
    
    /**
     * Obtain the SQL insert statement to use to insert data into the table specified for the metaclass specified by 
     * <code>metaclassURI</code>.
     * @return String value representing the insert statement.
     */
    public String getInsertStatementForMetaclassURI( String metaclassURI ) {
        
        return (String) metaclassURIToInsertStatements.get( metaclassURI ); 
    }
    
    /**
     * Obtain the int value for the specified <code>literalValue</code> within the enumeration specified by the metaclass
     * specified using <code>enumTypeMetaclassURI</code>.
     * @return Integer enumerated literal value.
     */
    public Integer getIntValueForEnum(String enumTypeMetaclassURI, String literalValue) {
        
        Integer value = null;
        // Null either when the enum type is unknown or when the literal is not in its map; callers
        // cannot tell the two apart.
        Map enumMap = (Map) enumMetaclassURIToLiteralMapping.get( enumTypeMetaclassURI );
        if ( enumMap != null ) {
            value = (Integer) enumMap.get( literalValue );
        }
        
        return value;        
    }
    
    /**
     * Obtain the default value for the feature described by <code>featureURI</code>.
     * @return Object value representing the default value for the feature.
     */
    public Object getDefaultValueForFeatureURI( String featureURI ) {
        
        return featureURIToDefaultValue.get( featureURI );
       
    }
    
    /**
     * Obtain the ordered list of feature URIs for the metaclass described by <code>metaclassURI</code>.
     * @return List of feature URIs ordered by insert position.
     */
    public List getFeatureURIsForMetaclassURI( String metaclassURI ) {
        
        // Returns the stored list itself, so changes by a caller affect later lookups; null if the
        // metaclass had no ".mapping".
        return (List) metaclassURIToFeatureURIs.get( metaclassURI );
    }
    
    /**
     * Obtain a String that represents the metaclass URI from which we can get the IDs for int values. 
     * @param featureURI enumeration feature URI.
     * @return String value representing the metaclass URI from which we can get the IDs for int values or null if 
     * it does not exist.
     */
    public String getEnumTypeForFeatureURI( String featureURI ) {
    
         return (String) featureURIToEnumMetaclassURI.get( featureURI );
    }
    
    ///////////////////////////////////////////////////////////////////////////
    //                  Private Helper Methods to process properties         //
    ///////////////////////////////////////////////////////////////////////////
    
    private void parseProperties( Properties props ) {
         
        // Properties iteration order is unspecified, so no entry may depend on another being
        // parsed first; the mapping list is built per key and stays independent of order.
        Set keys = props.keySet();
        Iterator iter = keys.iterator();
        while ( iter.hasNext() ) {
            String key = (String) iter.next();
            String value = props.getProperty( key );
            String uri = getURIFromKey( key );
            String suffix = getSuffix( key );

            // Suffix matching is case-sensitive; unrecognized suffixes are silently ignored.
            if ( "mapping".equals( suffix )) { //$NON-NLS-1$
                 // create the map of features to the insert column position
                Map mappingInfos = processFeatureMappingInfoString( uri, value );
                // place the String representing the feature mapping info in a map for retrieval when needed
                metaclassURIToFeatureMappingInfos.put( uri, mappingInfos );
                
            } else if ( "insert".equals( suffix )) { //$NON-NLS-1$
                // place the insert statement in a map for retrieval
                metaclassURIToInsertStatements.put( uri, value );
                
            } else if ( "tableName".equals( suffix )) { //$NON-NLS-1$
                // place the table name for the metaclass in a map for retrieval
                metaclassURIToTableName.put( uri, value );
                
            } else if ( "virtualtableName".equals( suffix )) { //$NON-NLS-1$
                // place the virtual table name for the metaclass in a map for retrieval
                metaclassURIToVirtualTableName.put( uri, value );
                
            } else if ( "enumMap".equals( suffix ) ) { //$NON-NLS-1$
                // create the map from String to integer and place in map using the enum metaclass URI    
                Map enumMap = createLiteralToValueMappingFromString( value );
                // A malformed enum entry makes the Assertion fail, which aborts construction of
                // the whole helper.
                enumMetaclassURIToLiteralMapping.put( uri, enumMap); 
                
            } else if ( "default".equals( suffix )  ) { //$NON-NLS-1$
                // Default values are stored as plain strings; no type conversion is applied here.
                featureURIToDefaultValue.put( uri, value );
                
            } else if ("enumType".equals( suffix ) ) { //$NON-NLS-1$
                featureURIToEnumMetaclassURI.put( uri, value );
                
            } else if ( "reference".equals( suffix ) ) { //$NON-NLS-1$
                // map the feature URI to the class name for the Ecore Default EType of the containment reference 
                featureURIToContainsRefDefaultEType.put( uri, value );
            }
        }                
    }
    
    // get the property key suffix
    private String getSuffix( String key ) {
        
        // Null when the key is null or holds no dot; an empty string when the key ends with a dot.
        String suffix = null;
        if ( key != null ) {
            int index = key.lastIndexOf( "." ); //$NON-NLS-1$
            if ( index != -1 ) {
                suffix = key.substring( index + 1);
            }
        }
        return suffix; 
    }
    
    // get the URI part of the key
    private String getURIFromKey( String key ) {
    
        // Null when the key is null or has no dot, in which case no suffix branch matches either.
        String uri = null;
        if ( key != null ){
            int index = key.lastIndexOf( "." ); //$NON-NLS-1$
            if ( index != -1 ) {
                uri = key.substring( 0, index );
            }
        }
        return uri;        
    }
    
    // create literal to value mapping from the specified <code>mappingString</code>
    private Map createLiteralToValueMappingFromString( String mappingString ) {
    
        Map mappings = new HashMap();
        
        // to handle enumeration mapping, we need a format of "EnumLiteralName|EnumLiteralValue,"
        StringTokenizer tokenizer = new StringTokenizer( mappingString, ", "); //$NON-NLS-1$
        while (tokenizer.hasMoreElements()) {
            String token = tokenizer.nextToken();
            StringTokenizer infoTokens = new StringTokenizer(token, "|"); //$NON-NLS-1$
            
            // Each entry needs exactly one literal and one value, e.g. "RED|0"; "RED" or "RED|0|x"
            // stops parsing. Empty parts vanish because StringTokenizer skips them.
            Assertion.assertTrue( infoTokens.countTokens() == 2, 
                DBModelPlugin.Util.getString("PropertyObjectToDBMappingHelper.Unable_to_parse_the_Enumeration_mapping_info_for_the_enum_value_{0}_1", new String[]{mappingString})); //$NON-NLS-1$
            
            String literalString = infoTokens.nextToken().trim();  
            String valueString = infoTokens.nextToken().trim();             
            
            // place the literal keyed value as int in the map            
            Integer valueInt = new Integer( Integer.parseInt( valueString ) );
            // A repeated literal overwrites the earlier one, so the last occurrence wins.
            mappings.put( literalString, valueInt );      
        }                
        return mappings;
    }
    
    // create MappingInfo objects and place in map keyed by the feature name.
    private Map processFeatureMappingInfoString( String metaclassURI, String mappingString ) {
        
        Map infos = new HashMap();
        // Same separator rules as enums: commas or spaces between entries, so a feature name
        // cannot contain a space.
        StringTokenizer tokenizer = new StringTokenizer( mappingString, ", ");
        int position = 0;
        List featureURIs = new ArrayList( tokenizer.countTokens() );
        while (tokenizer.hasMoreElements()) {
            String token = tokenizer.nextToken();
            StringTokenizer infoTokens = new StringTokenizer(token, "|");
            
            // Each entry must be feature|maxColSize|sqlType, e.g. "name|255|12"; the size comes
            // before the type.
            Assertion.assertTrue( infoTokens.countTokens() == 3, 
                DBModelPlugin.Util.getString("PropertyInsertMappingHelper.format_of_mapping_info_incorrect", new Object[] { mappingString })); //$NON-NLS-1$
            
            String feature = infoTokens.nextToken().trim();  
            String maxColSizeString = infoTokens.nextToken().trim();
            String sqlTypeString = infoTokens.nextToken().trim();
            int sqlType = Integer.parseInt( sqlTypeString );
            // Non-numeric size or type throws NumberFormatException and aborts construction.
            int maxColSize = Integer.parseInt( maxColSizeString );
            
            // create the Mapping Info and place in map using the feature name
            MappingInfo info = new MappingInfo( feature, maxColSize, sqlType, position );
            // A duplicate feature name replaces the earlier MappingInfo but still adds a second
            // URI and advances position, so the list and map then disagree.
            infos.put( feature, info );
            // Built in the same loop as the positions, so list index equals MappingInfo
            // positionIndex while names are unique.
            featureURIs.add( URIHelper.getFeatureURI( metaclassURI, feature) );  
            position++;
        }       
        
        // place the ordered feature by position URIs in the map using the metaclass URI
        metaclassURIToFeatureURIs.put( metaclassURI, featureURIs);
        
        return infos;
    }

    // obtain the MappingInfo that corresponds to the feature described by <code>featureURI</code>.
    private MappingInfo getMappingInfoForFeatureURI( String featureURI ) {
    
        MappingInfo info = null;
        // The feature URI is split back into metaclass URI and feature name, matching how the
        // ".mapping" keys and entries were stored.
        String metaclassURI = URIHelper.getMetaclassURIFromFeatureURI( featureURI);
        String featureName = URIHelper.getFeatureNameFromFeatureURI( featureURI );
        Map infos = (Map) metaclassURIToFeatureMappingInfos.get( metaclassURI );
        if ( infos != null ) {
            info = (MappingInfo) infos.get( featureName );
        }
        return info;
    }
     
    /////////////////////////////////////////////////////////////////////////////////
    //                          INNER CLASS MappingInfo             
    /////////////////////////////////////////////////////////////////////////////////
    
    // simple helper inner class to collect mapping info
    private class MappingInfo {
        
        private String featureName;  
        private int maxColSize;  
        private int sqlType;
        private int positionIndex;
        
        public MappingInfo( String featureName, int maxColSize, int sqlType, int positionIndex ) {
            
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
