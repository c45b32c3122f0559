/*
 * Reads the key features of a table by their DataAccessPackage IDs, as the other features are read
 * in ColumnSetImpl.
 */
package com.brabelia.metamodels.relational.impl;

import com.brabelia.metamodels.dataaccess.DataAccessPackage;
import com.brabelia.metamodels.relational.BaseTable;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Model object of {@link BaseTable}; its features are held as EMF settings of its EClass.
 */
public abstract class BaseTableImpl extends ColumnSetImpl implements BaseTable {

    /**
     * Returns whatever object is stored, or null.
     */
    public EObject getPrimaryKey() {
        return (EObject) eGet(DataAccessPackage.BASE_TABLE__PRIMARY_KEY);
    }

    /**
     * The cast assumes the stored value is a list of EObjects.
     */
    @SuppressWarnings("unchecked")
    public EList<EObject> getUniqueConstraints() {
        return (EList<EObject>) eGet(DataAccessPackage.BASE_TABLE__UNIQUE_CONSTRAINTS);
    }

    @SuppressWarnings("unchecked")
    public EList<EObject> getForeignKeys() {
        return (EList<EObject>) eGet(DataAccessPackage.BASE_TABLE__FOREIGN_KEYS);
    }
}
