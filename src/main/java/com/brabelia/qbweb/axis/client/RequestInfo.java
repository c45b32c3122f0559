/*
 * Describes the statement carried by a ConnectionContextualRequest: the SQL text, a fetch size,
 * whether partial results are allowed, and the request type, cursor type and transaction wrap
 * mode. Each of those last three is one of the string-keyed constants of its class. Nothing is
 * defaulted, so an unset field goes out as null, false or 0.
 */
package com.brabelia.qbweb.axis.client;

/**
 * What to execute and how.
 */
public class RequestInfo implements java.io.Serializable {
    private String sqlString;
    private boolean partialResults;
    private int fetchSize;
    private RequestType requestType;
    private CursorType cursorType;
    private TransactionAutoWrapType transactionAutoWrapMode;

    public String getSqlString() {
        return sqlString;
    }

    public void setSqlString(String sqlString) {
        this.sqlString = sqlString;
    }

    public boolean isPartialResults() {
        return partialResults;
    }

    public void setPartialResults(boolean partialResults) {
        this.partialResults = partialResults;
    }

    public int getFetchSize() {
        return fetchSize;
    }

    public void setFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public CursorType getCursorType() {
        return cursorType;
    }

    public void setCursorType(CursorType cursorType) {
        this.cursorType = cursorType;
    }

    public TransactionAutoWrapType getTransactionAutoWrapMode() {
        return transactionAutoWrapMode;
    }

    public void setTransactionAutoWrapMode(TransactionAutoWrapType transactionAutoWrapMode) {
        this.transactionAutoWrapMode = transactionAutoWrapMode;
    }
}
