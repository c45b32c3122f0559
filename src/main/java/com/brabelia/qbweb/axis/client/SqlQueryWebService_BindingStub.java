/*
 * Calls the SQL query web service over SOAP. Each public operation hands one bean to invoke under
 * its operation name and casts the returned object to the expected bean. invoke builds a new Call
 * for every operation, copies the stub's endpoint, credentials and timeout onto it, and registers
 * this package's types. It also turns a fault bearing the service's code into
 * SqlQueryWebServiceFault. The operations chain through their beans: getConnection yields the
 * Connection that execute takes, and execute yields the RequestId that getResults (inside a
 * ResultsRequest) and terminateRequest take.
 */
package com.brabelia.qbweb.axis.client;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.Message;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;

/**
 * Client stub of the SQL query web service (SOAP 1.1, rpc/encoded): each operation is one
 * call whose argument and result are the beans of this package.
 */
public class SqlQueryWebService_BindingStub extends Stub {
    /**
     * The namespace of every operation name, of every registered type and of
     * SqlQueryWebServiceFault.FAULT_CODE, so changing it changes all of these wire names at once.
     */
    public static final String NAMESPACE = "urn:brabelia:SqlQueryWebService"; //$NON-NLS-1$

    /**
     * Each class here gets bean serializer and deserializer factories in registerTypes, while
     * ENUM_TYPES get enum factories instead.
     */
    private static final Class[] BEAN_TYPES = {
        Connection.class, LogInParameters.class, Property.class, ConnectionContextualRequest.class,
        RequestInfo.class, RequestId.class, ResultsRequest.class, Results.class, Data.class,
        Row.class, ColumnMetadata.class, SqlWarning.class };
    private static final Class[] ENUM_TYPES = {
        RequestType.class, CursorType.class, TransactionAutoWrapType.class };

    public SqlQueryWebService_BindingStub(URL endpointURL, javax.xml.rpc.Service service) {
        // A null service is replaced by a new Axis Service, so the stub can be built without a
        // caller-supplied Service.
        this.service = (service == null) ? new org.apache.axis.client.Service() : service;
        this.cachedEndpoint = endpointURL;
    }

    /**
     * Registers the beans and enumerations of this package (as NAMESPACE:SimpleName) in the
     * given SOAP encoding type mapping; the service side uses the same mapping.
     */
    public static void registerTypes(TypeMapping mapping) {
        for (int i = 0; i < BEAN_TYPES.length; i++) {
            // The local name is the simple class name, so Results maps to
            // {urn:brabelia:SqlQueryWebService}Results.
            QName qName = new QName(NAMESPACE, BEAN_TYPES[i].getSimpleName());
            mapping.register(BEAN_TYPES[i], qName, new BeanSerializerFactory(BEAN_TYPES[i], qName),
                             new BeanDeserializerFactory(BEAN_TYPES[i], qName));
        }
        for (int i = 0; i < ENUM_TYPES.length; i++) {
            QName qName = new QName(NAMESPACE, ENUM_TYPES[i].getSimpleName());
            mapping.register(ENUM_TYPES[i], qName, new EnumSerializerFactory(ENUM_TYPES[i], qName),
                             new EnumDeserializerFactory(ENUM_TYPES[i], qName));
        }
    }

    public Connection getConnection(LogInParameters parameters) throws RemoteException, SqlQueryWebServiceFault {
        return (Connection)invoke("getConnection", parameters); //$NON-NLS-1$
    }

    public RequestId execute(ConnectionContextualRequest request) throws RemoteException, SqlQueryWebServiceFault {
        return (RequestId)invoke("execute", request); //$NON-NLS-1$
    }

    public Results getResults(ResultsRequest request) throws RemoteException, SqlQueryWebServiceFault {
        return (Results)invoke("getResults", request); //$NON-NLS-1$
    }

    public void terminateRequest(RequestId requestId) throws RemoteException, SqlQueryWebServiceFault {
        invoke("terminateRequest", requestId); //$NON-NLS-1$
    }

    public void closeConnection(Connection connection) throws RemoteException, SqlQueryWebServiceFault {
        invoke("closeConnection", connection); //$NON-NLS-1$
    }

    /** The request message of the last call. */
    public Message getRequestMessage() {
        // Both message accessors return null while _call is unset.
        return (_call == null) ? null : _call.getMessageContext().getRequestMessage();
    }

    /** The response message of the last call. */
    public Message getResponseMessage() {
        return (_call == null) ? null : _call.getMessageContext().getResponseMessage();
    }

    private Object invoke(String operation, Object argument) throws RemoteException {
        Call call;
        try {
            // A new Call for each operation. A ServiceException from creating it is rethrown as an
            // AxisFault, so the failure still leaves as a RemoteException.
            call = _createCall();
        } catch (ServiceException e) {
            throw new AxisFault(e.getMessage(), e);
        }
        call.setTargetEndpointAddress(cachedEndpoint);
        // Credentials are set only when a user name is cached, and the cached password goes along
        // with it even if that password is null.
        if (cachedUsername != null) {
            call.setUsername(cachedUsername);
            call.setPassword(cachedPassword);
        }
        if (cachedTimeout != null) {
            call.setTimeout(cachedTimeout);
        }
        call.setEncodingStyle(Constants.URI_SOAP11_ENC);
        // Types are registered on each new Call's mapping before invoking, so that Call can write
        // and read the beans under this namespace.
        registerTypes(call.getTypeMapping());
        call.setOperationName(new QName(NAMESPACE, operation));
        try {
            // The argument goes as the single parameter and the reply comes back uncast. Each
            // public operation casts it, except terminateRequest and closeConnection, which
            // discard it.
            return call.invoke(new Object[] { argument });
        } catch (AxisFault fault) {
            // the service's own fault comes back as a SOAP fault with its code
            if (SqlQueryWebServiceFault.FAULT_CODE.equals(fault.getFaultCode())) {
                // Rebuilt from the fault string alone, with null details, so the original fault's
                // detail is not carried over. Any other AxisFault is rethrown unchanged.
                throw new SqlQueryWebServiceFault(fault.getFaultString());
            }
            throw fault;
        }
    }
}
