package com.brabelia.metamodels.dataaccess.impl;

import com.brabelia.metamodels.dataaccess.Procedure;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Model object of {@link Procedure}.
 */
public class ProcedureImpl extends EObjectImpl implements Procedure {
}
