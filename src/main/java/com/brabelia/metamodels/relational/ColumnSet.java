package com.brabelia.metamodels.relational;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A set of columns: a table, or the result set of a procedure.
 */
public interface ColumnSet extends EObject {

    /**
     * Columns come back as plain EObjects, and no column type is enforced here.
     */
    EList<EObject> getColumns();
}
