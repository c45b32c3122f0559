package com.brabelia.metabase.repository.api;

/**
 * A version of a file with its content.
 */
public class RepositoryResultWithContentsStruct extends RepositoryResultStruct {

    private final byte[] contents;

    public RepositoryResultWithContentsStruct(RepositoryResultStruct entry, byte[] contents) {
        super(entry);
        // The content array is stored as passed, not copied.
        this.contents = contents;
    }

    public byte[] getContents() {
        return contents;
    }
}
