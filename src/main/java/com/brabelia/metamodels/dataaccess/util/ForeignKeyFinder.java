package com.brabelia.metamodels.dataaccess.util;

import com.brabelia.modeler.core.ModelerCoreException;

import org.eclipse.emf.ecore.EObject;

/**
 * Collects foreign keys from Group objects, descending only through Category objects.
 */
public class ForeignKeyFinder extends DataAccessEntityFinder {

    /**
     * Visit the supplied object.
     * @param object the object to be visited
     * @return true if the children of this object should be visited
     * @throws ModelerCoreException if there is an error visiting the object
     */
    public boolean visit( EObject object ) throws ModelerCoreException {
        if ( object instanceof com.brabelia.metamodels.dataaccess.Category ) {
            return true;
        }
        if ( object instanceof com.brabelia.metamodels.dataaccess.Group ) {
            com.brabelia.metamodels.dataaccess.Group group = (com.brabelia.metamodels.dataaccess.Group)object;
            // The Group's foreign keys are added directly, so its children are not visited.
            found(group.getForeignKeys());
            return false;
        }
        return false;
    }

}
