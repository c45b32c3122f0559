/*
 * One batch returned by the stub's getResults. Rows go in data together with their column metadata
 * and a last flag, while updateCount covers statements that change rows. The row range is
 * inclusive, so a beginRow of 10 and an endRow of 19 mean endRow - beginRow + 1 = 10 rows.
 */
package com.brabelia.qbweb.axis.client;

/**
 * One batch of a request's results: the rows beginRow to endRow (both included), or the update count.
 */
public class Results implements java.io.Serializable {
    private int beginRow;
    private int endRow;
    private int updateCount;
    private Data data;
    private SqlWarning[] sqlWarnings;

    public int getBeginRow() {
        return beginRow;
    }

    public void setBeginRow(int beginRow) {
        this.beginRow = beginRow;
    }

    public int getEndRow() {
        return endRow;
    }

    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public SqlWarning[] getSqlWarnings() {
        return sqlWarnings;
    }

    public void setSqlWarnings(SqlWarning[] sqlWarnings) {
        this.sqlWarnings = sqlWarnings;
    }
}
