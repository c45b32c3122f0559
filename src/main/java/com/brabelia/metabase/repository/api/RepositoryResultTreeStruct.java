package com.brabelia.metabase.repository.api;

/**
 * An entry with the entries below it, as far down as they were asked for.
 */
public class RepositoryResultTreeStruct extends RepositoryResultStruct {

    private final RepositoryResultTreeStruct[] children;

    public RepositoryResultTreeStruct(RepositoryResultStruct entry, RepositoryResultTreeStruct[] children) {
        super(entry);
        // The array is stored as passed, not copied, so later changes to it show through
        // getChildren.
        this.children = children;
    }

    /**
     * @return the entries right below this one, by name; never null
     */
    public RepositoryResultTreeStruct[] getChildren() {
        return children;
    }
}
