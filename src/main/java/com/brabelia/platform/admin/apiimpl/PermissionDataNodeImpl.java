package com.brabelia.platform.admin.apiimpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the tree of resources the administration shows: its resource, the actions a policy
 * grants there (filled by the authorization service) and its child nodes.
 */
public class PermissionDataNodeImpl implements Serializable {

    private final String resourceName;
    /**
     * Holds 0 until setActions is called.
     */
    private int actions;
    private final List children = new ArrayList();

    public PermissionDataNodeImpl(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getActions() {
        return actions;
    }

    public void setActions(int actions) {
        this.actions = actions;
    }

    /**
     * @return the child nodes, as PermissionDataNodeImpl
     */
    public List getChildren() {
        // Returns the live list, so a caller's changes alter this node's children.
        return children;
    }

    public void addChild(PermissionDataNodeImpl child) {
        children.add(child);
    }

    public String toString() {
        // A leaf prints as name[actions], e.g. a node "/a" with actions 3 and no children prints
        // /a[3].
        return resourceName + "[" + actions + "]" + (children.isEmpty() ? "" : children.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
