package com.brabelia.metamodels.dataaccess.impl;

import com.brabelia.metamodels.dataaccess.Category;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Model object of {@link Category}.
 */
public class CategoryImpl extends EObjectImpl implements Category {
}
