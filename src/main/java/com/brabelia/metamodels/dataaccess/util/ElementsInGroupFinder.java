package com.brabelia.metamodels.dataaccess.util;

import com.brabelia.modeler.core.ModelerCoreException;

import org.eclipse.emf.ecore.EObject;

/**
 * Collects the columns of Group objects. It descends only through Category objects.
 */
public class ElementsInGroupFinder extends DataAccessEntityFinder {

    /**
     * Visit the supplied object.
     * @param object the object to be visited
     * @return true if the children of this object should be visited
     * @throws ModelerCoreException if there is an error visiting the object
     */
    public boolean visit( EObject object ) throws ModelerCoreException {
        if ( object instanceof com.brabelia.metamodels.dataaccess.Group ) {
            // A Group is cast to ColumnSet here. This relies on Group being a ColumnSet.
            com.brabelia.metamodels.relational.ColumnSet columnSet = (com.brabelia.metamodels.relational.ColumnSet)object;
            found(columnSet.getColumns());
            return false;
        }
        // Keep visiting if not a Group ...
        if ( object instanceof com.brabelia.metamodels.dataaccess.Category ) {
            return true;
        }
        return false;
    }
}
