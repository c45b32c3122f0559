/*
 * Converts a value to the Java object bound for a column of a java.sql.Types code, parsing its
 * trimmed text for numbers, booleans, dates and timestamps.
 */
package com.brabelia.metamodels.db.model.util;

import com.brabelia.common.types.TransformationException;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Turns a model value (mostly the text of an XMI attribute) into the Java value bound for a column
 * of the given java.sql.Types type. Types without a conversion keep the value as it is.
 */
public class TypeMapping {

    public static Object transform(Object value, int sqlType) throws TransformationException {
        if (value == null) {
            return null;
        }
        // The trimmed text is used only for parsing; the character types return the untrimmed
        // string.
        String text = value.toString().trim();
        try {
            switch (sqlType) {
                case Types.CHAR:
                case Types.VARCHAR:
                case Types.LONGVARCHAR:
                case Types.CLOB:
                    return value.toString();
                case Types.TINYINT:
                case Types.SMALLINT:
                case Types.INTEGER:
                    // An Integer passes through unchanged; TINYINT and SMALLINT also yield an
                    // Integer, so " 42 " becomes 42.
                    return value instanceof Integer ? value : Integer.valueOf(text);
                case Types.BIGINT:
                    return Long.valueOf(text);
                case Types.BIT:
                case Types.BOOLEAN:
                    // This never fails: any text but "true" in any case gives false.
                    return Boolean.valueOf(text);
                case Types.REAL:
                    return Float.valueOf(text);
                case Types.FLOAT:
                case Types.DOUBLE:
                    return Double.valueOf(text);
                case Types.DECIMAL:
                case Types.NUMERIC:
                    return new BigDecimal(text);
                case Types.DATE:
                    // Needs the form yyyy-[m]m-[d]d, as in "2000-01-31".
                    return Date.valueOf(text);
                case Types.TIMESTAMP:
                    return Timestamp.valueOf(text);
                default:
                    return value;
            }
        } catch (IllegalArgumentException e) {
            throw new TransformationException(e, "Cannot turn '" + value + "' into SQL type " + sqlType); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
}
