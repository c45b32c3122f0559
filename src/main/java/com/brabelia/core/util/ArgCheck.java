/*
 * Static precondition checks that throw IllegalArgumentException, with a fixed or caller-given
 * message, when a value is null, empty, false or not of the wanted type.
 */
package com.brabelia.core.util;

/**
 * Argument checks; a failed check throws IllegalArgumentException.
 */
public class ArgCheck {

    public static void isNotNull(Object value) {
        isNotNull(value, "The argument may not be null"); //$NON-NLS-1$
    }

    public static void isNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void isTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void isNotZeroLength(String value) {
        isNotZeroLength(value, "The argument may not be null or empty"); //$NON-NLS-1$
    }

    public static void isNotZeroLength(String value, String message) {
        // Null is tested before length is read, so both null and an empty string fail with the
        // same message.
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void isInstanceOf(Class type, Object value) {
        // This runs first so that a null value fails here, before value.getClass() in the message
        // below could throw a NullPointerException.
        isNotNull(value);
        if (!type.isInstance(value)) {
            throw new IllegalArgumentException("The argument " + value.getClass().getName() + " is not a " + type.getName()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
}
