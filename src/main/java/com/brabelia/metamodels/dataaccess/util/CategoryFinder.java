/*
 * Records each Category handed to visit in the list kept by DataAccessEntityFinder, in the order
 * visited.
 */
package com.brabelia.metamodels.dataaccess.util;

import com.brabelia.metamodels.dataaccess.Category;
import com.brabelia.modeler.core.ModelerCoreException;

import org.eclipse.emf.ecore.EObject;

/**
 * Collects Category objects, descending only through Category objects.
 */
public class CategoryFinder extends DataAccessEntityFinder {

    public boolean visit( EObject object ) throws ModelerCoreException {
        if ( object instanceof Category ) {
            found(object);
            return true;
        }
        // Returning false stops the walk below any other object, so a Category beneath one is
        // never found.
        return false;
    }
}
