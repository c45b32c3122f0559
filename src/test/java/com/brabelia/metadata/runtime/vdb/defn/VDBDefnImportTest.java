/*
 * Checks that a definition file loads into a VDBDefn with its name, version, file name and two
 * connector bindings, and that an import built from the same file gets through init but fails in
 * run with the licence-refusal message carrying the count 2. It also checks that init rejects
 * properties without the file argument, and that a file declaring only a version fails with a
 * runtime exception naming the file's path.
 */
package com.brabelia.metadata.runtime.vdb.defn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.api.exception.BrabeLiaProcessingException;
import com.brabelia.common.vdb.api.VDBDefn;
import com.brabelia.core.BrabeLiaRuntimeException;
import com.brabelia.metadata.runtime.RuntimeMetadataPlugin;
import com.brabelia.vdb.edit.loader.VDBReader;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import org.junit.Test;

/**
 * VDBDefnImport reads the definition file with its connector bindings and stops at the
 * licence check, which refuses here.
 */
public class VDBDefnImportTest {

    /**
     * Going through toURI and File turns the classpath URL into a file-system path, so escaped
     * characters such as spaces in the URL come out as plain characters.
     */
    private static String defnFile() throws Exception {
        return new File(VDBDefnImportTest.class.getResource("/PartsVDB.def").toURI()).getPath(); //$NON-NLS-1$
    }

    /**
     * init must run before run. This helper always passes a comma-separated target list of two
     * VMs, so each test differs only in the file.
     */
    private static VDBDefnImport importOf(String file) throws Exception {
        Properties props = new Properties();
        props.setProperty(VDBDefnImport.VDB_FILE_ARG, file);
        props.setProperty(VDBDefnImport.DEPLOY_TO_VMS, "vm1,vm2"); //$NON-NLS-1$
        VDBDefnImport vdbImport = new VDBDefnImport();
        vdbImport.init(props);
        return vdbImport;
    }

    @Test
    public void readsTheFileAndStopsAtTheLicenceRefusal() throws Exception {
        VDBDefn defn = VDBReader.loadVDBDefn(defnFile(), null);
        assertEquals("PartsVDB", defn.getName()); //$NON-NLS-1$
        assertEquals("1", defn.getVersion()); //$NON-NLS-1$
        assertEquals("PartsVDB.def", defn.getFileName()); //$NON-NLS-1$
        assertEquals(2, defn.getConnectorBindings().size());

        // run is expected to throw, so fail() marks an import that completes.
        try {
            importOf(defnFile()).run();
            fail();
        } catch (BrabeLiaProcessingException e) {
            // The expected text is built from the same resource key with the argument 2, so the
            // test does not hard-code the message wording.
            assertEquals(RuntimeMetadataPlugin.Util.getString("VDBDefnImport.Failed_license_check", new Object[] {Integer.valueOf(2)}), e.getMessage()); //$NON-NLS-1$
        }
    }

    @Test
    public void aMissingFilePropertyFailsAtInit() throws Exception {
        try {
            // With empty properties, init must fail with an AssertionError whose message names the
            // missing key.
            new VDBDefnImport().init(new Properties());
            fail();
        } catch (AssertionError e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf(VDBDefnImport.VDB_FILE_ARG) >= 0);
        }
    }

    @Test
    public void aFileDeclaringNoVdbIsAnImportError() throws Exception {
        // The temporary file holds only a Version line and declares no VDB. deleteOnExit removes
        // it when the JVM ends.
        File file = File.createTempFile("empty", ".def"); //$NON-NLS-1$ //$NON-NLS-2$
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write("Version=1\n"); //$NON-NLS-1$
        writer.close();
        try {
            importOf(file.getPath()).run();
            fail();
        } catch (BrabeLiaRuntimeException e) {
            // The error must name the path of the file that could not be imported.
            assertTrue(e.getMessage(), e.getMessage().indexOf(file.getPath()) >= 0);
        }
    }
}
