/*
 * Imports a virtual database definition from a file into the runtime metadata, after checking the
 * source license against its connector bindings. init must run before run, because run reads the
 * file path, binding-update flag and VM list that init stores in instance fields. run loads the
 * definition through VDBReader and passes it to the static importVDBDefn. importVDBDefn sets up a
 * VDBCreation and loads the definition. run then calls the migrateEntitlements hook with the new
 * database's ID and file name. The static importVDBDefn overloads can also be called directly,
 * without init or run.
 */
package com.brabelia.metadata.runtime.vdb.defn;

import com.brabelia.api.exception.BrabeLiaProcessingException;
import com.brabelia.common.vdb.api.VDBDefn;
import com.brabelia.core.BrabeLiaCoreException;
import com.brabelia.core.BrabeLiaRuntimeException;
import com.brabelia.core.util.ArgCheck;
import com.brabelia.core.util.Assertion;
import com.brabelia.core.util.StringUtil;
import com.brabelia.license.LicenseChecker;
import com.brabelia.metadata.runtime.RuntimeMetadataPlugin;
import com.brabelia.metadata.runtime.api.VirtualDatabase;
import com.brabelia.metadata.runtime.api.VirtualDatabaseID;
import com.brabelia.vdb.edit.loader.VDBReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class VDBDefnImport  {

	/**
	 * Property keys that init reads from its Properties argument; only the VDB file key is
	 * required.
	 */
	public static final String VDB_FILE_ARG = "vdbImportFile"; //$NON-NLS-1$	
	public static final String IMPORT_DIR_ARG = "importDir"; //$NON-NLS-1$	
	public static final String UPDATE_BINDING_ARG = "updateExistingBinding"; //$NON-NLS-1$
	public static final String DEPLOY_TO_VMS = "deployBindingsToVMs"; //$NON-NLS-1$

	/**
	 * Principal name that run passes to importVDBDefn for every import it performs.
	 */
	private static final String PRINCIPAL = "ImportConfiguration"; //$NON-NLS-1$
	private static final String VM_DELIM = ","; //$NON-NLS-1$
	private String dir = null;
	private String vdbFile = null;
	private boolean updateBindingProperties = false;
	/**
	 * Stays null when no VM list is configured; run substitutes an empty list in that case.
	 */
	private List vms = null;

	public void init(Properties args) throws Exception {

        // Validate
		if(args == null){
			ArgCheck.isNotNull(args,RuntimeMetadataPlugin.Util.getString("VDBDefnImportExport.Invalid_properties")); //$NON-NLS-1$
		}			

		this.vdbFile = args.getProperty(VDB_FILE_ARG, null);
		if (this.vdbFile == null) {
			Assertion.isNotNull(this.vdbFile,RuntimeMetadataPlugin.Util.getString("VDBDefnImportExport.Invalid_property",VDB_FILE_ARG)); //$NON-NLS-1$
		}
		// Only a case-insensitive "true" turns binding updates on; a missing key, "yes" or any
		// other text leaves the flag false.
		String ueb = args.getProperty(UPDATE_BINDING_ARG, null);
		if(ueb!= null && ueb.equalsIgnoreCase(Boolean.TRUE.toString())){
			this.updateBindingProperties = true;
		}
		String vmArgs = args.getProperty(DEPLOY_TO_VMS, null);
		// An empty string is handled like a missing key, so no VM list is stored.
		if (vmArgs != null && vmArgs.length() > 0) {
			// The list is split on commas, so "vm1,vm2" yields two entries and the log message
			// reports the count 2 along with the raw text.
			this.vms = StringUtil.getTokens(vmArgs, VM_DELIM);
			RuntimeMetadataPlugin.Util.log(RuntimeMetadataPlugin.Util.getString("VDBDefnImportExport.0", new Object[] { String.valueOf(this.vms.size()), vmArgs })); //$NON-NLS-1$
		}
		else {
			RuntimeMetadataPlugin.Util.log(RuntimeMetadataPlugin.Util.getString("VDBDefnImportExport.1")); //$NON-NLS-1$
		}
	}
	
	public VDBDefn run() throws Exception{
		VDBDefn vdbDefn = null;
		VirtualDatabase vdb = null;
		try {
			vdbDefn = VDBReader.loadVDBDefn(this.vdbFile, this.dir);
			if (vdbDefn == null){
				throw new BrabeLiaRuntimeException(RuntimeMetadataPlugin.Util.getString("VDBCreation.Error_importing_vdbfile", vdbFile)); //$NON-NLS-1$
			}
			// Passing Collections.EMPTY_LIST means importVDBDefn always receives a list, even when
			// init found no VM list.
			vdb = VDBDefnImport.importVDBDefn(vdbDefn, PRINCIPAL, this.updateBindingProperties, this.vms != null ? this.vms : Collections.EMPTY_LIST);
		} catch (BrabeLiaCoreException e) {
			throw e;
		} catch (Exception e){
			throw new BrabeLiaRuntimeException(e);
		}
        // Runs only after a successful import, so the hook sees the ID and file name of the
        // database just created.
        migrateEntitlements(vdbFile, vdb.getVirtualDatabaseID(), vdb.getFileName());
        return vdbDefn;
	}

	/**
	 * Grant/Deny entitlements (after the VDB is imported).  Does nothing here; subclasses that grant/deny 
	 * administrative entitlements override it.
	 * @param vdbFile
	 * @param vdbID
	 * @param vdbFileName
	 */
	protected void migrateEntitlements(final String vdbFile, final VirtualDatabaseID vdbID, final String vdbFileName) throws Exception {
	}

	/**
	 * Overload that leaves existing bindings unchanged and deploys to no VMs.
	 */
	public static VirtualDatabase importVDBDefn(VDBDefn vdbDefn, String principal) throws Exception {
		return importVDBDefn(vdbDefn, principal, false);
	}
	/**
	 * Delegates with an empty VM list.
	 */
	public static VirtualDatabase importVDBDefn(VDBDefn vdbDefn, String principal, boolean updateExistingBinding) throws Exception {
		return importVDBDefn(vdbDefn, principal, updateExistingBinding, Collections.EMPTY_LIST);
	}
	/**
	 * Checks the source license against the number of connector bindings, then
	 * loads the VDB definition through a {@link VDBCreation}.
	 * @param vdbDefn
	 * @param principal
	 * @param updateExistingBinding
	 * @param vms the VMs to deploy the bindings to
	 * @return the imported virtual database
	 * @throws Exception
	 */
	public static VirtualDatabase importVDBDefn(VDBDefn vdbDefn, String principal, boolean updateExistingBinding, List vms) throws Exception {
        // The license check counts every connector binding in the definition: three bindings ask
        // for a license covering three sources.
        List connectorBindings = new ArrayList(vdbDefn.getConnectorBindings().values());
        boolean licensed = LicenseChecker.hasValidProductLicense("Sources", "5.5", connectorBindings.size()); //$NON-NLS-1$ //$NON-NLS-2$
        if(!licensed){
           Object[] params = new Object[]{new Integer(connectorBindings.size())};
           // A failed check throws before any VDBCreation is built, so nothing is imported; the
           // message carries the binding count.
           throw new BrabeLiaProcessingException(RuntimeMetadataPlugin.Util.getString("VDBDefnImport.Failed_license_check", params));
        }
	    
        // Both settings are applied before loadVDBDefn, which uses them while it loads the
        // definition.
        VDBCreation vdbc = new VDBCreation();
        vdbc.setUpdateBindingProperties(updateExistingBinding);
        vdbc.setVMsToDeployBindings(vms);
        return vdbc.loadVDBDefn(vdbDefn, principal);
	}
}
