package com.brabelia.qbweb.axis.client;

/**
 * The rows of a batch, the column metadata, and whether the batch is the last.
 */
public class Data implements java.io.Serializable {
    private ColumnMetadata[] metadataArray;
    /**
     * rows[i] is row beginRow + i of the whole results.
     */
    private Row[] rows;
    /**
     * true means no rows follow. SOAPResultSetAdapter then stops asking for batches.
     */
    private boolean last;

    public ColumnMetadata[] getMetadataArray() {
        return metadataArray;
    }

    public void setMetadataArray(ColumnMetadata[] metadataArray) {
        this.metadataArray = metadataArray;
    }

    public Row[] getRows() {
        return rows;
    }

    public void setRows(Row[] rows) {
        this.rows = rows;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
