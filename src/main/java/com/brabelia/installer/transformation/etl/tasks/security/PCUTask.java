/*
 * Changes the stored password of one existing principal account on the target database. process
 * runs updateAccount, which reads the account name and password from a copy of the task properties
 * and passes the copy through CryptoUtil's decryption for the password key. It then looks up the
 * account UID with the getAccountUID inherited from PrincipalTask and rewrites the credential row
 * with a digest of the new password. The change is committed only when exactly one row is updated,
 * and it is rolled back on any failure.
 */
package com.brabelia.installer.transformation.etl.tasks.security;

import com.brabelia.api.exception.BrabeLiaException;
import com.brabelia.common.config.api.exceptions.ConfigurationException;
import com.brabelia.common.util.DateUtil;
import com.brabelia.common.util.crypto.CryptoUtil;
import com.brabelia.installer.transformation.etl.jdbc.api.Connector;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Properties;

public class PCUTask extends PrincipalTask {
	
	/**
	 * Keys read from the task properties; both must be present, or the task stops before any row
	 * is changed.
	 */
	private static final String ACCOUNT_PWD  = "AcctPW"; //$NON-NLS-1$
	private static final String ACCOUNT_USER = "AcctName"; //$NON-NLS-1$
	
	public void process() throws BrabeLiaException {
		try {
			updateAccount();
		} catch (BrabeLiaException e) {
			// BrabeLiaException, including the missing-property errors, passes through unchanged;
			// any other exception is wrapped with a generic message.
			throw e;
		} catch (Exception e) {
			throw new BrabeLiaException(e, "Error processing principal account update"); //$NON-NLS-1$
		} 	
	}
	
	/**
	 * Update account password
	 * 
	 * @throws Exception
	 */
	protected void updateAccount() throws Exception {
		// get the database manager connection
		Connector c = getTargetConnector();
		
		Connection conn = c.getConnection();
		
		// Works on a copy so the decryption result never lands in the task's own properties.
		Properties cp = (Properties)getProperties().clone();
		cp = CryptoUtil.propertyDecryptEndsWith(ACCOUNT_PWD, cp);
		
		String pw = cp.getProperty(ACCOUNT_PWD);
		if (pw == null) {
			throw new BrabeLiaException( "Property " + ACCOUNT_PWD + " was not specified in the target.");  //$NON-NLS-1$//$NON-NLS-2$
		}
		String user = cp.getProperty(ACCOUNT_USER);
		if (user == null) {
			throw new BrabeLiaException( "Property " + ACCOUNT_USER + " was not specified in the target.");  //$NON-NLS-1$//$NON-NLS-2$
		}
		
		// update the account
		updateAccount(conn, user, pw.toCharArray());
	}
	
	private void updateAccount(Connection conn, String accountName, char[] pwd) throws Exception { 

		logInfo("**** Updating Account: " + accountName); //$NON-NLS-1$

		long acctUID = getAccountUID(accountName, conn);
		// PrincipalTask treats -1 from getAccountUID as no such account; here any negative value
		// ends in a ConfigurationException, and no new account is created.
		if(acctUID >= 0) {
			updateAccountPWD(accountName, acctUID, pwd, conn);
			logInfo("**** Updated Account: " + accountName); //$NON-NLS-1$
		}
		else {
	        throw new ConfigurationException("Update Failed: principal " + "account: " + accountName + " is not found");  //$NON-NLS-1$//$NON-NLS-2$ 
		}
	} 

	private void updateAccountPWD(String name, long uid, char[] newPWD, Connection conn) throws Exception {
		PreparedStatement statement = null;
		try {
			byte[] newPassword = CryptoUtil.getDigestedMessage(newPWD);
			
			statement = conn.prepareStatement(SQLConstants.UPDATE_ACCOUNT_PWD);

			// Parameters follow UPDATE_ACCOUNT_PWD: the digested password, the changer name, the
			// current date string, then the account UID used in the WHERE clause.
			statement.setBytes(1, newPassword);
			statement.setString(2, "PasswordUpdateTask"); //$NON-NLS-1$
			statement.setString(3, DateUtil.getCurrentDateAsString());
			statement.setLong(4, uid);

			int rows = statement.executeUpdate();
			
			// Exactly one row must change; zero or several throw, and the catch below then rolls
			// back before rethrowing.
			if(1 == rows) {
	            conn.commit();
			} else {
				throw new ConfigurationException("Fails when updating principal account: " + name);  //$NON-NLS-1$
			}
		} catch(Exception e) {
			String msg = "Error executing sql to update account for name " + name + "\n" + e; //$NON-NLS-1$ //$NON-NLS-2$
			logError(msg);
			// rollback and rethrow
			conn.rollback();
			throw e;
		}
		finally {
			if(statement != null) {
				statement.close();
			}
		}
	}
}
