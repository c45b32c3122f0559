/*
 * Collects data-access model objects of one kind from a Resource or an EObject by walking its
 * contents with a visitor. Each kind has a one-argument find method that fills in a depth of 2,
 * and a two-argument form that builds a fresh finder of the matching kind and passes it to
 * findObjects. findObjects runs executeVisitor with that finder, calls removeContainer on it with
 * the starting container, and returns the finder's getObjects list. Every call makes its own
 * finder, so no results carry over from one call to the next.
 */
package com.brabelia.metamodels.dataaccess.util;

import com.brabelia.modeler.core.ModelerCore;
import com.brabelia.modeler.core.ModelerCoreException;
import com.brabelia.modeler.core.util.ModelVisitor;
import com.brabelia.modeler.core.util.ModelVisitorProcessor;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

public class DataAccessUtil {

    private DataAccessUtil() {
    }

    /**
     * Walks the container to the given depth with the visitor; a container that is neither a
     * Resource nor an EObject, null included, is not walked at all, so the visitor sees nothing.
     */
    protected static void executeVisitor( Object container,
                                    ModelVisitor visitor,
                                    int depth ) {
        ModelVisitorProcessor processor = new ModelVisitorProcessor(visitor);
        try {
            if ( container instanceof Resource ) {
                processor.walk( (Resource)container, depth);
            } else if ( container instanceof EObject ) {
                processor.walk( (EObject)container, depth);
            }
        } catch (ModelerCoreException e) {
            ModelerCore.Util.log( e );
        }
    }

    public static java.util.List findUniqueKeys( Object container ) {
        // Depth 2 is the default that every one-argument find method uses.
        return findUniqueKeys(container,2);
    }

    public static java.util.List findUniqueKeys( Object container,
                                                 int depth ) {
        return findObjects(new UniqueKeyFinder(),container,depth);
    }

    public static java.util.List findForeignKeys( Object container ) {
        return findForeignKeys(container,2);
    }

    public static java.util.List findForeignKeys( Object container,
                                                  int depth ) {
        return findObjects(new ForeignKeyFinder(),container,depth);
    }

    public static java.util.List findIndexes( Object container ) {
        return findIndexes(container,2);
    }

    public static java.util.List findIndexes( Object container,
                                              int depth ) {
        return findObjects(new IndexFinder(),container,depth);
    }

    public static java.util.List findGroups( Object container ) {
        return findGroups(container,2);
    }

    public static java.util.List findGroups( Object container,
                                             int depth ) {
        return findObjects(new GroupFinder(),container,depth);
    }

    public static java.util.List findElements( Object container ) {
        return findElements(container,2);
    }

    public static java.util.List findElements( Object container,
                                               int depth ) {
        return findObjects(new ElementFinder(),container,depth);
    }

    public static java.util.List findElementsInGroups( Object container ) {
        return findElementsInGroups(container,2);
    }

    public static java.util.List findElementsInGroups( Object container,
                                                       int depth ) {
        return findObjects(new ElementsInGroupFinder(),container,depth);
    }

    public static java.util.List findCategories( Object container ) {
        return findCategories(container,2);
    }

    public static java.util.List findCategories( Object container,
                                                 int depth ) {
        return findObjects(new CategoryFinder(),container,depth);
    }

    private static java.util.List findObjects( DataAccessEntityFinder finder,
                                               Object container,
                                               int depth ) {
        executeVisitor(container,finder,depth);
        // removeContainer runs after the walk and before getObjects, so whatever it does to the
        // finder's results shows up in the returned list.
        finder.removeContainer(container);
        return finder.getObjects();
    }

}
