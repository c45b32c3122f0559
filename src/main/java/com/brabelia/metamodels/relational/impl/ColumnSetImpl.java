package com.brabelia.metamodels.relational.impl;

import com.brabelia.metamodels.dataaccess.DataAccessPackage;
import com.brabelia.metamodels.relational.ColumnSet;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Model object of {@link ColumnSet}; its features are held as EMF settings of its EClass.
 */
public class ColumnSetImpl extends EObjectImpl implements ColumnSet {

    /**
     * The unchecked cast relies on COLUMN_SET__COLUMNS being a many-valued feature, for which eGet
     * returns its EList.
     */
    @SuppressWarnings("unchecked")
    public EList<EObject> getColumns() {
        return (EList<EObject>) eGet(DataAccessPackage.COLUMN_SET__COLUMNS);
    }
}
