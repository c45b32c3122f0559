package com.brabelia.metamodels.db.model.processing.helper;

import java.util.List;

/**
 * Maps metaclass and feature URIs to the table names, insert statements, column sizes, SQL types
 * and enum values used when writing model objects to the database.
 */
public interface ObjectToDBMappingHelper {
    
    /**
     * Returns the 0-based position of the feature's value within its metaclass insert statement,
     * or -1 when the feature has no mapping.
     */
    public int getFeatureValueInsertPosition(String featureURI);
    
    public String getFeatureDefaultEType(String featureURI);

    public String getTableNameForMetaclassURI(String metaclassURI);

    public String getVirtualTableNameForMetaclassURI(String metaclassURI);
    
    public String getInsertStatementForMetaclassURI(String metaclassURI);

    public int getMaxDataValueSizeForFeature(String featureURI);

    public int getJDBCSQLTypeForFeature(String featureURI);

    /**
     * @param enumTypeMetaclassURI is the URI for the Metaclass that defines the type for the feature.
     * @param literalValue is the String Literal value that is mapped to the int value that is being retrieved.
     */
    public Integer getIntValueForEnum(String enumTypeMetaclassURI, String literalValue);

    public Object getDefaultValueForFeatureURI(String featureURI);

    /**
     * The list order matches the insert positions given by getFeatureValueInsertPosition.
     */
    public List getFeatureURIsForMetaclassURI(String metaclassURI);
    
    public String getEnumTypeForFeatureURI(String featureURI);

}
