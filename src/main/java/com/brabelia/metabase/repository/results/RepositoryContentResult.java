package com.brabelia.metabase.repository.results;

import com.brabelia.metabase.repository.api.RepositoryResultWithContentsStruct;

/**
 * A version of a file with its content, which the response carries beside its XML.
 */
public class RepositoryContentResult extends RepositoryResult {

    private final byte[] content;

    public RepositoryContentResult(RepositoryResultWithContentsStruct entry) {
        super(entry);
        this.content = entry.getContents();
    }

    /**
     * Returns the array read once at construction, without a copy, so a caller's changes are seen
     * by later callers.
     */
    public byte[] getContent() {
        return content;
    }
}
