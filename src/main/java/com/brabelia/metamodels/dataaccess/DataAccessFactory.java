/*
 * Creates objects for the data access EClasses: create maps the requested EClass's Java instance
 * type to a hand-written impl and tags that impl with the EClass. When no impl matches, creation
 * falls back to EFactoryImpl.
 */
package com.brabelia.metamodels.dataaccess;

import com.brabelia.metamodels.dataaccess.impl.CategoryImpl;
import com.brabelia.metamodels.dataaccess.impl.GroupImpl;
import com.brabelia.metamodels.dataaccess.impl.IndexImpl;
import com.brabelia.metamodels.dataaccess.impl.PrimaryKeyImpl;
import com.brabelia.metamodels.dataaccess.impl.ProcedureImpl;
import com.brabelia.metamodels.relational.ColumnSet;
import com.brabelia.metamodels.relational.impl.ColumnSetImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Creates the model objects of {@link DataAccessPackage}: the classes with a Java type become
 * their impl classes, the others dynamic objects.
 */
public class DataAccessFactory extends EFactoryImpl {

    public EObject create( EClass eClass ) {
        // getInstanceClass is null for EClasses with no Java type (Column, UniqueConstraint,
        // ForeignKey), and no branch of newObject matches null, so those EClasses take the
        // fallback.
        EObjectImpl object = newObject(eClass.getInstanceClass());
        if ( object == null ) {
            return super.create(eClass);
        }
        // Binds the new impl to the EClass that was asked for, so its features come from this
        // package's definition.
        object.eSetClass(eClass);
        return object;
    }

    private static EObjectImpl newObject( Class<?> type ) {
        if ( type == Category.class ) {
            return new CategoryImpl();
        }
        if ( type == Group.class ) {
            return new GroupImpl();
        }
        if ( type == Index.class ) {
            return new IndexImpl();
        }
        if ( type == PrimaryKey.class ) {
            return new PrimaryKeyImpl();
        }
        if ( type == Procedure.class ) {
            return new ProcedureImpl();
        }
        if ( type == ColumnSet.class ) {
            return new ColumnSetImpl();
        }
        return null;
    }
}
