package com.brabelia.qbweb.api;

import com.brabelia.qbweb.axis.client.ColumnMetadata;
import com.brabelia.qbweb.axis.client.RequestId;
import com.brabelia.qbweb.axis.client.Results;
import com.brabelia.qbweb.axis.client.ResultsRequest;
import com.brabelia.qbweb.axis.client.SqlQueryWebService_BindingStub;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

import org.apache.axis.Message;
import org.h2.tools.SimpleResultSet;
import org.h2.tools.SimpleRowSource;

/**
 * A forward-only java.sql.ResultSet over the results of a SOAP request. It holds one batch of
 * rows (the rows beginRow to endRow, both included, counted from 0); when next() passes the
 * held batch and it was not the last, the next batchSize rows are asked for (getSubBatch).
 */
public class SOAPResultSetAdapter extends SimpleResultSet {

    /** Feeds the rows of the adapter to SimpleResultSet.next(). */
    private static class RowSource implements SimpleRowSource {
        /**
         * Set just after the SimpleResultSet constructor, because the adapter cannot be handed
         * over before super() runs.
         */
        SOAPResultSetAdapter adapter;

        public Object[] readRow() throws SQLException {
            return adapter.nextRow();
        }

        public void close() {
        }

        public void reset() throws SQLException {
            // Rows already read are gone, so the result set cannot be reset.
            throw new SQLException("The SOAP results are read forward only"); //$NON-NLS-1$
        }
    }

    private Results soapResultSet;
    private SOAPResultSetMetadataAdapter metadata;
    private SqlQueryWebService_BindingStub client;
    private RequestId soapRequestId;
    private ResultsRequest resultsRequest;
    private int currentRow;
    private int beginRow;
    /**
     * With endRow -1 and currentRow 0, no batch is held, and the first nextRow() asks for one.
     */
    private int endRow = -1;
    private int batchSize;
    private boolean lastBatch;
    private Message requestMessage;
    private Message responseMessage;

    public SOAPResultSetAdapter() {
        this(new RowSource());
    }

    /**
     * Private, so the row source can be created before super() and linked afterwards.
     */
    private SOAPResultSetAdapter(RowSource source) {
        super(source);
        source.adapter = this;
    }

    /** Holds the given batch: its rows, their range and whether it is the last. */
    public void setSoapResultSet(Results results) {
        this.soapResultSet = results;
        this.beginRow = results.getBeginRow();
        this.endRow = results.getEndRow();
        // Once the last batch is held, no further batch is ever asked for.
        this.lastBatch = results.getData().isLast();
    }

    /** The columns of the results become the columns of this result set (and its metadata). */
    public void setMetadata(SOAPResultSetMetadataAdapter metadata) {
        this.metadata = metadata;
        ColumnMetadata[] columns = metadata.getColumnMetadata();
        for (int i = 0; i < columns.length; i++) {
            addColumn(columns[i].getColumnName(), columns[i].getDataType(), columns[i].getDataTypeName(),
                      columns[i].getPrecision(), columns[i].getScale());
        }
    }

    /**
     * Positions the adapter on row startRow. lastHeldRow is the last row the held batch reaches:
     * when startRow lies beyond it and that batch was not the last, the rows startRow to endRow
     * are asked for with the given request.
     */
    public void getSubBatch(int startRow, int endRow, int lastHeldRow, ResultsRequest request) throws SQLException {
        resultsRequest = request;
        currentRow = startRow;
        // No request is made while startRow is still inside the held batch, or when no batch
        // follows it.
        if (startRow <= lastHeldRow || lastBatch) {
            return;
        }
        request.setStartRow(startRow);
        request.setEndRow(endRow);
        Results results = null;
        try {
            // A null answer is asked for again with the same request.
            while (results == null) {
                results = client.getResults(request);
            }
        } catch (RemoteException e) {
            // Callers of a ResultSet expect SQLException, so the remote failure is wrapped.
            throw new SQLException(e.getMessage(), e);
        }
        setSoapResultSet(results);
    }

    /** The next row, fetching the next batch when the held one is read; null after the last. */
    Object[] nextRow() throws SQLException {
        // Example: with rows 0 to 99 held and batchSize 100, reaching row 100 asks for rows 100 to
        // 199, with lastHeldRow 99.
        if (currentRow > endRow) {
            // Without a client, only the batch set directly is read.
            if (lastBatch || client == null) {
                return null;
            }
            getSubBatch(endRow + 1, endRow + batchSize, endRow, resultsRequest);
            // The new batch did not reach currentRow, which counts as the end of the rows.
            if (currentRow > endRow) {
                return null;
            }
        }
        // The batch is indexed from beginRow: with beginRow 100 and currentRow 105, rows[5] is
        // read.
        Object[] values = soapResultSet.getData().getRows()[currentRow++ - beginRow].getValues();
        Object[] row = new Object[values.length];
        for (int i = 0; i < row.length; i++) {
            row[i] = jdbcValue(i, values[i]);
        }
        return row;
    }

    /** SOAP carries times as dateTime: give them back as the column's JDBC type. */
    private Object jdbcValue(int column, Object value) {
        long millis;
        if (value instanceof Calendar) {
            millis = ((Calendar)value).getTimeInMillis();
        } else if (value != null && value.getClass() == java.util.Date.class) {
            millis = ((java.util.Date)value).getTime();
        } else {
            return value;
        }
        // Any column type other than DATE or TIME gets a Timestamp.
        int type = metadata.getColumnMetadata()[column].getDataType();
        if (type == Types.DATE) {
            return new java.sql.Date(millis);
        }
        return (type == Types.TIME) ? new Time(millis) : new Timestamp(millis);
    }

    public void setCurrentRow(int currentRow) {
        this.currentRow = currentRow;
    }

    public void setBeginRow(int beginRow) {
        this.beginRow = beginRow;
    }

    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public void setLastBatch(boolean lastBatch) {
        this.lastBatch = lastBatch;
    }

    public void setSoapRequestId(RequestId soapRequestId) {
        this.soapRequestId = soapRequestId;
    }

    public void setClient(SqlQueryWebService_BindingStub client) {
        this.client = client;
    }

    public void setRequestMessage(Message requestMessage) {
        this.requestMessage = requestMessage;
    }

    public void setResponseMessage(Message responseMessage) {
        this.responseMessage = responseMessage;
    }
}
