/*
 * Describes one column of a result set as the service sends it: a name, an integer type code with
 * its type name, and a precision and scale. Data carries an array of these beside its rows, and
 * SOAPResultSetMetadataAdapter holds such an array. Unset numbers read back 0 and unset strings
 * read back null.
 */
package com.brabelia.qbweb.axis.client;

/**
 * Describes one result column.
 */
public class ColumnMetadata implements java.io.Serializable {
    private String columnName;
    private int dataType;
    private String dataTypeName;
    private int precision;
    private int scale;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public void setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }
}
