package com.brabelia.metamodels.dataaccess.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.brabelia.modeler.core.util.ModelVisitor;

import org.eclipse.emf.ecore.EObject;

/**
 * Base of the finders: a visitor that collects the objects it is told it found, in the order
 * found. A missing object (null) is skipped.
 */
public abstract class DataAccessEntityFinder implements ModelVisitor {

    /**
     * Kept in the order found, with duplicates; getObjects returns this list itself, not a copy.
     */
    private final List objects = new ArrayList();

    protected void found( EObject object ) {
        if ( object != null ) {
            objects.add(object);
        }
    }

    /**
     * Every element must be an EObject, or the cast throws ClassCastException.
     */
    protected void found( Collection found ) {
        for ( Iterator iter = found.iterator(); iter.hasNext(); ) {
            found((EObject)iter.next());
        }
    }

    /**
     * Removes only the first equal element; does nothing if the container was never found.
     */
    public void removeContainer( Object container ) {
        objects.remove(container);
    }

    public List getObjects() {
        return objects;
    }
}
