package com.brabelia.metabase.repository.results;

import com.brabelia.metabase.repository.api.RepositoryResultStruct;

/**
 * The history of an entry: its versions (VersionEntry), or only its labels (LabelEntry).
 */
public class RepositoryHistoryResult extends RepositoryResult {

    private final HistoryLogEntry[] entries;
    private final boolean versions;

    /**
     * The array is stored and returned without a copy. Nothing checks that its element types match
     * the versions flag.
     */
    public RepositoryHistoryResult(RepositoryResultStruct entry, HistoryLogEntry[] entries, boolean versions) {
        super(entry);
        this.entries = entries;
        this.versions = versions;
    }

    public boolean hasVersions() {
        return versions;
    }

    public HistoryLogEntry[] getEntries() {
        return entries;
    }
}
