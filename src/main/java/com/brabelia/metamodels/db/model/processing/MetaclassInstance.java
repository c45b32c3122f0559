package com.brabelia.metamodels.db.model.processing;

import com.brabelia.common.types.TransformationException;
import com.brabelia.core.util.StringUtil;
import com.brabelia.metamodels.db.model.DBModelPlugin;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;
import com.brabelia.metamodels.db.model.processing.helper.ObjectToDBMappingHelper;
import com.brabelia.metamodels.db.model.util.TypeMapping;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * <p>
 * MetaclassInstance encapsulates the metadata server instance data for insertion into the metadata repository database.
 * </p>
 * 
 */
public class MetaclassInstance {
    // The string values for boolean types stored in single character columns.
    private static final String BOOLEAN_CHAR_VALUE_TRUE = "1"; //$NON-NLS-1$
    /**
     * Boolean features in one-character CHAR columns are stored as these strings.
     */
    private static final String BOOLEAN_CHAR_VALUE_FALSE = "0"; //$NON-NLS-1$
    
    /**
     * Column types for the four ID values built by getDBIDToInsertDataList, in the same order.
     */
    public static final int[] ID_COL_TYPES = new int[] { Types.VARCHAR, Types.INTEGER, Types.INTEGER, Types.VARCHAR }; 
    private static final int TXN_ID_COL_SQL_TYPE = Types.INTEGER;
    final String metaclassURI;
    final String statement;
    List featureValueData;
    final ObjectToDBMappingHelper helper;
    final List idData;
    final long txnID;
    final long metaclassID;
    int[] sqlTypes;
    /**
     * Problems found while building the instance are reported here as warnings, not thrown.
     */
    final MetabaseRepositoryShredderComponentRequest request;  // Allows us to issue warnings
    
    /**
     * During processing of a Reference type feature, this map will keep track of the current
     * position for the given feature (Long).
     */
    final Map referenceFeatureIdToPosition = new HashMap();

    /**
     * Construct an instance of MetaclassInstance.
     * 
     */
    public MetaclassInstance(List idData, String metaclassURI, String statement, ObjectToDBMappingHelper helper, long metaclassID, MetabaseRepositoryShredderComponentRequest request) {
        this.metaclassURI = metaclassURI;
        this.statement = statement;
        this.helper = helper;
        this.idData = idData;
        this.txnID = request.getTransactionID();
        this.metaclassID = metaclassID;
        this.request = request;
        // This must run last, because it calls setFeatureValue, which needs helper, request and
        // the other fields to be set.
        setupFeaturesList();
    }
    
    /**
     * Set the value of the feature with URI of {@param featureURI} to the value {@param featureValue}.
     * @param featureURI the URI of the feature
     * @param featureValue the Object for the value of the Feature
     */
    public void setFeatureValue(String featureURI, Object featureValue) {
        // -1 indicates no position value was found/set.
        int index = helper.getFeatureValueInsertPosition(featureURI);
        // An unknown feature only produces a warning, and its slot keeps its earlier value.
        if (index < 0) {
            final Object[] params = new Object[] { featureURI };
            String errorMessage = DBModelPlugin.Util.getString("XMIModelProcessorHandler.Unable_to_get_the_insert_position_for_the_feature_URI__{0}_10", params); //$NON-NLS-1$
            DBModelPlugin.Util.log(IStatus.WARNING, errorMessage);
            request.addWarningStatus(errorMessage,null);
            return;
        }
        int sqlType = this.sqlTypes[index];
        if ( featureValue != null ) {
            String featureValueTypeURI = this.helper.getEnumTypeForFeatureURI(featureURI);
            if ( featureValueTypeURI != null ) {
                // Enumeration literals are replaced by their integer codes when the helper knows
                // one; otherwise the original value is kept.
                Integer enumValue = this.helper.getIntValueForEnum(featureValueTypeURI,featureValue.toString());
                if ( enumValue != null ) {
                    featureValue = enumValue;
                }
            }
        }
        int maxValueLength = this.helper.getMaxDataValueSizeForFeature(featureURI);
        // Any value in a one-character CHAR column is treated as a boolean: "true" in any case
        // becomes "1" and everything else becomes "0".
        if ( sqlType == Types.CHAR && maxValueLength == 1 && featureValue != null) {
            Boolean booleanValue = Boolean.valueOf(featureValue.toString());
            if ( booleanValue.booleanValue() ) {
                featureValue = BOOLEAN_CHAR_VALUE_TRUE;
            } else {
                featureValue = BOOLEAN_CHAR_VALUE_FALSE;
            }
        } 
        Object transformedValue;
        try {
            transformedValue = TypeMapping.transform(featureValue, sqlType);
        } catch (TransformationException e) {
            // If the value cannot be converted it is stored unconverted, and a warning is
            // recorded.
            transformedValue = featureValue;
            final Object[] params = new Object[] {featureValue,new Long(sqlType),featureURI};
            String errorMessage = DBModelPlugin.Util.getString("XMIModelProcessorHandler.Unable_to_transform_the_value_{0}_into_the_Sql_type_{1}_for_the_insert_data_for_feature_of_type_{2}_1",params); //$NON-NLS-1$
            request.addWarningStatus(errorMessage, e);
            DBModelPlugin.Util.log(IStatus.WARNING, errorMessage);
        }
        if ( (sqlType == Types.VARCHAR || sqlType == Types.CLOB) && transformedValue != null ) {
            String stringValue = transformedValue.toString();
            // Strings longer than the column are cut to the maximum length with a warning, not
            // rejected.
            if ( stringValue.length() > maxValueLength) {
                transformedValue = StringUtil.truncString(stringValue, maxValueLength);
                final Object[] params = new Object[] {featureURI,stringValue,transformedValue};
                String warningMessage = DBModelPlugin.Util.getString("XMIModelProcessorHandler.String_value_for_feature_{0}_too_large_for_column.__Original_value__{1}_Truncated_Value__{2}_1",params); //$NON-NLS-1$
                DBModelPlugin.Util.log(IStatus.WARNING, warningMessage);
                request.addWarningStatus(warningMessage, null);
            }
        }
        featureValueData.set(index,transformedValue);
    }
    /**
     * During processing of a Reference type feature, this position value must be looked up and returned.
     * The position value must be set to keep track of the position entries for that feature which must be
     * unique for feature instance.
     * Set the Map {@link referenceFeatureIdToPosition} which keeps track of the position values for the
     * reference features.
     * @param featureId The Long feature ID.
     * @return the int position value.
     */
    public int getReferenceTypeFeaturePosition(Long featureId) {
        // Positions for a feature count 0, 1, 2, and so on, one per call, within this instance.
        Object value = referenceFeatureIdToPosition.get(featureId);
        if (value != null) {
            Integer position = (Integer) value;
            int newPosition = position.intValue() + 1;
            position = new Integer(newPosition);
            referenceFeatureIdToPosition.put(featureId,position);
            return newPosition;
        }
        // No entry in the map so the position is always 0 in this case.
        referenceFeatureIdToPosition.put(featureId,new Integer(0));
        return 0;
    }

    /**
     * Row layout is the ID values, then the feature values in insert position order, then the
     * transaction ID. It matches getSQLTypesForValues.
     */
    public List getInsertData() {
        List insertData = new ArrayList(idData.size() + featureValueData.size() + 1);
        insertData.addAll(idData);
        insertData.addAll(featureValueData);
        insertData.add(new Long(this.txnID));
        return insertData;
    }

    public String getMetaclassURI() {
        return metaclassURI;
    }

    public int[] getSQLTypesForValues() {
        // For example, 3 features give 4 + 3 + 1 = 8 types.
        int[] sqlTypesWIDTypes = new int[ID_COL_TYPES.length + this.sqlTypes.length + 1];
        for (int i=0;i!=ID_COL_TYPES.length;i++) {
            sqlTypesWIDTypes[i] = ID_COL_TYPES[i];
        }
        for (int i=0;i!=this.sqlTypes.length;i++) {
            sqlTypesWIDTypes[i + ID_COL_TYPES.length] = this.sqlTypes[i];
        }
        sqlTypesWIDTypes[ID_COL_TYPES.length + this.sqlTypes.length] = TXN_ID_COL_SQL_TYPE;
        return sqlTypesWIDTypes;
    }

    public String getStatement() {
        return statement;
    }

    public List getIDData() {
        return idData;
    }

    public long getMetaclassID() {
        return metaclassID;
    }

    /**
     * Every slot starts as null, and sqlTypes must be filled before setFeatureValue reads it. This
     * assumes the list order matches the insert positions.
     */
    protected void setupFeaturesList() {
        List featureURIs = helper.getFeatureURIsForMetaclassURI(this.metaclassURI);
        final int numberOfFeatures = featureURIs.size();
        this.featureValueData = new ArrayList(numberOfFeatures);
        List nullList = Collections.nCopies(numberOfFeatures,null);
        this.featureValueData.addAll(nullList);
        Iterator iter;
        this.sqlTypes = new int[numberOfFeatures];
        iter = featureURIs.iterator();
        String featureURI;
        int i = 0;
        while ( iter.hasNext() ) {
            featureURI = (String)iter.next();
            // Set the default value if there is one for the current feature URI. 
            Object defaultValue = this.helper.getDefaultValueForFeatureURI(featureURI);
            // Cache the Types mapping for the transformation to the correct type when setting the data value.
            this.sqlTypes[i++] = this.helper.getJDBCSQLTypeForFeature(featureURI);
            if ( defaultValue != null ) {
                int position = helper.getFeatureValueInsertPosition(featureURI);
                if ( position >= 0 ) {                    
                    // The sqlTypes entry for this feature is set just above, but entries for later
                    // features are still 0, so a default whose position lies ahead would read type
                    // 0.
                    setFeatureValue(featureURI,defaultValue);
                } else {
                    final Object[] params = new Object[] { featureURI };
                    String errorMessage = new StringBuffer(DBModelPlugin.Util.getString("XMIModelProcessorHandler.Unable_to_get_a_feature_position_value_for_the_feature_URI__{0}._1",params)) //$NON-NLS-1$
                        .append(DBModelPlugin.Util.getString("XMIModelProcessorHandler._A_default_value_will_not_be_set_for_this_feature._2",params)).toString(); //$NON-NLS-1$
                    DBModelPlugin.Util.log(IStatus.WARNING, errorMessage);
                    request.addWarningStatus(errorMessage,null);
                }
            }
        }
    }    

}
