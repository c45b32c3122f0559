/*
 * Writes and reads a Throwable through plain Java object serialization, for use inside
 * Externalizable classes.
 */
package com.brabelia.core.util;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Helpers for Externalizable classes.
 */
public class ExternalizeUtil {

    public static void writeThrowable(ObjectOutput out, Throwable t) throws IOException {
        out.writeObject(t);
    }

    public static Throwable readThrowable(ObjectInput in) throws IOException, ClassNotFoundException {
        // This cast throws ClassCastException if the next object in the stream is not a Throwable.
        return (Throwable)in.readObject();
    }
}
