/*
 * STAND-IN for the query engine's query command (com.brabelia.query.sql.lang.QueryCommand),
 * which is not available: its SQL text and its OPTION clause.
 */
package com.brabelia.query.sql.lang;

/**
 * A query (SELECT) command, with its OPTION clause.
 */
public class QueryCommand extends Command {

    private Option option;

    /**
     * @param sql the query without its OPTION clause
     */
    public QueryCommand(String sql, Option option) {
        super(TYPE_QUERY, sql);
        this.option = option;
    }

    public Option getOption() {
        return option;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    /** @return the query followed by its OPTION clause, if it has one */
    public String toString() {
        String clause = option == null ? "" : option.toString(); //$NON-NLS-1$
        return clause.length() == 0 ? super.toString() : super.toString() + " " + clause; //$NON-NLS-1$
    }
}
