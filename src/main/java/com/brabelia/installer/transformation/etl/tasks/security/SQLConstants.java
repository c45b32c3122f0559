/*
 * Holds the SQL text for the principal tables, assembled from the BLANK and COMMA pieces so that
 * each statement ends up as one space-separated string.
 */
package com.brabelia.installer.transformation.etl.tasks.security;

public interface SQLConstants {
	public static final String BLANK = " "; //$NON-NLS-1$
	public static final String COMMA = ", "; //$NON-NLS-1$
	
	/**
	 * Takes one parameter, the type name, and yields its PRINCIPALTYPEUID; PrincipalTask reads the
	 * first column of the first row.
	 */
	public static final String GET_ACCOUNT_TYPE = 
		"SELECT PRINCIPALTYPEUID FROM PRINCIPALTYPES WHERE" + BLANK + //$NON-NLS-1$
		"PRINCIPALTYPE = ? "; //$NON-NLS-1$
	
	public static final String INSERT_ACCOUNT_TYPE = 
		"INSERT INTO PRINCIPALTYPES ( PRINCIPALTYPE, DISPLAYNAME, LASTCHANGEDBY ) VALUES ( ? , ? , ? )";	//$NON-NLS-1$
	
	/**
	 * Five placeholders, bound in the same order as the listed columns.
	 */
	public static final String INSERT_ACCOUNT = 
		"INSERT INTO PRINCIPALS" + BLANK + //$NON-NLS-1$
		"( PRINCIPALUID, PRINCIPALNAME, PRNCPL_UPPR, PRINCIPALTYPEUID, LASTCHANGEDBY )" + BLANK + //$NON-NLS-1$
		"VALUES" + BLANK + "(" + BLANK + "?" + COMMA + "?" + BLANK + COMMA + "?" + BLANK + COMMA + "?" + BLANK + COMMA + "?" + BLANK + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	
	public static final String GET_ACCOUNT = 
		"SELECT PRINCIPALUID FROM PRINCIPALS WHERE" + BLANK + //$NON-NLS-1$
		"PRINCIPALNAME = ? ";	//$NON-NLS-1$
	
	public static final String INSERT_ACCOUNT_PWD = 
		"INSERT INTO PRINCIPALCREDENTIALS"+ BLANK + //$NON-NLS-1$
		"( CREDENTIALUID, PRINCIPALUID, PASSWORD, LASTCHANGEDBY, LASTCHANGED )" + BLANK + //$NON-NLS-1$
		"VALUES" + BLANK + "(" + BLANK + "?" + BLANK + COMMA + "?" + BLANK + COMMA + "?" + BLANK + COMMA + "?" + BLANK + COMMA + "?" + BLANK + ")";	 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	
	/**
	 * Four parameters in order: password, LASTCHANGEDBY, LASTCHANGED and the PRINCIPALUID that
	 * selects the row. PCUTask binds them in exactly this order.
	 */
	public static final String UPDATE_ACCOUNT_PWD =
		"UPDATE PRINCIPALCREDENTIALS SET PASSWORD=?,LASTCHANGEDBY=?,LASTCHANGED=? WHERE PRINCIPALUID=?"; //$NON-NLS-1$
}
