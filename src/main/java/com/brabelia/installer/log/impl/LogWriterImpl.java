package com.brabelia.installer.log.impl;

import com.brabelia.installer.log.LogWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes log messages to System.out until createFile opens a log file; then to that file, and,
 * when System.out is captured, whatever is printed to System.out goes to the file as well.
 * Warnings and errors are kept so they can be read back at the end.
 */
public class LogWriterImpl implements LogWriter {

    /**
     * This is the System.out current when the writer is built, not one set later.
     */
    private PrintStream out = System.out;
    private PrintStream file;
    private PrintStream originalOut;
    private List warnings = new ArrayList();
    private List errors = new ArrayList();

    public void createFile(String filename, boolean append) throws Exception {
        createFile(filename, append, false);
    }

    public void createFile(String filename, boolean append, boolean captureSystemOut) throws Exception {
        // The path is made absolute so that getParentFile is not null for a bare name like
        // "install.log".
        File f = new File(filename).getAbsoluteFile();
        // The result of mkdirs is ignored. If the folder cannot be made, the FileOutputStream
        // below throws.
        f.getParentFile().mkdirs();
        // Autoflush is on, so each println reaches the file at once.
        file = new PrintStream(new FileOutputStream(f, append), true);
        out = file;
        if (captureSystemOut) {
            // Saved so that closeFile can restore it.
            originalOut = System.out;
            // everything printed to System.out still reaches the console and also the log file
            System.setOut(new PrintStream(new TeeStream(originalOut, file), true));
        }
    }

    public void logInfo(String msg) {
        out.println(msg);
    }

    public void logWarning(String msg) {
        warnings.add(msg);
        out.println("WARNING: " + msg); //$NON-NLS-1$
    }

    public void logError(String msg) {
        errors.add(msg);
        out.println("ERROR: " + msg); //$NON-NLS-1$
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public boolean hasWarnings() {
        return !warnings.isEmpty();
    }

    public List getWarnings() {
        return warnings;
    }

    public List getErrors() {
        return errors;
    }

    public PrintStream getOutputStream() {
        return out;
    }

    protected void setOutputStream(PrintStream out) {
        this.out = out;
    }

    public void closeFile() throws Exception {
        if (originalOut != null) {
            // System.out is restored before the file closes, so later prints never go to a closed
            // stream.
            System.setOut(originalOut);
            originalOut = null;
        }
        if (file != null) {
            file.close();
            file = null;
            // After closing, messages go to System.out again.
            out = System.out;
        }
    }

    /**
     * Closes neither stream. The file is closed only through closeFile.
     */
    private static class TeeStream extends OutputStream {
        private final OutputStream one, two;
        TeeStream(OutputStream one, OutputStream two) {
            this.one = one;
            this.two = two;
        }
        public void write(int b) throws java.io.IOException {
            // The console gets each byte first. If that write throws, the file write is skipped.
            one.write(b);
            two.write(b);
        }
        public void write(byte[] b, int off, int len) throws java.io.IOException {
            one.write(b, off, len);
            two.write(b, off, len);
        }
        public void flush() throws java.io.IOException {
            one.flush();
            two.flush();
        }
    }
}
