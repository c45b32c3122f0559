package com.brabelia.metamodels.dataaccess.impl;

import com.brabelia.metamodels.dataaccess.PrimaryKey;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Model object of {@link PrimaryKey}.
 */
public class PrimaryKeyImpl extends EObjectImpl implements PrimaryKey {
}
