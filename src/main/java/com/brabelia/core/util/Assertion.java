package com.brabelia.core.util;

/**
 * Assertions that hold whether or not the JVM runs with -ea; a failed one throws AssertionError.
 */
public class Assertion {

    public static void isNotNull(Object value, String message) {
        if (value == null) {
            // AssertionError is an Error, so catch (Exception) blocks do not catch it.
            throw new AssertionError(message);
        }
    }

    public static void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }
}
