package com.brabelia.modeler.core.util;

import com.brabelia.modeler.core.ModelerCoreException;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Walks a Resource or an EObject with a {@link ModelVisitor}. The start is level 0 (an EObject
 * start is visited itself); the walk goes down to the given depth, into the children of an object
 * only when the visitor asks for them.
 */
public class ModelVisitorProcessor {

    private final ModelVisitor visitor;

    public ModelVisitorProcessor( ModelVisitor visitor ) {
        this.visitor = visitor;
    }

    /**
     * Visits the root objects of the resource as level 1.
     */
    public void walk( Resource resource, int depth ) throws ModelerCoreException {
        // Depth 0 visits nothing. Depth 1 visits only the root objects, since each root is walked
        // with depth - 1 = 0.
        if ( depth > 0 ) {
            for ( Iterator iter = resource.getContents().iterator(); iter.hasNext(); ) {
                walk((EObject)iter.next(), depth - 1);
            }
        }
    }

    /**
     * Visits the object, then its children down to depth levels below it.
     */
    public void walk( EObject object, int depth ) throws ModelerCoreException {
        // visit always runs first, so the object itself is visited even at depth 0 or below. A
        // false return or depth 0 stops the descent.
        if ( visitor.visit(object) && depth > 0 ) {
            for ( Iterator iter = object.eContents().iterator(); iter.hasNext(); ) {
                walk((EObject)iter.next(), depth - 1);
            }
        }
    }
}
