package com.brabelia.qbweb.api;

import com.brabelia.qbweb.axis.client.ColumnMetadata;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * java.sql.ResultSetMetaData over the column metadata of SOAP results (columns count from 1).
 * The results are read only; what the metadata does not carry is reported as unknown.
 */
public class SOAPResultSetMetadataAdapter implements ResultSetMetaData {
    private ColumnMetadata[] columnMetadata = new ColumnMetadata[0];

    public ColumnMetadata[] getColumnMetadata() {
        return columnMetadata;
    }

    public void setColumnMetadata(ColumnMetadata[] columnMetadata) {
        this.columnMetadata = columnMetadata;
    }

    private ColumnMetadata column(int column) throws SQLException {
        if (column < 1 || column > columnMetadata.length) {
            throw new SQLException("No column " + column); //$NON-NLS-1$
        }
        return columnMetadata[column - 1];
    }

    public int getColumnCount() {
        return columnMetadata.length;
    }

    public String getColumnName(int column) throws SQLException {
        return column(column).getColumnName();
    }

    public String getColumnLabel(int column) throws SQLException {
        return column(column).getColumnName();
    }

    public int getColumnType(int column) throws SQLException {
        return column(column).getDataType();
    }

    public String getColumnTypeName(int column) throws SQLException {
        return column(column).getDataTypeName();
    }

    public int getPrecision(int column) throws SQLException {
        return column(column).getPrecision();
    }

    public int getScale(int column) throws SQLException {
        return column(column).getScale();
    }

    public int getColumnDisplaySize(int column) throws SQLException {
        return column(column).getPrecision();
    }

    public String getColumnClassName(int column) throws SQLException {
        column(column);
        return Object.class.getName();
    }

    public int isNullable(int column) throws SQLException {
        column(column);
        return columnNullableUnknown;
    }

    public boolean isAutoIncrement(int column) {
        return false;
    }

    public boolean isCaseSensitive(int column) {
        return true;
    }

    public boolean isSearchable(int column) {
        return true;
    }

    public boolean isCurrency(int column) {
        return false;
    }

    public boolean isSigned(int column) {
        return false;
    }

    public String getSchemaName(int column) {
        return ""; //$NON-NLS-1$
    }

    public String getTableName(int column) {
        return ""; //$NON-NLS-1$
    }

    public String getCatalogName(int column) {
        return ""; //$NON-NLS-1$
    }

    public boolean isReadOnly(int column) {
        return true;
    }

    public boolean isWritable(int column) {
        return false;
    }

    public boolean isDefinitelyWritable(int column) {
        return false;
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("Not a wrapper of " + iface.getName()); //$NON-NLS-1$
    }

    public boolean isWrapperFor(Class<?> iface) {
        return iface.isInstance(this);
    }
}
