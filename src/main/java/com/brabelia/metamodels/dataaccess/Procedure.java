package com.brabelia.metamodels.dataaccess;

import org.eclipse.emf.ecore.EObject;

/**
 * A procedure of a data access model; its result is a ColumnSet.
 */
public interface Procedure extends EObject {
}
