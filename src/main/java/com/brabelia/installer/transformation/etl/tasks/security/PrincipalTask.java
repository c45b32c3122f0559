/*
 * Creates principal accounts with password credentials in the target database from the Principal
 * objects in the task's action property mapping. createAccounts walks the list, decrypts each
 * password unless the noconversion property is present, and refuses any name that already exists.
 * For each new name it inserts the principal row, reads back its UID and inserts its credential,
 * committing per account. getAccountUID is package-visible, so PCUTask, which extends this class,
 * can reuse the lookup on its own connection.
 */
package com.brabelia.installer.transformation.etl.tasks.security;

import com.brabelia.api.exception.BrabeLiaException;
import com.brabelia.common.config.api.exceptions.ConfigurationException;
import com.brabelia.common.util.crypto.CryptoUtil;
import com.brabelia.installer.transformation.etl.apiimpl.TransformBaseTask;
import com.brabelia.installer.transformation.etl.jdbc.api.Connector;
import com.brabelia.platform.security.api.PasswordCredentials;
import com.brabelia.platform.security.membership.BasicBrabeLiaPrincipal;
import com.brabelia.platform.security.membership.spi.jdbc.JDBCMembershipReader;
import com.brabelia.platform.security.membership.spi.jdbc.JDBCMembershipWriter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

public class PrincipalTask extends TransformBaseTask {
	/**
	 * Only the presence of this property matters; any value, even an empty one, turns decryption
	 * off.
	 */
	private static final String NODECRYPT = "noconversion"; //$NON-NLS-1$
	
	/**
	 * 
	 * @see com.brabelia.installer.transformation.etl.apiimpl.TransformBaseTask#process()
	 */
	public void process() throws BrabeLiaException {
		try {
			createAccounts();
		} catch(Exception e) {
			throw new BrabeLiaException(e, "Error creating principal accounts"); //$NON-NLS-1$
		}
	}
	
	/////////////////////////////////////////
	// Background methods
	/////////////////////////////////////////
	/**
	 * Create accounts from the collection of Principal actions
	 * 
	 * @throws Exception
	 */
	protected void createAccounts() throws Exception {
		// get the database manager connection
		Connector c = getTargetConnector();
		
		Connection conn = c.getConnection();
		
		// get the principals from the task config file
		Collection ps = (Collection)getActionPropertyMapping();
		
		// A null or empty list only logs a warning, and no account is touched.
		if (ps == null || ps.isEmpty() ) {
			logWarning("No Principals found to load"); //$NON-NLS-1$
			return;
		}
		
		Properties cp = (Properties)getProperties().clone();
		
		boolean doEncrypt = true;
		if (cp.getProperty(NODECRYPT) != null) {
			doEncrypt = false;		
		}
		
		// create the accounts
		Iterator it = ps.iterator();
		while (it.hasNext()) {
			// Elements are cast to Principal, the type PrincipalXMLHelper builds. That helper sets
			// a missing password to an empty string, so for lists it produced pw is not null.
			Principal p = (Principal)it.next();
			logInfo( new StringBuffer("Create user ").append(p.getName()).append(" of type ").append(p.getAcctType()).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			String pw = p.getPassword();
			// the password is decrypted unless the no-conversion property is set
			char[]epw = null;
			if (doEncrypt) {
					
				epw = CryptoUtil.stringDecrypt(pw.toCharArray());
			} else {
				epw = pw.toCharArray();
			}
			
			// make sure it does not exist first
	        if (getAccountUID(p.getName(), conn) != -1) {
		        // An existing name ends the whole run with an exception. Accounts created earlier
		        // in the loop stay committed, and the remaining principals are not attempted.
		        throw new ConfigurationException("New Account Failed: principal account: " + p.getName() + " already exist.");  //$NON-NLS-1$//$NON-NLS-2$
	        }
	        
			try {
				createAccount(conn, p.getName(), p.getAcctType(), epw);
				// Each account is committed on its own, so a failed insert is rolled back and
				// logged while the loop goes on with the next principal.
				conn.commit();
			} catch (Exception e) {
				logWarning("**** WARNING - account " + p.getName() + " was not created due to insert problem - may already exist. " + "\nError is " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				conn.rollback();	
			}			
		}
	}
	
	private void createAccount(Connection conn, String accountName, String accountTypeName, char[] pwd) throws Exception {
		logInfo("**** Creating Account: " + accountName +  " of type " + accountTypeName); //$NON-NLS-1$ //$NON-NLS-2$

		// A negative UID means the type name matched no PRINCIPALTYPES row.
		int typeUID = getAccountTypeUID(accountTypeName, conn);
		if(typeUID < 0) {
			String msg = "****** Error ***** - No account type found for " + accountTypeName; //$NON-NLS-1$
			logError(msg);
			throw new ConfigurationException(msg);
		}
		
		// The principal row must exist before its credential: the UID read back next, on the same
		// uncommitted connection, is the key the credential insert uses.
		insertAccount(accountName, typeUID, conn);
		long acctUID = getAccountUID(accountName, conn);
		insertAccountPWD(accountName, acctUID, pwd, conn);
		logInfo("**** Created Account: " + accountName +  " of type " + accountTypeName); //$NON-NLS-1$ //$NON-NLS-2$
	} 

	private int getAccountTypeUID(String name, Connection conn) throws Exception {
		PreparedStatement statement = null;
		int uid = -1;
		try {
			statement = conn.prepareStatement(SQLConstants.GET_ACCOUNT_TYPE);
			statement.setString(1, name);
			ResultSet sqlResult = statement.executeQuery();
			// Only the first matching row is used; with no row the method returns -1.
			if(sqlResult.next()) {
				uid = sqlResult.getInt(1);
			}
		} catch(Exception e) {
			String msg ="Error executing sql to get account type for name " + name + "\n" + e; //$NON-NLS-1$ //$NON-NLS-2$
			logError(msg);
			throw e;
		}
		finally {
			if (statement != null) {
				statement.close();
			}
		}
		return uid;
	}
	
	private void insertAccount(String name, int typeuid, Connection conn) throws Exception {
		BasicBrabeLiaPrincipal p = new BasicBrabeLiaPrincipal(name,typeuid);
		JDBCMembershipWriter.addPrincipal( p, name, conn );
	}
	
	/**
	 * Callers treat -1 as meaning no principal has this name.
	 */
	long getAccountUID(String name, Connection conn) throws Exception {
		return JDBCMembershipReader.getPrincipalUID(name, conn);
	}
	
	private void insertAccountPWD(String name, long principalUID, char[] newPWD, Connection conn) throws Exception {
		PasswordCredentials pc = new PasswordCredentials(newPWD);
		JDBCMembershipWriter.addPrincipalCredential(principalUID,pc,"PrincipalLoadTask", conn);//$NON-NLS-1$
	}
}
