package examples;

import java.io.File;

import callevio.sql.jdam;
import callevio.sql.scalar_function;
import callevio.sql.xo_int;

/**
 * Describes a scalar function, reads the description back, then traces it through the DAM library
 * (the stand-in built into target/native unless -Djdam.library names another).
 */
public class ScalarFunctionExample {

    public static void main(String[] args) {
        scalar_function fn = new scalar_function();
        fn.SetObjInfo("UPPER_NAME", 1, 0, "toUpper", 12, 64, 0, 0, 1);

        StringBuffer name = new StringBuffer();
        StringBuffer func = new StringBuffer();
        xo_int mapAsColumn = new xo_int();
        xo_int constant = new xo_int();
        xo_int type = new xo_int();
        xo_int length = new xo_int();
        xo_int params = new xo_int();
        // precision and scale are not asked for: their holders are null and skipped
        fn.GetObjInfo(name, mapAsColumn, constant, func, type, length, null, null, params);
        String described = "scalar function " + name + " (" + func + "): mapAsColumn=" + mapAsColumn.getVal()
                           + " constant=" + constant.getVal() + " type=" + type.getVal() + " length="
                           + length.getVal() + " inputs=" + params.getVal();
        System.out.println(described);
        // Flushed before the native library loads, so the description is printed before any native
        // output.
        System.out.flush();

        String lib = System.getProperty("jdam.library", "target/native/libjdamstub.so");
        // System.load needs an absolute path, so the relative default is resolved against the
        // working directory.
        System.load(new File(lib).getAbsolutePath());
        // Called after the load and before trace, since every native method here needs the library
        // loaded.
        jdam.initStaticVars();
        jdam.trace(1, 2, described);
    }
}
