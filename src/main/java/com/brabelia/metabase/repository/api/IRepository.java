package com.brabelia.metabase.repository.api;

/**
 * Reading a repository of versioned entries. Paths are absolute ("/models/Parts.xmi"); a missing
 * entry or version fails with a MetabaseRuntimeException.
 */
public interface IRepository {

    /**
     * @param depth how many levels below rootPath to give (at least one)
     * @param responseEntryType the kind of entries to give: "any", "file", "folder" or an item
     *        type name (MessageConstants.EntryTypeElementValues); folders of another kind are left
     *        out, their entries of the kind are given in their place
     * @param includeDetail whether to give the version, IDs, user and date of each entry
     */
    RepositoryResultTreeStruct getChildren(String rootPath, int depth, String responseEntryType, boolean includeDetail);

    /**
     * Gives the newest version of the file together with its content.
     */
    RepositoryResultWithContentsStruct getLatest(String path);

    /**
     * version names one version of the file. An unknown version fails in the same way as a missing
     * entry.
     */
    RepositoryResultWithContentsStruct getVersion(String path, String version);

    /**
     * Fails unless the repository can be read.
     */
    void ping();
}
