/*
 * Runs tool XML through TransformationController against in-memory H2 principal databases, then
 * checks password digests, the log, system properties and the errors raised. crypto() builds one
 * keystore for the class and initializes CryptoUtil with it. That lets run store an encrypted
 * alice.new.PASSWORD, which the PCU action takes through ${alice.new.PASSWORD}. run writes the XML
 * into the per-test folder and passes its path, the installation folder and the target database in
 * one Properties object; the log is then read back from that folder. Each test uses its own
 * database name, since the in-memory databases outlive their connections.
 */
package com.brabelia.installer.transformation.apiimpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.common.util.crypto.CryptoUtil;
import com.brabelia.installer.transformation.util.TransformUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A tool XML run through the transformation controller against H2.
 */
public class TransformationControllerTest {

    private static final String SECURITY = "com.brabelia.installer.transformation.etl.tasks.security."; //$NON-NLS-1$

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void crypto() throws Exception {
        File ks = File.createTempFile("transform", ".keystore"); //$NON-NLS-1$ //$NON-NLS-2$
        // createTempFile leaves an empty file, which is deleted to keep only the unique name, so
        // writeKeystore finds no file there.
        ks.delete();
        ks.deleteOnExit();
        CryptoUtil.writeKeystore(ks.getPath(), "changeit", CryptoUtil.newKey()); //$NON-NLS-1$
        // CryptoUtil is static, so this single init serves every test; the encrypt call in run
        // depends on it.
        CryptoUtil.init(ks.getPath(), "changeit"); //$NON-NLS-1$
    }

    private String url(String db) {
        return "jdbc:h2:mem:" + db + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:ddl/principals.sql'"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    private Properties run(String db, String actions) throws Exception {
        // TemporaryFolder.newFile throws if the file already exists, so run can be called only
        // once per test.
        File xml = tmp.newFile("tool.xml"); //$NON-NLS-1$
        Files.write(xml.toPath(), ("<Tool><Transformation>" + actions + "</Transformation></Tool>").getBytes()); //$NON-NLS-1$ //$NON-NLS-2$
        Properties p = new Properties();
        p.setProperty("brabelia.installationDir", tmp.getRoot().getPath()); //$NON-NLS-1$
        p.setProperty(BasicProcessAdapterFactory.TOOL_XML, xml.getPath());
        p.setProperty(TransformUtil.TARGET_PREFIX + TransformUtil.JDBC_URL, url(db));
        p.setProperty(TransformUtil.TARGET_PREFIX + TransformUtil.JDBC_USER, "sa"); //$NON-NLS-1$
        // The value is stored encrypted, and the digest checks expect alice2, so the controller
        // decrypts it before the PCU action uses it.
        p.setProperty("alice.new.PASSWORD", CryptoUtil.getEncryptor().encrypt("alice2")); //$NON-NLS-1$ //$NON-NLS-2$
        new TransformationController().run(p);
        return p;
    }

    private static String principal(String name, String pw) {
        return "<Principal Name=\"" + name + "\"><Property Name=\"AcctType\" Value=\"user\"/><Property Name=\"Password\" Value=\"" + pw + "\"/></Principal>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    private static String createAction(String principals) {
        return "<Action Name=\"create\" Task=\"" + SECURITY + "PrincipalTask\" ArgumentAdapter=\"" + SECURITY + "PrincipalXMLHelper\">" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            + "<Property Name=\"noconversion\" Value=\"true\"/>" + principals + "</Action>"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    private static final String PCU = "<Action Name=\"pcu\" Task=\"" + SECURITY + "PCUTask\"><Property Name=\"AcctName\" Value=\"alice\"/>" //$NON-NLS-1$ //$NON-NLS-2$
        + "<Property Name=\"AcctPW\" Value=\"${alice.new.PASSWORD}\"/></Action>"; //$NON-NLS-1$

    private byte[] digest(String db, String user) throws Exception {
        Connection c = DriverManager.getConnection(url(db), "sa", ""); //$NON-NLS-1$ //$NON-NLS-2$
        try {
            PreparedStatement ps = c.prepareStatement("SELECT C.PASSWORD FROM PRINCIPALS P, PRINCIPALCREDENTIALS C WHERE C.PRINCIPALUID = P.PRINCIPALUID AND P.PRINCIPALNAME = ?"); //$NON-NLS-1$
            ps.setString(1, user);
            ResultSet rs = ps.executeQuery();
            // Returns null when the user has no credential row, as in the test of an account
            // without a credential.
            return rs.next() ? rs.getBytes(1) : null;
        } finally {
            c.close();
        }
    }

    private String log() throws Exception {
        return log(tmp.getRoot());
    }

    /** @return the transformation log written in the folder */
    public static String log(File dir) throws Exception {
        // Only the first match is read, and listFiles gives no order, so the folder is expected to
        // hold a single log.
        File[] logs = dir.listFiles(new FilenameFilter() {
            public boolean accept(File d, String n) {
                return n.startsWith("transform_"); //$NON-NLS-1$
            }
        });
        return new String(Files.readAllBytes(logs[0].toPath()));
    }

    @Test
    public void testAccountsPasswordPropertiesAndSkippedAction() throws Exception {
        // The actions run in order: one create for two users, a PCU for the first user, an action
        // guarded by is.notnull on ${ldap.url}, and one that sets some.setting. ldap.url is never
        // set in run's properties.
        run("t1", createAction(principal("alice", "alice1") + principal("bob", "bob1")) + PCU //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            + "<Action Name=\"ldap\" Task=\"com.brabelia.installer.transformation.etl.tasks.general.SetSystemPropertiesTask\"><Property Name=\"is.notnull\" Value=\"${ldap.url}\"/></Action>" //$NON-NLS-1$
            + "<Action Name=\"props\" Task=\"com.brabelia.installer.transformation.etl.tasks.general.SetSystemPropertiesTask\"><Property Name=\"some.setting\" Value=\"42\"/></Action>"); //$NON-NLS-1$
        // The digest is for alice2, not alice1, so the PCU action replaced the password set by
        // create.
        assertArrayEquals(CryptoUtil.getDigestedMessage("alice2".toCharArray()), digest("t1", "alice")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertArrayEquals(CryptoUtil.getDigestedMessage("bob1".toCharArray()), digest("t1", "bob")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        String log = log();
        // The guarded action is skipped because ldap.url has no value.
        assertTrue(log, log.contains("Action ldap skipped: Do Not Perform")); //$NON-NLS-1$
        assertTrue(log, log.contains("<name>some.setting <value>42")); //$NON-NLS-1$
        // clearProperty returns the old value, which shows that the task set a real JVM system
        // property; it also removes the property so that later tests do not see it.
        assertEquals("42", System.clearProperty("some.setting")); //$NON-NLS-1$ //$NON-NLS-2$
        // Three performed (create, pcu, props) and one skipped, matching the four actions.
        assertTrue(log, log.contains("3 action(s) performed, 1 skipped")); //$NON-NLS-1$
    }

    @Test
    public void testAccountThatExistsFails() throws Exception {
        try {
            // The second create for the same name is expected to fail, with the reason in the
            // exception's cause.
            run("t2", createAction(principal("alice", "a")) + createAction(principal("alice", "b"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            fail();
        } catch (Exception e) {
            assertTrue(e.getCause().getMessage().contains("alice already exist")); //$NON-NLS-1$
        }
        // The first create's row remains with the digest of "a", so the failure did not undo the
        // earlier action.
        assertArrayEquals(CryptoUtil.getDigestedMessage("a".toCharArray()), digest("t2", "alice")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertTrue(log().contains("ERROR: Action create failed")); //$NON-NLS-1$
    }

    @Test
    public void testPasswordChangeOfAccountWithoutCredentialFails() throws Exception {
        Connection c = DriverManager.getConnection(url("t3"), "sa", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Seeds a principal row with no matching PRINCIPALCREDENTIALS row.
        c.createStatement().execute("INSERT INTO PRINCIPALS VALUES (7, 'alice', 'ALICE', 0, 'test')"); //$NON-NLS-1$
        c.close();
        try {
            run("t3", PCU); //$NON-NLS-1$
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("Fails when updating principal account: alice")); //$NON-NLS-1$
        }
        // After the failure the account still has no credential row.
        assertNull(digest("t3", "alice")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    public void testPrincipalWithoutAccountTypeIsRefused() throws Exception {
        try {
            // The principal has a Password but no AcctType property.
            run("t4", createAction("<Principal Name=\"x\"><Property Name=\"Password\" Value=\"p\"/></Principal>")); //$NON-NLS-1$ //$NON-NLS-2$
            fail();
        } catch (Exception e) {
            // The whole message is compared, so its wording and the principal's name at the end
            // are fixed.
            assertEquals("Error processing principals, no AcctType property found for x", e.getMessage()); //$NON-NLS-1$
        }
    }
}
