package com.brabelia.common.util;

/**
 * SQL text helpers.
 */
public class SqlUtil {

    /** @return true if the SQL is an INSERT, UPDATE or DELETE */
    public static boolean isUpdateSql(String sql) {
        if (sql == null) {
            return false;
        }
        // Trimmed and upper-cased, so "  insert ..." matches. Text starting with a comment or any
        // other keyword gives false.
        String s = sql.trim().toUpperCase();
        return s.startsWith("INSERT") || s.startsWith("UPDATE") || s.startsWith("DELETE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
