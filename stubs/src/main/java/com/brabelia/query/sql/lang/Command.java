/*
 * STAND-IN for the query engine's parsed command (com.brabelia.query.sql.lang.Command), which
 * is not available: only its type and its SQL text.
 */
package com.brabelia.query.sql.lang;

import java.io.Serializable;

/**
 * A parsed SQL command: its type and its SQL text.
 */
public class Command implements Serializable {

    public static final int TYPE_QUERY = 1;
    public static final int TYPE_INSERT = 2;
    public static final int TYPE_UPDATE = 3;
    public static final int TYPE_DELETE = 4;
    public static final int TYPE_STORED_PROCEDURE = 6;

    private final int type;
    private final String sql;

    /**
     * @param type one of the TYPE_ constants
     * @param sql the SQL text of the command
     */
    public Command(int type, String sql) {
        this.type = type;
        this.sql = sql;
    }

    public int getType() {
        return type;
    }

    /** @return the SQL text */
    public String toString() {
        return sql;
    }
}
