/*
 * Exports the principals of the internal JDBC membership domain to a file, or imports users and
 * groups from a file into it, chosen by the export.file and import.file task properties. Both
 * directions first build a JDBCMembershipDomain through getMembershipService, which reloads the
 * current configuration and layers the membership service's definition, resource and domain
 * properties before initializing the domain. Export hands the domain's users to an exporter from
 * PrincipalParserFactory; import reads groups and users from an importer and passes them to the
 * domain under a fixed session token.
 */
package com.brabelia.installer.transformation.etl.tasks.security;

import com.brabelia.api.exception.BrabeLiaException;
import com.brabelia.common.config.CurrentConfiguration;
import com.brabelia.common.config.api.Configuration;
import com.brabelia.common.config.api.ServiceComponentDefn;
import com.brabelia.common.messaging.VMMessageBus;
import com.brabelia.installer.InstallerPlugin;
import com.brabelia.installer.transformation.etl.apiimpl.TransformBaseTask;
import com.brabelia.platform.security.api.BrabeLiaSessionID;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.security.membership.service.MembershipServiceImpl;
import com.brabelia.platform.security.membership.spi.jdbc.JDBCMembershipDomain;
import com.brabelia.platform.security.membership.spi.xml.IPrincipalParserExporter;
import com.brabelia.platform.security.membership.spi.xml.IPrincipalParserImporter;
import com.brabelia.platform.security.membership.spi.xml.PrincipalParserFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;
import java.util.Set;

public class PrincipalImportExportTask extends TransformBaseTask {

	
	public static final String EXPORT_FILE = "export.file"; //$NON-NLS-1$
	public static final String IMPORT_FILE = "import.file"; //$NON-NLS-1$
	

	public void process() throws BrabeLiaException {
		try {

			String exportfileName = getProperties().getProperty(EXPORT_FILE);
			String importfileName = getProperties().getProperty(IMPORT_FILE);

			// Export wins when both properties are set, and an empty value counts as unset. With
			// both missing or empty the else branch throws, and the catch below wraps that
			// exception like any other.
			if (exportfileName != null && exportfileName.length() != 0) {
				processExport(exportfileName);
			} else if (importfileName != null && importfileName.length() != 0) {
				processImport(importfileName);
				
			} else {
				throw new BrabeLiaException("Either Property " + EXPORT_FILE + " or " + IMPORT_FILE + " needs to be specified in the target.");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
			}
		} catch(Exception e) {
			throw new BrabeLiaException(e, "Error creating principal accounts"); //$NON-NLS-1$
		}
	}
	
	private void processExport(String fileName) throws Exception {

		JDBCMembershipDomain mbr = getMembershipService();
		Set principals = mbr.getUsersForExport();
		
		PrincipalParserFactory factory = new PrincipalParserFactory();
		IPrincipalParserExporter exporter = factory.createExporter();
		// The exporter is initialised with the whole task property set before the principals are
		// added and the file is written.
		exporter.init(getProperties());
		exporter.addPrincipals(principals);
		exporter.export(fileName, "PrincipalImportExportTask"); //$NON-NLS-1$
		
	}

	private void processImport(String fileName)	throws Exception {

		
		new VMMessageBus();
		
		JDBCMembershipDomain mbr = getMembershipService();
		PrincipalParserFactory factory = new PrincipalParserFactory();
		IPrincipalParserImporter importer = factory.createImporter(fileName);
		// A fixed session ID of 1, paired with the task name, identifies this import to
		// importUsers.
		SessionToken st = new SessionToken( new BrabeLiaSessionID( 1L, "PrincipalImportExportTask") ); //$NON-NLS-1$
		
		Collection users = new ArrayList();
		// Groups are added before users, so the domain receives them first in the single
		// collection.
		users.addAll(importer.getGroups());
		users.addAll(importer.getUsers());
		mbr.importUsers(users, st);
	}

    private JDBCMembershipDomain getMembershipService() throws Exception {
    	
    	JDBCMembershipDomain domain = new JDBCMembershipDomain();

        

        // reset current Configuration obj so the most recent information will be retrieved
        // from the Configuration Service on the following calls.
        CurrentConfiguration.reset();
        Configuration config = CurrentConfiguration.getConfiguration();

        // get membership service defn from config...
        ServiceComponentDefn defn = config.getServiceComponentDefn("MembershipService"); //$NON-NLS-1$
        // Without a MembershipService definition the domain cannot be configured, so the error is
        // logged and thrown.
        if (defn == null) {
        	String msg = InstallerPlugin.Util.getString("PrincipalImportExportTask.Problem_retreiving_ServiceComponentDefn", "MembershipService");  //$NON-NLS-1$//$NON-NLS-2$
            logError(msg);
            throw new BrabeLiaException(msg);
        }

        // obtain properties from config service definition
        Properties serviceProps = defn.getProperties();
        // get resource (environment) properties for use by Membership Service       
        Properties resourceProps = CurrentConfiguration.getResourceProperties("MembershipService"); //$NON-NLS-1$
        // Each later putAll overwrites earlier keys: resource properties override the service
        // definition's, and the JDBCInternalDomain properties below override both. For example, a
        // key present in all three ends up with the domain value.
        serviceProps.putAll(resourceProps);

        Properties domainProps = MembershipServiceImpl.getDomainProps("JDBCInternalDomain", resourceProps); //$NON-NLS-1$

        serviceProps.putAll(domainProps);

        domain.initialize(serviceProps);
        return domain;
    }

}
