package com.brabelia.metamodels.dataaccess;

import java.util.Arrays;

import com.brabelia.metamodels.relational.BaseTable;
import com.brabelia.metamodels.relational.ColumnSet;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.ETypedElement;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * The EMF package of the data access metamodel, built in code: Category, Group, Index, Procedure
 * and PrimaryKey, with the relational types they build on (ColumnSet, BaseTable). Column,
 * UniqueConstraint and ForeignKey have no Java type of their own and load as dynamic objects. Every
 * class has a name. Touching {@link #eINSTANCE} registers the package under {@link #eNS_URI}, so
 * XMI files naming that URI load as these classes.
 */
public final class DataAccessPackage {

    public static final String eNS_URI = "http://www.brabelia.com/metamodels/DataAccess"; //$NON-NLS-1$

    /**
     * Created before the EClass fields below because eClass() adds each class to this package.
     * Static fields initialize in textual order, so moving this line down would leave eINSTANCE
     * null when eClass() runs.
     */
    public static final EPackage eINSTANCE = EcoreFactory.eINSTANCE.createEPackage();

    /**
     * Abstract, and it carries the "name" attribute added in the static block, so every class
     * below inherits that attribute.
     */
    private static final EClass ENTITY = eClass("Entity", null, true); //$NON-NLS-1$
    private static final EClass COLUMN = eClass("Column", null, false, ENTITY); //$NON-NLS-1$
    private static final EClass UNIQUE_CONSTRAINT = eClass("UniqueConstraint", null, false, ENTITY); //$NON-NLS-1$
    private static final EClass FOREIGN_KEY = eClass("ForeignKey", null, false, ENTITY); //$NON-NLS-1$
    private static final EClass PRIMARY_KEY = eClass("PrimaryKey", PrimaryKey.class, false, ENTITY); //$NON-NLS-1$
    private static final EClass INDEX = eClass("Index", Index.class, false, ENTITY); //$NON-NLS-1$
    private static final EClass COLUMN_SET = eClass("ColumnSet", ColumnSet.class, false, ENTITY); //$NON-NLS-1$
    /**
     * A supertype must already be built when its subtype is declared: ColumnSet before BaseTable,
     * and BaseTable before Group.
     */
    private static final EClass BASE_TABLE = eClass("BaseTable", BaseTable.class, true, COLUMN_SET); //$NON-NLS-1$
    private static final EClass GROUP = eClass("Group", Group.class, false, BASE_TABLE); //$NON-NLS-1$
    private static final EClass PROCEDURE = eClass("Procedure", Procedure.class, false, ENTITY); //$NON-NLS-1$
    private static final EClass CATEGORY = eClass("Category", Category.class, false, ENTITY); //$NON-NLS-1$

    /**
     * UNBOUNDED_MULTIPLICITY (-1) makes the reference many-valued; an upper bound of 1 makes it
     * single-valued.
     */
    public static final EReference COLUMN_SET__COLUMNS = contains(COLUMN_SET, "columns", COLUMN, ETypedElement.UNBOUNDED_MULTIPLICITY); //$NON-NLS-1$
    public static final EReference BASE_TABLE__PRIMARY_KEY = contains(BASE_TABLE, "primaryKey", PRIMARY_KEY, 1); //$NON-NLS-1$
    public static final EReference BASE_TABLE__UNIQUE_CONSTRAINTS = contains(BASE_TABLE, "uniqueConstraints", UNIQUE_CONSTRAINT, ETypedElement.UNBOUNDED_MULTIPLICITY); //$NON-NLS-1$
    public static final EReference BASE_TABLE__FOREIGN_KEYS = contains(BASE_TABLE, "foreignKeys", FOREIGN_KEY, ETypedElement.UNBOUNDED_MULTIPLICITY); //$NON-NLS-1$

    static {
        EStructuralFeature name = EcoreFactory.eINSTANCE.createEAttribute();
        name.setName("name"); //$NON-NLS-1$
        name.setEType(EcorePackage.Literals.ESTRING);
        ENTITY.getEStructuralFeatures().add(name);
        // These references are kept in no field, so they are reached only by name through their
        // owning class.
        contains(PROCEDURE, "result", COLUMN_SET, 1); //$NON-NLS-1$
        // A Category contains Categories, so category trees can nest to any depth.
        contains(CATEGORY, "categories", CATEGORY, ETypedElement.UNBOUNDED_MULTIPLICITY); //$NON-NLS-1$
        contains(CATEGORY, "groups", GROUP, ETypedElement.UNBOUNDED_MULTIPLICITY); //$NON-NLS-1$
        contains(CATEGORY, "indexes", INDEX, ETypedElement.UNBOUNDED_MULTIPLICITY); //$NON-NLS-1$
        contains(CATEGORY, "procedures", PROCEDURE, ETypedElement.UNBOUNDED_MULTIPLICITY); //$NON-NLS-1$
        eINSTANCE.setName("dataaccess"); //$NON-NLS-1$
        eINSTANCE.setNsPrefix("dataaccess"); //$NON-NLS-1$
        eINSTANCE.setNsURI(eNS_URI);
        // Set before registration, so the package already has its factory when a load finds it
        // through the registry.
        eINSTANCE.setEFactoryInstance(new DataAccessFactory());
        EPackage.Registry.INSTANCE.put(eNS_URI, eINSTANCE);
    }

    private static EClass eClass( String name, Class<?> instanceClass, boolean isAbstract, EClass... superTypes ) {
        EClass eClass = EcoreFactory.eINSTANCE.createEClass();
        eClass.setName(name);
        eClass.setInstanceClass(instanceClass);
        eClass.setAbstract(isAbstract);
        // With no superTypes the varargs array is empty and the class gets no supertype.
        eClass.getESuperTypes().addAll(Arrays.asList(superTypes));
        eINSTANCE.getEClassifiers().add(eClass);
        return eClass;
    }

    private static EReference contains( EClass owner, String name, EClass type, int upperBound ) {
        EReference reference = EcoreFactory.eINSTANCE.createEReference();
        reference.setName(name);
        reference.setEType(type);
        reference.setContainment(true);
        // Containment: an object has at most one container, and adding it to another containment
        // list takes it out of the first.
        reference.setUpperBound(upperBound);
        owner.getEStructuralFeatures().add(reference);
        return reference;
    }
}
