package com.brabelia.metamodels.dataaccess;

import org.eclipse.emf.ecore.EObject;

/**
 * The primary key of a Group.
 */
public interface PrimaryKey extends EObject {
}
