package com.brabelia.core.util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers for chained exceptions.
 */
public class BrabeLiaExceptionUtil {

    /**
     * @return the exceptions chained below the given one: the next exceptions of a SQLException,
     * otherwise the causes
     */
    public static Iterator getChildrenIterator(Throwable e) {
        List children = new ArrayList();
        // The given exception itself is not in the result; e must not be null.
        Throwable child = next(e);
        // Stops at a repeat or at the start exception, so a cyclic chain cannot loop forever.
        while (child != null && !children.contains(child) && child != e) {
            children.add(child);
            child = next(child);
        }
        return children.iterator();
    }

    private static Throwable next(Throwable e) {
        // The next exception wins over the cause; the cause is followed only when no next
        // exception is set.
        if (e instanceof SQLException && ((SQLException)e).getNextException() != null) {
            return ((SQLException)e).getNextException();
        }
        return e.getCause();
    }
}
