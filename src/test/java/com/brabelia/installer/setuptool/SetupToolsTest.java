/*
 * Runs the four console setup tools from start to end. Each test writes setup.properties into a
 * fresh install folder and a tool XML with one transformation. It then feeds scripted answers
 * through System.in, captures System.out, and checks the rewritten properties file, the keystores
 * under lib, the H2 principal tables and the transformation log. run swaps both standard streams
 * and restores them in finally, leaving the captured text in output for the assertion messages.
 * Silent mode is a system property, cleared after each test.
 */
package com.brabelia.installer.setuptool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brabelia.common.util.commandline.UICommandLineTool;
import com.brabelia.common.util.crypto.CryptoUtil;
import com.brabelia.installer.server.AbstractKeystoreTarget;
import com.brabelia.installer.transformation.apiimpl.TransformationControllerTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The four console setup tools, answered through System.in, against H2.
 */
public class SetupToolsTest {

    /**
     * The one keystore password the active and default keystores are written with in these tests.
     */
    private static final String DEFAULT = AbstractKeystoreTarget.DEFAULT_KEYSTORE_PASSWORD;
    private static final String TASKS = "com.brabelia.installer.transformation.etl.tasks."; //$NON-NLS-1$
    /**
     * A single action that sets a system property from ${a.setting}, giving the tools one value to
     * prompt for and a mark in the log that the action ran.
     */
    private static final String LOG_A = "<Action Name=\"log\" Task=\"" + TASKS + "general.SetSystemPropertiesTask\"><Property Name=\"a.setting\" Value=\"${a.setting}\"/></Action>"; //$NON-NLS-1$ //$NON-NLS-2$

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Made again before each test, so no test sees another's files.
     */
    private File install;
    /**
     * Set in run's finally block, so it holds the console text even when the tool throws.
     */
    private String output;

    @Before
    public void setUp() throws Exception {
        install = tmp.newFolder("install"); //$NON-NLS-1$
    }

    @After
    public void clear() {
        System.clearProperty(UICommandLineTool.SILENT);
    }

    private String url(String db) {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the tool's connection closes,
        // so digest() can still query what the tool wrote; INIT runs the principal DDL when
        // connecting.
        return "jdbc:h2:mem:" + db + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:ddl/principals.sql'"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    private void config(String lines) throws Exception {
        // ISO-8859-1 is the encoding Properties.load(InputStream) uses, which matches how
        // written() reads the file back.
        Files.write(new File(install, "setup.properties").toPath(), lines.getBytes("ISO-8859-1")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private Properties written() throws Exception {
        Properties p = new Properties();
        InputStream in = new FileInputStream(new File(install, "setup.properties")); //$NON-NLS-1$
        try {
            p.load(in);
        } finally {
            in.close();
        }
        return p;
    }

    /**
     * Answers are consumed one line per prompt, in order; the tool's boolean result is returned
     * unchanged.
     */
    private boolean run(UICommandLineTool tool, String actions, String answers) throws Exception {
        // The same path is overwritten on each call, so a test may call run more than once.
        File xml = new File(tmp.getRoot(), "tool.xml"); //$NON-NLS-1$
        Files.write(xml.toPath(), ("<Tool><Transformation>" + actions + "</Transformation></Tool>").getBytes()); //$NON-NLS-1$ //$NON-NLS-2$
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(answers.getBytes()));
        // Autoflush is on so that everything printed reaches the buffer before it is turned into a
        // string in finally.
        System.setOut(new PrintStream(bytes, true));
        try {
            return tool.run(install.getPath(), xml.getPath());
        } finally {
            System.setIn(in);
            System.setOut(out);
            output = bytes.toString();
        }
    }

    private File keystore(String name) {
        return new File(install, "lib/" + name); //$NON-NLS-1$
    }

    /**
     * Loads the keystore with CryptoUtil's type and returns the raw bytes of the key under
     * CryptoUtil.KEY_ALIAS. Comparing these arrays is how the tests tell whether a keystore was
     * replaced.
     */
    private static byte[] key(File file, String password) throws Exception {
        java.security.KeyStore ks = java.security.KeyStore.getInstance(CryptoUtil.KEYSTORE_TYPE);
        InputStream in = new FileInputStream(file);
        try {
            ks.load(in, password.toCharArray());
        } finally {
            in.close();
        }
        return ks.getKey(CryptoUtil.KEY_ALIAS, password.toCharArray()).getEncoded();
    }

    private byte[] digest(String db, String user) throws Exception {
        Connection c = DriverManager.getConnection(url(db), "sa", ""); //$NON-NLS-1$ //$NON-NLS-2$
        try {
            PreparedStatement s = c.prepareStatement("SELECT C.PASSWORD FROM PRINCIPALS P, PRINCIPALCREDENTIALS C WHERE C.PRINCIPALUID = P.PRINCIPALUID AND P.PRINCIPALNAME = ?"); //$NON-NLS-1$
            s.setString(1, user);
            ResultSet rs = s.executeQuery();
            // Returns null when the user has no credential row.
            return rs.next() ? rs.getBytes(1) : null;
        } finally {
            c.close();
        }
    }

    /** UIMMServerSetup: n writes nothing; y creates a new keystore, writes the encrypted password, runs the actions. */
    @Test
    public void testMMServerSetupCreatesKeystoreWritesAndRuns() throws Exception {
        File active = keystore("metamatrixpki.keystore"); //$NON-NLS-1$
        // The active keystore gets a new random key, and its bytes are kept to check later whether
        // a run replaced it.
        CryptoUtil.writeKeystore(active.getPath(), DEFAULT, CryptoUtil.newKey());
        byte[] oldKey = key(active, DEFAULT);
        // alice.new.PASSWORD is left empty so that it is prompted for, and keystore.revert=false
        // keeps the default keystore out of this run.
        config("brabelia.security.password.PasswordKeyStore=" + DEFAULT + "\nbrabelia.transformation.target.jdbc.url=" + url("mm") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
               + "\nbrabelia.transformation.target.jdbc.user=sa\nalice.new.PASSWORD=\nkeystore.revert=false\n"); //$NON-NLS-1$
        String actions = "<Action Name=\"create\" Task=\"" + TASKS + "security.PrincipalTask\" ArgumentAdapter=\"" + TASKS + "security.PrincipalXMLHelper\">" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            + "<Property Name=\"noconversion\" Value=\"true\"/><Principal Name=\"alice\"><Property Name=\"AcctType\" Value=\"user\"/><Property Name=\"Password\" Value=\"a1\"/></Principal></Action>" //$NON-NLS-1$
            + "<Action Name=\"pcu\" Task=\"" + TASKS + "security.PCUTask\"><Property Name=\"AcctName\" Value=\"alice\"/><Property Name=\"AcctPW\" Value=\"${alice.new.PASSWORD}\"/></Action>"; //$NON-NLS-1$ //$NON-NLS-2$
        // prompts: alice.new.PASSWORD, multicast address, keystore password, target url, user, keystore.revert
        assertFalse(run(new UIMMServerSetup(), actions, "alice2\n\n\n\n\n\nn\n")); //$NON-NLS-1$
        // The answers are alice2 for the password, Enter for the next five prompts and n at the
        // confirmation, so the run returns false.
        assertTrue(output, output.contains("Nothing was run or written")); //$NON-NLS-1$
        // A missing brabelia.installationDir is taken as the sign that setup.properties was not
        // rewritten.
        assertNull(written().getProperty("brabelia.installationDir")); //$NON-NLS-1$
        // Declining also leaves the active keystore's key as it was.
        assertArrayEquals(oldKey, key(active, DEFAULT));

        assertTrue(output, run(new UIMMServerSetup(), actions, "alice2\n\n\n\n\n\ny\n")); //$NON-NLS-1$
        byte[] newKey = key(active, DEFAULT);
        // With y the active keystore is expected to hold a new key.
        assertFalse(java.util.Arrays.equals(oldKey, newKey));
        Properties p = written();
        // keystore.revert is dropped from the rewritten file.
        assertNull(p.getProperty("keystore.revert")); //$NON-NLS-1$
        assertEquals("sa", p.getProperty("brabelia.transformation.target.jdbc.user")); //$NON-NLS-1$ //$NON-NLS-2$
        // The multicast address is written even though Enter was pressed at its prompt; only its
        // prefix is checked.
        assertTrue(p.getProperty("brabelia.multicast.address").startsWith("224.10.10.")); //$NON-NLS-1$ //$NON-NLS-2$
        assertNull(p.getProperty("brabelia.multicast.port")); //$NON-NLS-1$
        // CryptoUtil is pointed at the new active keystore, because the stored password is
        // encrypted with its key.
        CryptoUtil.init(active.getPath(), DEFAULT);
        assertEquals("alice2", new String(CryptoUtil.stringDecrypt(p.getProperty("alice.new.PASSWORD").toCharArray()))); //$NON-NLS-1$ //$NON-NLS-2$
        // The stored digest is for alice2, not a1 from the create action, so the PCU action ran
        // after create with the decrypted answer.
        assertArrayEquals(CryptoUtil.getDigestedMessage("alice2".toCharArray()), digest("mm", "alice")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Here the log is looked for in the install folder's log directory; both actions in the
        // XML count.
        assertTrue(TransformationControllerTest.log(new File(install, "log")).contains("2 action(s) performed")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** UIMMServerSetup silent, keystore.revert: the default keystore is active again; the silent keystore settings are not written. */
    @Test
    public void testSilentRevertToDefaultKeystore() throws Exception {
        CryptoUtil.writeKeystore(keystore("metamatrixpki.keystore").getPath(), DEFAULT, CryptoUtil.newKey()); //$NON-NLS-1$
        // Two keystores with different random keys, so a revert shows up as the active key
        // changing to the default one.
        CryptoUtil.writeKeystore(keystore("metamatrixpki.default.keystore").getPath(), DEFAULT, CryptoUtil.newKey()); //$NON-NLS-1$
        config("brabelia.security.password.PasswordKeyStore=" + DEFAULT + "\nkeystore.revert=true\na.setting=x\n"); //$NON-NLS-1$ //$NON-NLS-2$
        System.setProperty(UICommandLineTool.SILENT, "true"); //$NON-NLS-1$
        // In silent mode the tool asks nothing, so the input is empty.
        assertTrue(output, run(new UIMMServerSetup(), LOG_A, "")); //$NON-NLS-1$
        // After the revert, the active keystore holds the same key as the default keystore.
        assertArrayEquals(key(keystore("metamatrixpki.default.keystore"), DEFAULT), key(keystore("metamatrixpki.keystore"), DEFAULT)); //$NON-NLS-1$ //$NON-NLS-2$
        Properties p = written();
        assertEquals("x", p.getProperty("a.setting")); //$NON-NLS-1$ //$NON-NLS-2$
        // The silent keystore settings are not carried into the rewritten file.
        assertNull(p.getProperty("keystore.new.pass")); //$NON-NLS-1$
        assertNull(p.getProperty("keystore.new.expirationdate")); //$NON-NLS-1$
        assertNull(p.getProperty("keystore.revert")); //$NON-NLS-1$
    }

    /** UIMultiConnSetup: the target is tested even when the source fails; values are asked again until both pass. */
    @Test
    public void testMultiConnSetupTestsSourceAndTarget() throws Exception {
        config("brabelia.transformation.source.jdbc.url=jdbc:h2:tcp://127.0.0.1:1/none\nbrabelia.transformation.target.jdbc.url=" + url("multi") + "\na.setting=x\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // prompts: a.setting, multicast address, source url, target url
        assertTrue(output, run(new UIMultiConnSetup(), LOG_A, "\n\n\n\n" + "\n\njdbc:h2:mem:src\n\n" + "y\n")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // The answers are four Enters, which keep the defaults and fail on the source. The tool
        // then asks again: Enter, Enter, the new source URL, Enter, and y to confirm.
        assertTrue(output, output.contains("Connection test failed: jdbc:h2:tcp://127.0.0.1:1/none")); //$NON-NLS-1$
        // Splitting on the phrase and subtracting one counts how often it appears. Two means the
        // target was tested in both rounds, including the round where the source failed.
        assertEquals(2, output.split("Testing BrabeLia Target Connection").length - 1); //$NON-NLS-1$
        assertTrue(output, output.contains("Connection test passed: jdbc:h2:mem:src")); //$NON-NLS-1$
        // The source URL typed in the second round is the one kept in the file.
        assertEquals("jdbc:h2:mem:src", written().getProperty("brabelia.transformation.source.jdbc.url")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** UIServerSetup: the key of lib/metamatrixpki.new.keystore becomes the one CryptoUtil reads, under PasswordKeyStore. */
    @Test
    public void testServerSetupLoadsKeystore() throws Exception {
        CryptoUtil.writeKeystore(keystore("metamatrixpki.keystore").getPath(), DEFAULT, CryptoUtil.newKey()); //$NON-NLS-1$
        // The new keystore uses its own password, so the test can see which password reads the key
        // after the load.
        CryptoUtil.writeKeystore(keystore("metamatrixpki.new.keystore").getPath(), "newpass", CryptoUtil.newKey()); //$NON-NLS-1$ //$NON-NLS-2$
        // keystore.new.pass gives the new keystore's password, and db.PASSWORD is left empty so it
        // is prompted for.
        config("brabelia.security.password.PasswordKeyStore=" + DEFAULT + "\nkeystore.new.pass=newpass\ndb.PASSWORD=\na.setting=x\n"); //$NON-NLS-1$ //$NON-NLS-2$
        // prompts: a.setting, multicast address, keystore password, db.PASSWORD, keystore.new.pass
        assertTrue(output, run(new UIServerSetup(), LOG_A, "\n\n\nsecret\n\ny\n")); //$NON-NLS-1$
        // The answers are three Enters, secret for db.PASSWORD, Enter to keep newpass, and y.
        // Afterwards the new keystore's key is in the active file, readable with the
        // PasswordKeyStore password.
        assertArrayEquals(key(keystore("metamatrixpki.new.keystore"), "newpass"), key(keystore("metamatrixpki.keystore"), DEFAULT)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        Properties p = written();
        // The new keystore's password is not kept in the file.
        assertNull(p.getProperty("keystore.new.pass")); //$NON-NLS-1$
        CryptoUtil.init(keystore("metamatrixpki.keystore").getPath(), DEFAULT); //$NON-NLS-1$
        // db.PASSWORD is stored encrypted with the key that was just loaded.
        assertEquals("secret", new String(CryptoUtil.stringDecrypt(p.getProperty("db.PASSWORD").toCharArray()))); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** UINewPasswordSetupTool, crypto off: a changed value and the defaults kept on Enter are written and run; passwords stay plain. */
    @Test
    public void testNewPasswordSetupToolKeepsDefaultsOnEnter() throws Exception {
        // No keystore exists under lib here. The answers line up as new for a.setting, Enter to
        // keep b.setting, secret for db.PASSWORD, and y.
        config("a.setting=old\nb.setting=keep\ndb.PASSWORD=\n"); //$NON-NLS-1$
        assertTrue(output, run(new UINewPasswordSetupTool(), LOG_A, "new\n\nsecret\ny\n")); //$NON-NLS-1$
        Properties p = written();
        assertEquals("new", p.getProperty("a.setting")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("keep", p.getProperty("b.setting")); //$NON-NLS-1$ //$NON-NLS-2$
        // The password is expected back as the plain text typed, not encrypted.
        assertEquals("secret", p.getProperty("db.PASSWORD")); //$NON-NLS-1$ //$NON-NLS-2$
        // In this test the log is looked for directly in the install folder.
        assertTrue(TransformationControllerTest.log(install).contains("<name>a.setting <value>new")); //$NON-NLS-1$
    }

    /** A failing connection test with no more input runs and writes nothing. */
    @Test
    public void testFailedConnectionWithEndedInputRunsNothing() throws Exception {
        // The target URL is expected to fail its connection test, and the single Enter leaves no
        // input for a second try.
        config("brabelia.transformation.target.jdbc.url=jdbc:h2:tcp://127.0.0.1:1/none\n"); //$NON-NLS-1$
        assertFalse(run(new UINewPasswordSetupTool(), LOG_A, "\n")); //$NON-NLS-1$
        assertTrue(output, output.contains("The connection test failed; nothing was run.")); //$NON-NLS-1$
        // The file was not rewritten, so the tool left no installation directory in it.
        assertNull(written().getProperty("brabelia.installationDir")); //$NON-NLS-1$
    }
}
