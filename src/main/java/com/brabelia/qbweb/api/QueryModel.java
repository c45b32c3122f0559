package com.brabelia.qbweb.api;

/**
 * A query of the history, known by its name.
 */
public class QueryModel {
    private String sqlName;

    /**
     * The name is fixed at creation, since there is no setter.
     */
    public QueryModel(String sqlName) {
        this.sqlName = sqlName;
    }

    public String getSqlName() {
        return sqlName;
    }
}
