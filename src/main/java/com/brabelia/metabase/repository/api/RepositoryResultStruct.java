package com.brabelia.metabase.repository.api;

import com.brabelia.core.id.ObjectID;

import java.io.Serializable;
import java.util.Date;

/**
 * One entry of the repository (a folder, or a version of a file) as the repository API hands it
 * out: its path, IDs, version, who last changed it and when, and its kind.
 */
public class RepositoryResultStruct implements Serializable {

    private final String path;
    private final ObjectID id;
    private final ObjectID parentId;
    private final String version;
    private final String lastModifiedUser;
    private final Date lastModifiedDate;
    private final boolean file;
    /**
     * -1 unless the entry is a file of a known item type.
     */
    private final int itemType;

    /**
     * @param version the version, or null for a folder (or when no detail is asked for)
     * @param itemType the item type of a file (see MessageConstants.EntryTypeElementValues), or -1
     */
    public RepositoryResultStruct(String path, ObjectID id, ObjectID parentId, String version, String lastModifiedUser, Date lastModifiedDate, boolean file, int itemType) {
        this.path = path;
        this.id = id;
        this.parentId = parentId;
        this.version = version;
        this.lastModifiedUser = lastModifiedUser;
        this.lastModifiedDate = lastModifiedDate;
        this.file = file;
        this.itemType = itemType;
    }

    /**
     * Copies every field of another entry so that a subclass can add children or content to it.
     * The IDs and the date are shared, not cloned.
     */
    protected RepositoryResultStruct(RepositoryResultStruct entry) {
        this(entry.path, entry.id, entry.parentId, entry.version, entry.lastModifiedUser, entry.lastModifiedDate, entry.file, entry.itemType);
    }

    public String getPath() {
        return path;
    }

    public ObjectID getID() {
        return id;
    }

    public ObjectID getParentId() {
        return parentId;
    }

    public String getVersion() {
        return version;
    }

    public String getLastModifiedUser() {
        return lastModifiedUser;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public boolean isFile() {
        return file;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * For example, "/models/Parts.xmi@3" for a version, or only the path when version is null.
     */
    public String toString() {
        return path + (version == null ? "" : "@" + version); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
