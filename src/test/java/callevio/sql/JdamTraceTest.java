/*
 * Runs examples.ScalarFunctionExample in a child JVM with this test's class path and the
 * jdam.library property. It then checks that the child exits with 0 and prints both the function
 * description and a tm_trace line.
 */
package callevio.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class JdamTraceTest {

    @Test
    public void traceReachesTheNativeLibrary() throws Exception {
        String lib = System.getProperty("jdam.library", "target/native/libjdamstub.so");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "-Djdam.library=" + lib,
                                       "examples.ScalarFunctionExample").redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe. The
        // output also serves as the failure message of each assertion.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, p.waitFor());
        assertTrue(out, out.contains("scalar function UPPER_NAME (toUpper)"));
        assertTrue(out, out.contains("tm_trace category=1 level=2 scalar function UPPER_NAME"));
    }
}
