/*
 * Turns a task configuration element into a list of Principal objects, one per Principal child,
 * each with a name, password and account type. Validation is strict: any missing piece throws
 * BrabeLiaException, and no partial list is returned.
 */
package com.brabelia.installer.transformation.etl.tasks.security;

import com.brabelia.api.exception.BrabeLiaException;
import com.brabelia.installer.transformation.api.xml.ObjectArgumentAdapter;
import com.brabelia.installer.transformation.util.TransformUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.jdom.Element;

public class PrincipalXMLHelper implements ObjectArgumentAdapter {
	public Object create(Element element) throws BrabeLiaException {
		Collection<Principal> principals = new ArrayList<Principal>();
		List principalElements = element.getChildren(ElementNames.PRINCIPAL_ELEMENT_NAME);
		// At least one Principal child is required.
		if (principalElements  == null || principalElements.isEmpty()) {
			throw new BrabeLiaException("No principals defined"); //$NON-NLS-1$
		}
		Iterator iterator = principalElements.iterator();
		while(iterator.hasNext()) {
			Element e = (Element)iterator.next();
			Principal p = new Principal();
			String name = e.getAttributeValue(ElementNames.Attributes.NAME);
			if (name == null || name.length() == 0) {
				throw new BrabeLiaException("Error processing principals, no Name attribute found."); //$NON-NLS-1$
			}
			// Password and AcctType come from the child's properties, not its attributes; a child
			// with no properties at all is rejected before either is checked.
			Properties props = TransformUtil.getElementProperties(e, null);
			if (props == null || props.isEmpty()) {
				throw new BrabeLiaException( "PrincipalTask Error: No properties defined for principal " + name); //$NON-NLS-1$
			}
			
			String pw = props.getProperty(ElementNames.PropertyNames.PASSWORD);
			String type = props.getProperty(ElementNames.PropertyNames.ACCOUNT_TYPE);
			// A missing password becomes an empty string, so later code can call toCharArray on
			// it; AcctType gets no such default.
			if (pw == null) {
				pw = ""; //$NON-NLS-1$
			}
			
			
			if (type == null || type.length() == 0) {
				throw new BrabeLiaException("Error processing principals, no AcctType property found for " + name); //$NON-NLS-1$
			}
			
			p.setName(name);
			p.setPassword(pw);
			p.setAcctType(type);
			principals.add(p);
		}
		return principals;
	}
	
	

	
	
	/**
	 * Names of the element, attribute and property keys read by create.
	 */
	interface ElementNames {
		public static final String PRINCIPAL_ELEMENT_NAME = "Principal"; //$NON-NLS-1$
		public interface PropertyNames {
			public static final String PASSWORD = "Password"; //$NON-NLS-1$
			public static final String ACCOUNT_TYPE = "AcctType"; //$NON-NLS-1$
		}
		public interface Attributes {
			public final static String NAME = "Name"; //$NON-NLS-1$
		}
			
	}
}
