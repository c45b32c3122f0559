package com.brabelia.metamodels.dataaccess.util;

import com.brabelia.modeler.core.ModelerCoreException;

import org.eclipse.emf.ecore.EObject;

/**
 * Collects Group objects. Unlike the other finders it keeps walking into a Group after recording
 * it, so nested Groups within depth are found as well.
 */
public class GroupFinder extends DataAccessEntityFinder {

    /**
     * Visit the supplied object.
     * @param object the object to be visited
     * @return true if the children of this object should be visited
     * @throws ModelerCoreException if there is an error visiting the object
     */
    public boolean visit( EObject object ) throws ModelerCoreException {
        if ( object instanceof com.brabelia.metamodels.dataaccess.Group ) {
            found(object);
            return true;
        }
        // Keep visiting if not a table ...
        if ( object instanceof com.brabelia.metamodels.dataaccess.Category ) {
            return true;
        }
        return false;
    }
}
