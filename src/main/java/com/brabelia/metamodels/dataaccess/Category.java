package com.brabelia.metamodels.dataaccess;

import org.eclipse.emf.ecore.EObject;

/**
 * A folder of data access entities: groups, indexes, procedures and nested categories.
 */
public interface Category extends EObject {
}
