/*
 * Builds one MetaclassInstance for metaclass T from a Properties-backed mapping helper and a
 * shredder request with transaction 42, then sets feature values and reads back the insert row and
 * its SQL types. A row holds the four ID values, then the mapped features in mapping order, then
 * the transaction ID, nine values in all. Warnings are counted as growth in the request's status
 * list.
 */
package com.brabelia.metamodels.db.model.processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelia.core.id.UUID;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequestImpl;
import com.brabelia.metamodels.db.model.processing.helper.PropertyObjectToDBMappingHelper;
import com.brabelia.metamodels.db.model.service.message.BasicIndexingServiceModelActionRequest;

import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules a row of a metaclass is built by: feature positions and SQL types from the mapping,
 * defaults, enumeration codes, one-character booleans and truncation to the column size.
 */
public class MetaclassInstanceTest {

    /**
     * Feature keys are T plus "/" plus the feature name, and per-feature settings hang off those
     * keys.
     */
    static final String T = "http://x/M/T"; //$NON-NLS-1$
    private MetabaseRepositoryShredderComponentRequestImpl request;
    private MetaclassInstance instance;

    @Before
    public void setUp() {
        Properties props = new Properties();
        // Each entry reads as feature|column size|java.sql.Types code. For example, name|5|12 is a
        // VARCHAR cut to 5 characters and flag|1|1 is a one-character CHAR, while kind and count
        // are INTEGER (4).
        props.setProperty(T + ".mapping", "name|5|12, flag|1|1, kind|10|4, count|10|4"); //$NON-NLS-1$ //$NON-NLS-2$
        props.setProperty(T + ".insert", "INSERT INTO T VALUES (?)"); //$NON-NLS-1$ //$NON-NLS-2$
        // kind is an enumeration whose literals map through Kind.enumMap, so its default literal B
        // is stored as the code 1.
        props.setProperty(T + "/kind.enumType", "http://x/M/Kind"); //$NON-NLS-1$ //$NON-NLS-2$
        props.setProperty(T + "/kind.default", "B"); //$NON-NLS-1$ //$NON-NLS-2$
        props.setProperty("http://x/M/Kind.enumMap", "A|0, B|1, C|2"); //$NON-NLS-1$ //$NON-NLS-2$
        // count defaults to 7, so an unset count still fills its slot.
        props.setProperty(T + "/count.default", "7"); //$NON-NLS-1$ //$NON-NLS-2$
        request = new MetabaseRepositoryShredderComponentRequestImpl(new BasicIndexingServiceModelActionRequest(new UUID(1, 2), null, 0, "m", "u", "/m")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // The transaction ID set here becomes the last row value, as a Long.
        request.setTransactionID(42);
        // These four values are copied to the front of every row in this order.
        List ids = Arrays.asList(new Object[] {"lid", new Long(1), new Long(2), "mmuuid:x"}); //$NON-NLS-1$ //$NON-NLS-2$
        // The 9 matches the nine values the row holds in the tests below.
        instance = new MetaclassInstance(ids, T, "INSERT INTO T VALUES (?)", new PropertyObjectToDBMappingHelper(props), 9, request); //$NON-NLS-1$
    }

    @Test
    public void testRowHoldsIDsFeaturesInOrderAndTransaction() {
        // Only name is set. flag has no default and stays null, kind takes its default B as 1, and
        // count takes 7.
        instance.setFeatureValue(T + "/name", "abc"); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(Arrays.asList(new Object[] {"lid", new Long(1), new Long(2), "mmuuid:x", "abc", null, new Integer(1), new Integer(7), new Long(42)}), instance.getInsertData()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // The first four types come from the ID columns. The transaction slot is typed INTEGER
        // even though its value is a Long.
        int[] types = {Types.VARCHAR, Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.CHAR, Types.INTEGER, Types.INTEGER, Types.INTEGER};
        assertTrue(Arrays.equals(types, instance.getSQLTypesForValues()));
    }

    @Test
    public void testStringTooLongIsTruncatedWithAWarning() {
        int before = request.getStatus().size();
        // Eight characters in a column of size 5 keep the first five, "ABCDE", and add one warning
        // status.
        instance.setFeatureValue(T + "/name", "ABCDEFGH"); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("ABCDE", instance.getInsertData().get(4)); //$NON-NLS-1$
        assertEquals(before + 1, request.getStatus().size());
    }

    @Test
    public void testEnumLiteralBecomesItsCode() {
        // C is mapped to 2 by the enumeration map.
        instance.setFeatureValue(T + "/kind", "C"); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(new Integer(2), instance.getInsertData().get(6));
    }

    @Test
    public void testUnknownLiteralIsKeptWithAWarning() {
        int before = request.getStatus().size();
        // A literal missing from the map is kept as the raw string, and one warning is added.
        instance.setFeatureValue(T + "/kind", "Z"); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("Z", instance.getInsertData().get(6)); //$NON-NLS-1$
        assertEquals(before + 1, request.getStatus().size());
    }

    @Test
    public void testOneCharacterColumnHoldsABoolean() {
        // In a one-character column, "TRUE" becomes "1" while "yes" becomes "0", so yes is not
        // read as true.
        instance.setFeatureValue(T + "/flag", "TRUE"); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("1", instance.getInsertData().get(5)); //$NON-NLS-1$
        instance.setFeatureValue(T + "/flag", "yes"); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("0", instance.getInsertData().get(5)); //$NON-NLS-1$
    }

    @Test
    public void testUnmappedFeatureOnlyWarns() {
        int before = request.getStatus().size();
        // An unmapped feature leaves the row nine values wide and only adds a warning.
        instance.setFeatureValue(T + "/other", "v"); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(9, instance.getInsertData().size());
        assertEquals(before + 1, request.getStatus().size());
    }
}
