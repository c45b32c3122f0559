/*
 * Checks three string helpers in QueryUtil: adding and removing OPTION SHOWPLAN, picking the next
 * SQLn name from a query history, and formatting timestamps and times in the zone named by a
 * system property. The zone property is read at each call, so the test switches it partway through
 * and clears it in finally.
 */
package com.brabelia.qbweb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brabelia.qbweb.api.QueryHistory;
import com.brabelia.qbweb.api.QueryModel;

import java.sql.Timestamp;
import java.sql.Types;

import org.junit.Test;

/** SHOWPLAN on and off, the next query name, display formatting. */
public class QueryUtilTest {

    @Test
    public void turnsShowplanOnAndOff() {
        // Surrounding spaces are trimmed and SHOWPLAN is added as a new OPTION clause. Removing it
        // restores the trimmed query.
        String on = QueryUtil.addOrRemoveOptionShowplan("  SELECT a FROM g  ", true); //$NON-NLS-1$
        assertEquals("SELECT a FROM g OPTION SHOWPLAN", on); //$NON-NLS-1$
        assertEquals("SELECT a FROM g", QueryUtil.addOrRemoveOptionShowplan(on, false)); //$NON-NLS-1$
        on = QueryUtil.addOrRemoveOptionShowplan("SELECT a FROM g OPTION NOCACHE", true); //$NON-NLS-1$
        // When an OPTION clause already exists, SHOWPLAN goes straight after OPTION, ahead of the
        // existing option, and removing it leaves NOCACHE in place.
        assertEquals("SELECT a FROM g OPTION SHOWPLAN NOCACHE", on); //$NON-NLS-1$
        assertEquals("SELECT a FROM g OPTION NOCACHE", QueryUtil.addOrRemoveOptionShowplan(on, false)); //$NON-NLS-1$
        // A statement that is not a SELECT is only trimmed; no option is added.
        assertEquals("UPDATE g SET a = 1", QueryUtil.addOrRemoveOptionShowplan(" UPDATE g SET a = 1 ", true)); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    public void nextQueryNameFollowsTheHighestNumber() {
        QueryHistory history = new QueryHistory();
        assertEquals("SQL1", QueryUtil.getNextQueryName(null)); //$NON-NLS-1$
        assertEquals("SQL1", QueryUtil.getNextQueryName(history)); //$NON-NLS-1$
        // sql7 counts despite its case, while SQLx and the bare SQL have no number and are
        // skipped, so the highest number is 7 and the next name is SQL8.
        String[] names = { "SQL3", "sql7", "SQLx", "SQL" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        for (int i = 0; i < names.length; i++) {
            history.getQueryMap().put(names[i], new QueryModel(names[i]));
        }
        assertEquals("SQL8", QueryUtil.getNextQueryName(history)); //$NON-NLS-1$
    }

    @Test
    public void formatsTemporalValuesInTheSessionZone() {
        System.setProperty(TimezoneDateFormatter.TIMEZONE_PROPERTY, "UTC"); //$NON-NLS-1$
        try {
            // 86400000 ms is one day, and 3723004 ms is 1 h 2 min 3.004 s.
            Timestamp ts = new Timestamp(86400000L + 3723004L); // 1970-01-02 01:02:03.004 UTC
            assertEquals("1970-01-02 01:02:03.004", QueryUtil.formatForDisplay(Types.TIMESTAMP, ts)); //$NON-NLS-1$
            assertEquals("01:02:03", QueryUtil.formatForDisplay(Types.TIME, new java.sql.Time(3723004L))); //$NON-NLS-1$
            System.setProperty(TimezoneDateFormatter.TIMEZONE_PROPERTY, "GMT+05:00"); //$NON-NLS-1$
            // The zone is read again at this call, so GMT+05:00 shifts the same instant five hours
            // later on display.
            assertEquals("1970-01-02 06:02:03.004", QueryUtil.formatForDisplay(Types.TIMESTAMP, ts)); //$NON-NLS-1$
            // For a type that is not temporal, the value comes back as the same object,
            // unformatted.
            assertSame(ts, QueryUtil.formatForDisplay(Types.VARCHAR, ts));
        } finally {
            // Cleared so that the zone set here does not carry into other tests.
            System.clearProperty(TimezoneDateFormatter.TIMEZONE_PROPERTY);
        }
    }
}
