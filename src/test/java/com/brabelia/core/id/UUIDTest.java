/*
 * Checks that UUID parses its string form, with or without the "mmuuid:" prefix, into two 64-bit
 * halves, prints it back with the prefix, and rejects malformed text with InvalidIDException.
 */
package com.brabelia.core.id;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UUIDTest {

    @Test
    public void testStringFormRoundTrip() throws Exception {
        UUID uuid = (UUID)UUID.stringToObject("mmuuid:0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0"); //$NON-NLS-1$
        // The first three hex groups joined make part 1: 0f1e2d3c, 4b5a and 6978.
        assertEquals(0x0f1e2d3c4b5a6978L, UUID.getPart1(uuid));
        // Part 2 has its top bit set, so the long is negative, but the hex literal has the same
        // bits.
        assertEquals(0x8796a5b4c3d2e1f0L, UUID.getPart2(uuid));
        assertEquals("mmuuid:0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0", uuid.toString()); //$NON-NLS-1$
        assertEquals(uuid, UUID.stringToObject("0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0")); //$NON-NLS-1$
        assertEquals(uuid, new UUID(UUID.getPart1(uuid), UUID.getPart2(uuid)));
    }

    @Test(expected = InvalidIDException.class)
    public void testInvalidString() throws Exception {
        UUID.stringToObject("mmuuid:not-a-uuid"); //$NON-NLS-1$
    }
}
