package com.brabelia.qbweb.axis.client;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;

/**
 * The fault the SQL query web service reports when a request fails (a bad login, a bad
 * statement, no such request). It travels as a SOAP fault whose code is {@link #FAULT_CODE}.
 */
public class SqlQueryWebServiceFault extends AxisFault {
    /**
     * The stub compares a received fault's code with this name to decide whether to rethrow it as
     * this type.
     */
    public static final QName FAULT_CODE = new QName(SqlQueryWebService_BindingStub.NAMESPACE, "SqlQueryWebServiceFault"); //$NON-NLS-1$

    public SqlQueryWebServiceFault(String message) {
        super(FAULT_CODE, message, null, null);
    }
}
