package com.brabelia.qbweb.api;

import com.brabelia.qbweb.axis.client.ColumnMetadata;

/**
 * The column metadata of SOAP results, handed to a {@link SOAPResultSetAdapter}.
 */
public class SOAPResultSetMetadataAdapter {
    /**
     * Starts empty, so setMetadata adds no columns until this is set. The getter hands out the
     * array itself.
     */
    private ColumnMetadata[] columnMetadata = new ColumnMetadata[0];

    public ColumnMetadata[] getColumnMetadata() {
        return columnMetadata;
    }

    public void setColumnMetadata(ColumnMetadata[] columnMetadata) {
        this.columnMetadata = columnMetadata;
    }
}
