/*
 * A mutable holder of request settings, filled through setters and read back by whatever serves
 * the request. Setters store what they are given without checks or copies.
 */
package com.brabelia.metabase.repository;

import com.brabelia.core.id.ObjectID;

import org.eclipse.core.runtime.IPath;

/**
 * The parameters of a repository request: the entry (path, ID, version), the user, and what the
 * command needs. A request is about a file; it names no item type (-1) unless one is set.
 */
public class RepositoryParameters {

    private ObjectID id;
    private ObjectID parentId;
    private IPath path;
    /**
     * Kept as text; a null or empty version stands for the latest one in
     * FolderRepository.getVersion.
     */
    private String version;
    private String userName;
    private String comments;
    private String lastModifiedDate;
    private String label;
    private byte[] contents;
    /**
     * Zero until setDepth is called; no range is enforced here.
     */
    private int depth;
    /**
     * -1 means no item type; setItemType replaces it with any value, unchecked.
     */
    private int itemType = -1;
    private boolean keepCheckedOut;
    private boolean includeLabels;
    private boolean labelsOnly;
    /**
     * Starts true, and nothing in this class changes it.
     */
    private boolean file = true;
    private boolean detailIncluded;

    public ObjectID getId() {
        return id;
    }

    public void setId(ObjectID id) {
        this.id = id;
    }

    public ObjectID getParentId() {
        return parentId;
    }

    /**
     * Held as given; nothing here makes it absolute or checks it.
     */
    public IPath getPath() {
        return path;
    }

    public void setPath(IPath path) {
        this.path = path;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getComments() {
        return comments;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the held array itself, so changes made by the caller show up in these parameters.
     */
    public byte[] getContents() {
        return contents;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean getKeepCheckedOut() {
        return keepCheckedOut;
    }

    public boolean shouldIncludeLabels() {
        return includeLabels;
    }

    public boolean labelsOnly() {
        return labelsOnly;
    }

    public void setLabelsOnly(boolean labelsOnly) {
        this.labelsOnly = labelsOnly;
    }

    public boolean isFile() {
        return file;
    }

    public boolean isDetailIncluded() {
        return detailIncluded;
    }

    public void setDetailIncluded(boolean detailIncluded) {
        this.detailIncluded = detailIncluded;
    }
}
