/*
 * Checks scalar_function against what it was given. The long constructor's values must read back
 * through GetObjInfo, with null passed for the holders the test does not read. The short
 * SetObjInfo form must leave length and scale at DAM_NOT_SET.
 */
package callevio.sql;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScalarFunctionTest {

    @Test
    public void describedFunctionReadsBackAndNullHoldersAreSkipped() {
        scalar_function fn = new scalar_function("F", 1, "impl", 4, 8, 2, 1, 3);
        // The buffer starts as old and must end as F, which shows GetObjInfo replaces its contents
        // rather than appending to them.
        StringBuffer name = new StringBuffer("old");
        StringBuffer func = new StringBuffer();
        // Starts at 7, so the later assertion of 0 shows GetObjInfo overwrites the holder rather
        // than leaving it untouched.
        xo_int mapAsColumn = new xo_int(7);
        xo_int constant = new xo_int();
        xo_int precision = new xo_int();
        xo_int params = new xo_int();
        fn.GetObjInfo(name, mapAsColumn, constant, func, null, null, precision, null, params);
        assertEquals("F", name.toString());
        assertEquals("impl", func.toString());
        assertEquals(0, mapAsColumn.getVal());
        assertEquals(1, constant.getVal());
        assertEquals(2, precision.getVal());
        assertEquals(3, params.getVal());
    }

    @Test
    public void shortFormMarksSizesNotSet() {
        scalar_function fn = new scalar_function();
        fn.SetObjInfo("G", 0, "g", 12, 2);
        xo_int length = new xo_int();
        xo_int scale = new xo_int();
        fn.GetObjInfo(null, null, null, null, length, null, scale, null);
        assertEquals(scalar_function.DAM_NOT_SET, length.getVal());
        assertEquals(scalar_function.DAM_NOT_SET, scale.getVal());
    }
}
