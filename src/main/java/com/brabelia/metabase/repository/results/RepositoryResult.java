package com.brabelia.metabase.repository.results;

import com.brabelia.core.id.ObjectID;
import com.brabelia.core.util.DateUtil;
import com.brabelia.metabase.repository.api.RepositoryResultStruct;

/**
 * The result of a repository command about one entry, as the response message writes it.
 */
public class RepositoryResult {

    private final RepositoryResultStruct entry;

    /**
     * The struct is held, not copied, so each getter reads its current values.
     */
    public RepositoryResult(RepositoryResultStruct entry) {
        this.entry = entry;
    }

    public String getPath() {
        return entry.getPath();
    }

    public ObjectID getID() {
        return entry.getID();
    }

    public ObjectID getParentId() {
        return entry.getParentId();
    }

    public String getVersion() {
        return entry.getVersion();
    }

    /**
     * @return null: the repository keeps no comments on its versions
     */
    public String getComment() {
        return null;
    }

    public String getLastModifiedUser() {
        return entry.getLastModifiedUser();
    }

    /**
     * Null when the struct has no date; otherwise the date's milliseconds are formatted by
     * DateUtil.
     */
    public String getLastModifiedDate() {
        return entry.getLastModifiedDate() == null ? null : DateUtil.getDateAsString(entry.getLastModifiedDate().getTime());
    }

    /**
     * @return null: the repository is read-only, nothing is checked out
     */
    public String getCheckedOutTo() {
        return null;
    }

    public boolean isFile() {
        return entry.isFile();
    }

    /**
     * isFile and getItemType drive the filter in RepositoryChildrenResult.getAllItemChildren.
     */
    public int getItemType() {
        return entry.getItemType();
    }
}
