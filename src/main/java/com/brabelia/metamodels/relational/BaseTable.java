package com.brabelia.metamodels.relational;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A table with its keys. The primary key is null when the table has none.
 */
public interface BaseTable extends ColumnSet {

    EObject getPrimaryKey();

    /**
     * The list is typed as EObject, so callers cast to the constraint type they expect.
     */
    EList<EObject> getUniqueConstraints();

    EList<EObject> getForeignKeys();
}
