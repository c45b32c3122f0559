package com.brabelia.metabase.repository.results;

import com.brabelia.metabase.repository.api.RepositoryResultTreeStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry and the entries below it.
 */
public class RepositoryChildrenResult extends RepositoryResult {

    private final RepositoryResultTreeStruct tree;

    public RepositoryChildrenResult(RepositoryResultTreeStruct tree) {
        super(tree);
        this.tree = tree;
    }

    /**
     * Counts direct children only.
     */
    public boolean hasChildren() {
        return tree.getChildren().length > 0;
    }

    /**
     * @return every entry below this one, each before the entries below it
     */
    public RepositoryResult[] getAllChildren() {
        // -1 switches off the type filter, so folders are included as well as files.
        return collect(tree, -1, new ArrayList());
    }

    /**
     * @return the files of the item type below this one, in the order of getAllChildren
     */
    public RepositoryResult[] getAllItemChildren(int itemType) {
        return collect(tree, itemType, new ArrayList());
    }

    /**
     * Pre-order walk: a root with child A (holding A1), then B, gives A, A1, B, and the root
     * itself is left out. Nested calls fill the same list, and their returned arrays are ignored.
     */
    private static RepositoryResult[] collect(RepositoryResultTreeStruct node, int itemType, List result) {
        RepositoryResultTreeStruct[] children = node.getChildren();
        for (int i = 0; i < children.length; i++) {
            if (itemType < 0 || (children[i].isFile() && children[i].getItemType() == itemType)) {
                result.add(new RepositoryResult(children[i]));
            }
            collect(children[i], itemType, result);
        }
        return (RepositoryResult[])result.toArray(new RepositoryResult[result.size()]);
    }
}
