package com.brabelia.metamodels.dataaccess.util;

import com.brabelia.metamodels.dataaccess.Category;
import com.brabelia.metamodels.dataaccess.Procedure;
import com.brabelia.metamodels.relational.ColumnSet;
import com.brabelia.modeler.core.ModelerCoreException;

import org.eclipse.emf.ecore.EObject;

/**
 * Collects the columns of every ColumnSet reached. It descends only through Category and Procedure
 * objects.
 */
public class ElementFinder extends DataAccessEntityFinder {

    /**
     * Visit the supplied object.
     * @param object the object to be visited
     * @return true if the children of this object should be visited
     * @throws ModelerCoreException if there is an error visiting the object
     */
    public boolean visit( EObject object ) throws ModelerCoreException {
        // The columns are taken in one call, so the ColumnSet's children are not walked again.
        if ( object instanceof ColumnSet ) {
            ColumnSet columnSet = (ColumnSet) object;
            found(columnSet.getColumns());
            return false;
        }
        // Keep visiting if not a ColumnSet ...
        if ( object instanceof Category ) {
            return true;
        }
        if ( object instanceof Procedure ) {
            return true;
        }
        return false;
    }
}
