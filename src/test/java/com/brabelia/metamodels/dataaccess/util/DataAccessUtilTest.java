/*
 * Loads sales.xmi into a standalone EMF resource set and checks DataAccessUtil's finders by the
 * sorted names of what they return, so the order the finders use does not matter. From the
 * resource, the default depth reaches Sales, Archive and what Sales holds directly. From Sales it
 * also reaches Archive's contents, and only findElements picks up the procedure's result-set
 * column. A depth of 1 stops at direct children. A group or a plain string yields nothing of its
 * own kind.
 */
package com.brabelia.metamodels.dataaccess.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.brabelia.metamodels.dataaccess.Category;
import com.brabelia.metamodels.dataaccess.DataAccessPackage;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.Before;
import org.junit.Test;

/**
 * sales.xmi: category Sales holds category Archive (group OldOrders, index IX_OldOrders), groups
 * Customers and Orders, index IX_Orders_Customer and procedure FindOrders with a result set.
 */
public class DataAccessUtilTest {

    /**
     * Both fields are reloaded before every test, so no test sees objects another test has
     * touched.
     */
    private Resource resource;
    private Category sales;

    @Before
    public void load() throws Exception {
        // Reading eINSTANCE initialises the generated package and registers it, so the XMI loader
        // can resolve the model's namespace without a running Eclipse platform.
        DataAccessPackage.eINSTANCE.getClass();
        ResourceSetImpl resourceSet = new ResourceSetImpl();
        // Outside the Eclipse runtime no factory is registered for the xmi extension, so
        // getResource could not parse the file without this mapping.
        resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xmi", new XMIResourceFactoryImpl());
        // The true argument loads the resource at once. A missing or unreadable file fails here,
        // in setup, rather than inside a test.
        resource = resourceSet.getResource(URI.createURI(getClass().getResource("/dataaccess/sales.xmi").toString()), true);
        // The first root object must be the Sales category, or the cast fails.
        sales = (Category) resource.getContents().get(0);
    }

    /**
     * Reads each object's name through its "name" feature, so any metaclass with that feature
     * works. Sorting makes the result independent of traversal order, for example [Orders,
     * Customers] becomes [Customers, Orders].
     */
    private static List<String> names( List<?> objects ) {
        List<String> names = new ArrayList<String>();
        for ( Iterator iter = objects.iterator(); iter.hasNext(); ) {
            EObject eObject = (EObject) iter.next();
            names.add((String) eObject.eGet(eObject.eClass().getEStructuralFeature("name")));
        }
        Collections.sort(names);
        return names;
    }

    private static List<String> list( String... names ) {
        return Arrays.asList(names);
    }

    /**
     * Searches only the parent's direct contents. An AssertionError carrying the missing name
     * makes a changed fixture fail visibly instead of passing null on.
     */
    private EObject child( EObject parent, String name ) {
        for ( Iterator iter = parent.eContents().iterator(); iter.hasNext(); ) {
            EObject child = (EObject) iter.next();
            if ( name.equals(child.eGet(child.eClass().getEStructuralFeature("name"))) ) {
                return child;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void findersOnTheResourceAtDefaultDepthReachCategoryChildren() {
        // From the resource, Sales is one level down and Archive two, so both are found. OldOrders
        // sits inside Archive and is left out, and so are its key and index.
        assertEquals(list("Archive", "Sales"), names(DataAccessUtil.findCategories(resource)));
        assertEquals(list("Customers", "Orders"), names(DataAccessUtil.findGroups(resource)));
        assertEquals(list("PK_Customers", "PK_Orders", "UC_CustomerName"), names(DataAccessUtil.findUniqueKeys(resource)));
        assertEquals(list("FK_Orders_Customers"), names(DataAccessUtil.findForeignKeys(resource)));
        assertEquals(list("IX_Orders_Customer"), names(DataAccessUtil.findIndexes(resource)));
        List<String> groupColumns = list("cust_id", "cust_name", "order_cust", "order_id");
        // From the resource, findElements and findElementsInGroups give the same four columns, so
        // result_order is not reached here.
        assertEquals(groupColumns, names(DataAccessUtil.findElements(resource)));
        assertEquals(groupColumns, names(DataAccessUtil.findElementsInGroups(resource)));
    }

    @Test
    public void findersOnTheCategoryAtDefaultDepthReachTwoLevelsBelowIt() {
        // From Sales, Archive's group OldOrders comes in, with PK_OldOrders,
        // FK_OldOrders_Customers, IX_OldOrders and the column old_id.
        assertEquals(list("Archive"), names(DataAccessUtil.findCategories(sales)));
        assertEquals(list("Customers", "OldOrders", "Orders"), names(DataAccessUtil.findGroups(sales)));
        assertEquals(list("PK_Customers", "PK_OldOrders", "PK_Orders", "UC_CustomerName"), names(DataAccessUtil.findUniqueKeys(sales)));
        assertEquals(list("FK_OldOrders_Customers", "FK_Orders_Customers"), names(DataAccessUtil.findForeignKeys(sales)));
        assertEquals(list("IX_OldOrders", "IX_Orders_Customer"), names(DataAccessUtil.findIndexes(sales)));
        // Only findElements includes result_order, the procedure's result-set column.
        // findElementsInGroups stops at columns owned by groups.
        assertEquals(list("cust_id", "cust_name", "old_id", "order_cust", "order_id", "result_order"), names(DataAccessUtil.findElements(sales)));
        assertEquals(list("cust_id", "cust_name", "old_id", "order_cust", "order_id"), names(DataAccessUtil.findElementsInGroups(sales)));
    }

    @Test
    public void depthOneStopsOneLevelBelowTheContainer() {
        // With depth 1 the resource yields only its top category. Groups, keys and columns all lie
        // deeper, so those lists are empty.
        assertEquals(list("Sales"), names(DataAccessUtil.findCategories(resource, 1)));
        assertEquals(list(), names(DataAccessUtil.findGroups(resource, 1)));
        assertEquals(list(), names(DataAccessUtil.findUniqueKeys(resource, 1)));
        assertEquals(list(), names(DataAccessUtil.findElements(resource, 1)));

        // With depth 1, Sales yields only its direct children: Archive's contents are excluded,
        // and so is result_order, even from findElements.
        assertEquals(list("Archive"), names(DataAccessUtil.findCategories(sales, 1)));
        assertEquals(list("Customers", "Orders"), names(DataAccessUtil.findGroups(sales, 1)));
        assertEquals(list("PK_Customers", "PK_Orders", "UC_CustomerName"), names(DataAccessUtil.findUniqueKeys(sales, 1)));
        assertEquals(list("FK_Orders_Customers"), names(DataAccessUtil.findForeignKeys(sales, 1)));
        assertEquals(list("IX_Orders_Customer"), names(DataAccessUtil.findIndexes(sales, 1)));
        List<String> groupColumns = list("cust_id", "cust_name", "order_cust", "order_id");
        assertEquals(groupColumns, names(DataAccessUtil.findElements(sales, 1)));
        assertEquals(groupColumns, names(DataAccessUtil.findElementsInGroups(sales, 1)));
    }

    @Test
    public void theContainerIsNeverReturned() {
        // A group contains no groups and Archive contains no categories, so both lists are empty.
        // This shows the argument itself is never included in the result.
        EObject customers = child(sales, "Customers");
        assertEquals(list(), names(DataAccessUtil.findGroups(customers)));
        assertEquals(list(), names(DataAccessUtil.findCategories(child(sales, "Archive"))));
        assertEquals(list("cust_id", "cust_name"), names(DataAccessUtil.findElementsInGroups(customers)));
        // An argument that is not a model object gives an empty list rather than an exception.
        assertEquals(list(), names(DataAccessUtil.findGroups("not a model")));
    }
}
