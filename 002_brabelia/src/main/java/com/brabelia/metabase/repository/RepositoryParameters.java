package com.brabelia.metabase.repository;

import com.brabelia.core.id.ObjectID;

import org.eclipse.core.runtime.IPath;

/**
 * The parameters of a repository request: the entry (path, ID, version), the user, and what the
 * command needs. A request is about a file unless setFile(false); it names no item type (-1)
 * unless one is set.
 */
public class RepositoryParameters {

    private ObjectID id;
    private ObjectID parentId;
    private IPath path;
    private String version;
    private String userName;
    private String comments;
    private String lastModifiedDate;
    private String label;
    private byte[] contents;
    private int depth;
    private int itemType = -1;
    private boolean keepCheckedOut;
    private boolean includeLabels;
    private boolean labelsOnly;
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

    public void setParentId(ObjectID parentId) {
        this.parentId = parentId;
    }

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

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public byte[] getContents() {
        return contents;
    }

    public void setContents(byte[] contents) {
        this.contents = contents;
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

    public void setKeepCheckedOut(boolean keepCheckedOut) {
        this.keepCheckedOut = keepCheckedOut;
    }

    public boolean shouldIncludeLabels() {
        return includeLabels;
    }

    public void setIncludeLabels(boolean includeLabels) {
        this.includeLabels = includeLabels;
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

    public void setFile(boolean file) {
        this.file = file;
    }

    public boolean isDetailIncluded() {
        return detailIncluded;
    }

    public void setDetailIncluded(boolean detailIncluded) {
        this.detailIncluded = detailIncluded;
    }
}
