package com.brabelia.metabase.repository.results;

import java.util.ArrayList;
import java.util.List;

/**
 * A version in the history of an entry, with the labels (LabelEntry) put on it.
 */
public class VersionEntry extends HistoryLogEntry {

    /**
     * Starts empty and is returned itself, so callers add labels through getLabels.
     */
    private final List labels = new ArrayList();

    public VersionEntry(String user, String timeStamp, String version, String comment) {
        super(user, timeStamp, version, comment);
    }

    public List getLabels() {
        return labels;
    }
}
