/*
 * Tests how SOAPResultSetAdapter fetches rows in batches from a SOAP client. An anonymous client
 * subclass answers getResults from ten numbered rows and records each range it is asked for. The
 * adapter is primed with a first batch built directly, as if it had come with the query. Each test
 * then reads every row and checks which ranges were requested, and when.
 */
package com.brabelia.qbweb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brabelia.qbweb.axis.client.ColumnMetadata;
import com.brabelia.qbweb.axis.client.Data;
import com.brabelia.qbweb.axis.client.Results;
import com.brabelia.qbweb.axis.client.ResultsRequest;
import com.brabelia.qbweb.axis.client.Row;
import com.brabelia.qbweb.axis.client.SqlQueryWebService_BindingStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The batching rule: the next batch is asked for only when the held one is read, and none after the last. */
public class SOAPResultSetAdapterTest {
    private static final int ROWS = 10;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> asked = new ArrayList<>();

    /** Answers getResults from ROWS numbered rows, noting the ranges asked for. */
    private final SqlQueryWebService_BindingStub client = new SqlQueryWebService_BindingStub(null, null) {
        public Results getResults(ResultsRequest request) {
            asked.add(request.getStartRow() + "-" + request.getEndRow()); //$NON-NLS-1$
            return batch(request.getStartRow(), request.getEndRow());
        }
    };

    /**
     * Trims the range to the ten rows. For example, batch(8, 11) gives last = 9 and two rows
     * valued 8 and 9, flagged last, with end row 9. A start past row 9 gives no rows.
     */
    private static Results batch(int start, int end) {
        int last = Math.min(end, ROWS - 1);
        Row[] rows = new Row[Math.max(0, last - start + 1)];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Row();
            rows[i].setValues(new Object[] { Integer.valueOf(start + i) });
        }
        Data data = new Data();
        data.setRows(rows);
        data.setLast(last == ROWS - 1);
        Results results = new Results();
        results.setBeginRow(start);
        results.setEndRow(start + rows.length - 1);
        results.setData(data);
        return results;
    }

    private SOAPResultSetAdapter adapter(int batchSize) throws Exception {
        ColumnMetadata column = new ColumnMetadata();
        column.setColumnName("N"); //$NON-NLS-1$
        column.setDataType(java.sql.Types.INTEGER);
        column.setDataTypeName("INTEGER"); //$NON-NLS-1$
        SOAPResultSetMetadataAdapter metadata = new SOAPResultSetMetadataAdapter();
        metadata.setColumnMetadata(new ColumnMetadata[] { column });
        // Built directly rather than through the client, so the first batch adds nothing to asked.
        Results first = batch(0, batchSize - 1);
        SOAPResultSetAdapter rs = new SOAPResultSetAdapter();
        rs.setCurrentRow(0);
        rs.setBatchSize(batchSize);
        rs.setMetadata(metadata);
        rs.setClient(client);
        rs.setSoapResultSet(first);
        // Hands the adapter the first batch's range and end row before any call to next.
        rs.getSubBatch(0, batchSize - 1, first.getEndRow(), new ResultsRequest());
        return rs;
    }

    @Test
    public void fetchesFurtherBatchesAsRowsAreRead() throws Exception {
        SOAPResultSetAdapter rs = adapter(4);
        assertTrue(asked.isEmpty()); // the first batch came with the execute
        for (int i = 0; i < ROWS; i++) {
            assertTrue(rs.next());
            // The column is declared as N. Reading it as n expects the name lookup to ignore case.
            assertEquals(i, rs.getInt("n")); //$NON-NLS-1$
            // With batch size 4, rows 0–3 are held. Reading row 4 asks for 4-7, and reading row 8
            // asks for 8-11, which returns rows 8 and 9 flagged last, so no third request follows.
            assertEquals(i < 4 ? 0 : i < 8 ? 1 : 2, asked.size());
        }
        assertFalse(rs.next());
        assertEquals("[4-7, 8-11]", asked.toString()); //$NON-NLS-1$
    }

    @Test
    public void asksNothingWhenTheFirstBatchIsTheLast() throws Exception {
        // A batch size of 15 makes the first batch span rows 0 to 14. It is trimmed to all ten
        // rows and flagged last, so next never needs the client.
        SOAPResultSetAdapter rs = adapter(ROWS + 5);
        int rows = 0;
        while (rs.next()) {
            rows++;
        }
        assertEquals(ROWS, rows);
        assertTrue(asked.isEmpty());
    }
}
