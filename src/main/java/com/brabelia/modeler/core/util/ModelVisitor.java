package com.brabelia.modeler.core.util;

import com.brabelia.modeler.core.ModelerCoreException;

import org.eclipse.emf.ecore.EObject;

/**
 * Visits the objects a {@link ModelVisitorProcessor} walks.
 */
public interface ModelVisitor {

    /**
     * @param object the object to be visited
     * @return true if the children of this object should be visited
     * @throws ModelerCoreException if there is an error visiting the object
     */
    boolean visit( EObject object ) throws ModelerCoreException;
}
