/*
 * The argument of the stub's getResults. It names the executed request by its RequestId and asks
 * for a row range, which one Results answers. Both ends count and rows start at 0, so reading in
 * batches of 50 asks for 0 to 49, then 50 to 99, each time with startRow = previous endRow + 1.
 */
package com.brabelia.qbweb.axis.client;

/**
 * Asks for the rows startRow to endRow (both included, counted from 0) of a request.
 */
public class ResultsRequest implements java.io.Serializable {
    private RequestId requestId;
    private int startRow;
    private int endRow;
    private int timeToWait;
    private boolean includeMetadata;

    public RequestId getRequestId() {
        return requestId;
    }

    public void setRequestId(RequestId requestId) {
        this.requestId = requestId;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getEndRow() {
        return endRow;
    }

    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public int getTimeToWait() {
        return timeToWait;
    }

    public void setTimeToWait(int timeToWait) {
        this.timeToWait = timeToWait;
    }

    public boolean isIncludeMetadata() {
        return includeMetadata;
    }

    public void setIncludeMetadata(boolean includeMetadata) {
        this.includeMetadata = includeMetadata;
    }
}
