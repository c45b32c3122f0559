package com.brabelia.metamodels.dataaccess;

import org.eclipse.emf.ecore.EObject;

/**
 * An index of a data access model.
 */
public interface Index extends EObject {
}
