package com.brabelia.metamodels.dataaccess.impl;

import com.brabelia.metamodels.dataaccess.Index;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Model object of {@link Index}.
 */
public class IndexImpl extends EObjectImpl implements Index {
}
