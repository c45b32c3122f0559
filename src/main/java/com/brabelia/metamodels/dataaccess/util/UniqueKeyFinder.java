package com.brabelia.metamodels.dataaccess.util;

import com.brabelia.modeler.core.ModelerCoreException;

import org.eclipse.emf.ecore.EObject;

/**
 * Collects the primary key and unique constraints of each Group, descending through Category
 * objects and Groups.
 */
public class UniqueKeyFinder extends DataAccessEntityFinder {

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
            com.brabelia.metamodels.relational.BaseTable table = (com.brabelia.metamodels.dataaccess.Group)object;
            // A Group's primary key is cast to the data access PrimaryKey type before it is
            // recorded.
            found((com.brabelia.metamodels.dataaccess.PrimaryKey)table.getPrimaryKey());
            found(table.getUniqueConstraints());
            return true;
        }
        return false;
    }
}
