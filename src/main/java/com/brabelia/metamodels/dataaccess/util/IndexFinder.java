package com.brabelia.metamodels.dataaccess.util;

import com.brabelia.modeler.core.ModelerCoreException;

import org.eclipse.emf.ecore.EObject;

/**
 * Collects Index objects. The walk does not descend into an Index and goes down only through
 * Category objects.
 */
public class IndexFinder extends DataAccessEntityFinder {

    /**
     * Visit the supplied object.
     * @param object the object to be visited
     * @return true if the children of this object should be visited
     * @throws ModelerCoreException if there is an error visiting the object
     */
    public boolean visit( EObject object ) throws ModelerCoreException {
        if ( object instanceof com.brabelia.metamodels.dataaccess.Index ) {
            found(object);
            return false;
        }
        // Keep visiting if not an Index ...
        if ( object instanceof com.brabelia.metamodels.dataaccess.Category ) {
            return true;
        }
        return false;
    }
}
