package com.brabelia.metabase.repository.results;

/**
 * An entry of the history of a repository entry: who made it, when, for which version.
 */
public class HistoryLogEntry {

    private final String user;
    private final String timeStamp;
    private final String version;
    private final String comment;

    /**
     * Values are stored unchecked, so any of them may be null. The time stamp stays a string in
     * whatever format the caller passes.
     */
    public HistoryLogEntry(String user, String timeStamp, String version, String comment) {
        this.user = user;
        this.timeStamp = timeStamp;
        this.version = version;
        this.comment = comment;
    }

    public String getUser() {
        return user;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getVersion() {
        return version;
    }

    public String getComment() {
        return comment;
    }
}
