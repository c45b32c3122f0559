/*
 * Checks that an RMCVersionEntry built from a BasicVDBDefn gives back each value the definition
 * was given, and how getPath derives a parent path from the string passed to setPathWithName.
 */
package com.brabelia.server.admin.apiimpl.rmc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelia.vdb.internal.runtime.model.BasicVDBDefn;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;

/**
 * An RMCVersionEntry made from a VDB definition.
 */
public class RMCVersionEntryTest {

    @Test
    public void testCopiesDefinitionAndAnswersPath() {
        BasicVDBDefn defn = new BasicVDBDefn("Parts"); //$NON-NLS-1$
        defn.setVersion("2"); //$NON-NLS-1$
        defn.setFileName("Parts.vdb"); //$NON-NLS-1$
        defn.setDateCreated(new Date(1000));
        defn.setStatus(3);
        defn.setUUID("mmuuid:1"); //$NON-NLS-1$
        defn.setVDBJar(new byte[] {9});
        defn.setHasWSDLDefined(true);
        defn.setConnectorBindings(Collections.singletonMap("oracle", "binding")); //$NON-NLS-1$ //$NON-NLS-2$

        // The entry is built only after every setter has run on the definition, so the asserts
        // below show the values the definition held when the entry was constructed.
        RMCVersionEntry entry = new RMCVersionEntry(defn);
        entry.setPathWithName("vdbs/Parts/2"); //$NON-NLS-1$

        assertEquals("Parts", entry.getName()); //$NON-NLS-1$
        assertEquals("2", entry.getVersion()); //$NON-NLS-1$
        assertEquals("Parts.vdb", entry.getFileName()); //$NON-NLS-1$
        assertEquals(new Date(1000), entry.getDateCreated());
        assertEquals(3, entry.getStatus());
        assertEquals("mmuuid:1", entry.getUUID()); //$NON-NLS-1$
        assertArrayEquals(new byte[] {9}, entry.getVDBJar());
        assertTrue(entry.hasWSDLDefined());
        // Compared with equals against the definition's own map, so the assert passes whether the
        // entry holds the same map or an equal one.
        assertEquals(defn.getConnectorBindings(), entry.getConnectorBindings());
        assertEquals("vdbs/Parts/2", entry.getPathWithName()); //$NON-NLS-1$
        // With "vdbs/Parts/2" the last segment, the version "2", is dropped, which leaves
        // "vdbs/Parts".
        assertEquals("vdbs/Parts", entry.getPath()); //$NON-NLS-1$
    }

    @Test
    public void testPathWithoutSlashIsWholePath() {
        // This uses the constructor that takes only a name, because this test checks nothing but
        // the path.
        RMCVersionEntry entry = new RMCVersionEntry("Parts"); //$NON-NLS-1$
        entry.setPathWithName("/Parts"); //$NON-NLS-1$
        // The only slash is the leading one, and the expected path is the whole "/Parts" rather
        // than an empty string, so a lone leading slash does not split the path.
        assertEquals("/Parts", entry.getPath()); //$NON-NLS-1$
    }
}
