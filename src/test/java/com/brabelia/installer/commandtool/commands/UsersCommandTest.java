/*
 * Tests the ExportUsers and ImportUsers commands against in-memory JDBC principal databases.
 * database() writes a properties file whose membership-service keys point at one database, and
 * names that file through the config-file system property. It also returns a domain initialized on
 * the same properties, so the test can seed or inspect the database the commands use. The
 * round-trip test exports, edits the XML as text and imports into a second, empty database. The
 * other test checks the usage text printed when no file name is given, and @After clears the
 * static configuration after each test.
 */
package com.brabelia.installer.commandtool.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brabelia.common.config.CurrentConfiguration;
import com.brabelia.common.util.crypto.CryptoUtil;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.PasswordCredentials;
import com.brabelia.platform.security.membership.BasicBrabeLiaPrincipal;
import com.brabelia.platform.security.membership.MembershipFixture;
import com.brabelia.platform.security.membership.spi.jdbc.JDBCMembershipDomain;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Export users of the Internal System Database to XML, import an edited file into an
 * empty database.
 */
public class UsersCommandTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clear() {
        System.clearProperty(CurrentConfiguration.CONFIG_FILE_PROPERTY);
        CurrentConfiguration.reset();
    }

    /** points the configuration at an in-memory principal database and returns its domain */
    private JDBCMembershipDomain database(String db) throws Exception {
        Properties domainProps = MembershipFixture.jdbcDomainProps(db);
        Properties config = new Properties();
        // The domain name given here is the middle segment of every resource key below, so the two
        // must match.
        config.setProperty("service.MembershipService.security.membership.DomainOrder", "JDBCInternalDomain"); //$NON-NLS-1$ //$NON-NLS-2$
        for (Iterator it = domainProps.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            // Each fixture key is copied under this prefix; a fixture key "url", for example,
            // becomes resource.MembershipService.JDBCInternalDomain.url.
            config.setProperty("resource.MembershipService.JDBCInternalDomain." + key, domainProps.getProperty(key)); //$NON-NLS-1$
        }
        File file = tmp.newFile();
        FileOutputStream out = new FileOutputStream(file);
        config.store(out, null);
        out.close();
        // A second call overwrites this property with the new file's path, which is how the import
        // below is pointed at a different database.
        System.setProperty(CurrentConfiguration.CONFIG_FILE_PROPERTY, file.getPath());
        JDBCMembershipDomain domain = new JDBCMembershipDomain();
        domain.initialize(domainProps);
        return domain;
    }

    private static boolean export(String... args) throws Exception {
        ExportUsers command = new ExportUsers();
        // Because of the short-circuit, runCommand runs only if init accepted the arguments; with
        // a bad argument list the method returns false without running.
        return command.init(Arrays.asList(args)) && command.runCommand();
    }

    @Test
    public void testExportThenImportEditedFile() throws Exception {
        JDBCMembershipDomain source = database("export1"); //$NON-NLS-1$
        BasicBrabeLiaPrincipal alice = new BasicBrabeLiaPrincipal("alice", BrabeLiaPrincipal.TYPE_USER); //$NON-NLS-1$
        alice.setPasswordDigest(CryptoUtil.getDigestedMessage("alicepw".toCharArray())); //$NON-NLS-1$
        alice.getGroupNames().add("admins"); //$NON-NLS-1$
        // The group is given before the user who belongs to it, in the same list.
        source.importUsers(Arrays.asList(new BasicBrabeLiaPrincipal("admins", BrabeLiaPrincipal.TYPE_GROUP), alice), null); //$NON-NLS-1$
        String file = tmp.getRoot().getPath() + "/users"; //$NON-NLS-1$
        assertTrue(export(file));
        // The command was given a path with no extension, and the file is read back with ".xml"
        // added.
        String xml = new String(Files.readAllBytes(new File(file + ".xml").toPath())); //$NON-NLS-1$
        assertTrue(xml, xml.contains("<Group Name=\"admins\"")); //$NON-NLS-1$
        assertTrue(xml, xml.contains("<User Name=\"alice\" PasswordDigest=")); //$NON-NLS-1$

        // edited: carol added with a plain password
        Files.write(new File(file + ".xml").toPath(), xml.replace("</Principals>", "<User Name=\"carol\" Password=\"carolpw\"><MemberOf Name=\"admins\"/></User></Principals>").getBytes()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // This call makes a separate, empty database and repoints the configuration at it, so the
        // import below fills this one and not the source.
        JDBCMembershipDomain target = database("import1"); //$NON-NLS-1$
        ImportUsers importUsers = new ImportUsers();
        assertTrue(importUsers.init(Arrays.asList(file)) && importUsers.runCommand());
        // Both the exported member and the member added by hand in the XML are expected to end up
        // in the one group.
        assertEquals(Collections.singleton("admins"), target.getGroupsForUser("alice", true)); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(Collections.singleton("admins"), target.getGroupsForUser("carol", true)); //$NON-NLS-1$ //$NON-NLS-2$
        // The exported user carries a digest, and still authenticates with the original plain
        // password after the import.
        assertEquals("alice", target.authenticateUser("alice", new PasswordCredentials("alicepw"), null, "test")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        // The user added by hand has a plain Password attribute, not a digest, and is expected to
        // authenticate with that text.
        assertEquals("carol", target.authenticateUser("carol", new PasswordCredentials("carolpw"), null, "test")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    @Test
    public void testExportWithoutFileNamePrintsUsage() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // System.out is captured only around the call and restored in finally, so a failure cannot
        // leave later output redirected.
        System.setOut(new PrintStream(bytes));
        try {
            assertFalse(export());
        } finally {
            System.setOut(out);
        }
        assertTrue(bytes.toString().contains("<fileName> : will be the file")); //$NON-NLS-1$
    }
}
