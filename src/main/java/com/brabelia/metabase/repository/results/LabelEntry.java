package com.brabelia.metabase.repository.results;

/**
 * A label put on a version of an entry.
 */
public class LabelEntry extends HistoryLogEntry {

    private final String label;

    /**
     * The label comes first, ahead of the arguments passed on to HistoryLogEntry.
     */
    public LabelEntry(String label, String user, String timeStamp, String version, String comment) {
        super(user, timeStamp, version, comment);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
