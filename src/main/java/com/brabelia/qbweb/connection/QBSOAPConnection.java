package com.brabelia.qbweb.connection;

import com.brabelia.common.util.SqlUtil;
import com.brabelia.core.util.BrabeLiaExceptionUtil;
import com.brabelia.core.util.StringUtil;
import com.brabelia.jdbc.api.DisplayHelper;
import com.brabelia.jdbc.api.PlanNode;
import com.brabelia.qbweb.api.SOAPResultSetAdapter;
import com.brabelia.qbweb.api.SOAPResultSetMetadataAdapter;
import com.brabelia.qbweb.axis.client.Connection;
import com.brabelia.qbweb.axis.client.ConnectionContextualRequest;
import com.brabelia.qbweb.axis.client.CursorType;
import com.brabelia.qbweb.axis.client.LogInParameters;
import com.brabelia.qbweb.axis.client.Property;
import com.brabelia.qbweb.axis.client.RequestId;
import com.brabelia.qbweb.axis.client.RequestInfo;
import com.brabelia.qbweb.axis.client.RequestType;
import com.brabelia.qbweb.axis.client.Results;
import com.brabelia.qbweb.axis.client.ResultsRequest;
import com.brabelia.qbweb.axis.client.SqlQueryWebServiceFault;
import com.brabelia.qbweb.axis.client.SqlQueryWebService_BindingStub;
import com.brabelia.qbweb.axis.client.SqlWarning;
import com.brabelia.qbweb.axis.client.TransactionAutoWrapType;
import com.brabelia.qbweb.log.QBWebPlatformLog;
import com.brabelia.qbweb.log.QBWebPlugin;
import com.brabelia.qbweb.module.MMConnectionModel;
import com.brabelia.qbweb.util.QueryUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.axis.Message;

/**
 * Implementation of a connection using SOAP
 */
public class QBSOAPConnection implements ConnectionBase {
    
    //Constants
    public   static final String PROP_XML_FORMAT = "XMLFormat"; //$NON-NLS-1$
    public   static final String XML_TREE_FORMAT = "Tree"; //$NON-NLS-1$
    public   static final String PARTIAL_RESULTS_MODE = "partialResultsMode"; //$NON-NLS-1$
    public   static String STATEMENT = "0";//$NON_NLS_1$
    
    //Instance variables
    private com.brabelia.qbweb.axis.client.Connection soapConnection;
    private RequestId soapRequestID;
    private SOAPResultSetAdapter resultSet = null;
    private int updateCount = -1;
    private MMConnectionModel connectionProperties;
    private PlanNode queryPlan = null;
    private String queryPlanText = ""; //$NON-NLS-1$
    private String requestID = ""; //$NON-NLS-1$
    private java.sql.SQLWarning warning;
    private int serverPort;
    private String serverScheme;

    //Soap Client
    private SqlQueryWebService_BindingStub client = null;

    private static final int DEFAULT_BATCHSIZE = 500;
    private static final int DEFAULT_STARTROW = 0;
    private static final int DEFAULT_TIMETOWAIT = 5000;
    
    //Communication objects
    private Message requestMessage = null;
    private Message responseMessage = null;

    //Login parameters
    LogInParameters params = null;
    /**
     * Obtain a SOAP connection with user input data specified through QB Web and
     * assign it to soapConnection object
     * 
     * @param connProperties
     */
    public void getConnection(MMConnectionModel connProperties) throws SQLException, SqlQueryWebServiceFault, RemoteException,  MalformedURLException{

        String soapURL = ""; //$NON-NLS-1$
    	setConnectionProperties(connProperties);
        
        //Validate that connection exists
        if(soapConnection == null || connectionIsBad()) {
            //Create connection and login for the web service - Test connection if
            //connection is not correctly recognized by the client

            // Make sure the driver class is available at runtime.
            try {
                // If the driver class is missing, the failure is logged and thrown as a
                // SQLException, and soapConnection keeps its earlier value.
                Class.forName("com.brabelia.jdbc.MMDriver"); //$NON-NLS-1$

                // set version
                String version = (getConnectionProperties().getDbVersion() != null && !getConnectionProperties().getDbVersion().trim().equals("")) ? //$NON-NLS-1$
                                  getConnectionProperties().getDbVersion() : ""; //$NON-NLS-1$				
                //Get the additional properties
                String addProps = getConnectionProperties().getAddProperties();

                //default to empty string if null
                if (addProps == null) {
                    addProps = "";                  //$NON-NLS-1$
                }

                // for the SOAP url connection strip the first semi-colon from the additional properties
                if ( addProps.indexOf(";") == 0 ){  //$NON-NLS-1$
                    // A leading semicolon is removed here and put back below only when properties
                    // remain, so the string passed on starts with exactly one separator.
                    addProps = addProps.substring(1, addProps.length());
                }
    
                //Add application_name property value to the additional properties
                addProps = (!addProps.equals("") && addProps != null) ? ((";") + addProps) : ("");  //$NON-NLS-1$  //$NON-NLS-2$
                addProps = QueryUtil.addApplicationNameProperty(addProps, true);
                
    	        //Generate the SOAP server URL
                soapURL = getServerScheme() +
                          "://" + //$NON-NLS-1$
                          parseHost(getConnectionProperties().getSystem()) +
                          ":" + getServerPort() + //$NON-NLS-1$
                          "/brabelia-soap/SqlQueryWebService"; //$NON-NLS-1$
                client = new SqlQueryWebService_BindingStub(
                             new URL(soapURL), null);
                // login call
                params = new LogInParameters();
                params.setMmServerUrl(getConnectionProperties().getSystem());
                params.setVdbName(getConnectionProperties().getDbName());
                params.setVdbVersion(version);
                client.setUsername(getConnectionProperties().getUserid());
                client.setPassword(getConnectionProperties().getPassword());
                // A timeout of zero is passed on to the stub unchanged.
                client.setTimeout(0);
                // Each token must contain "=", or substring throws. A token such as "a=b=c" gets
                // the name "a" and the value "b=c".
                params.setOptionalProperties(buildPropertyArray(addProps));
                // Logging in replaces soapConnection. Every later request carries this object
                // through getConnectionContextualRequest.
                soapConnection = client.getConnection(params);
                // An empty version means none was given, so the server is asked for the highest
                // version and the result is written back into the caller's model for later logins.
                if (version.equals("")) { //$NON-NLS-1$
                    // If user didnot specify a version, then update the version property
                    // in the MMConnection properties.
                    connProperties.setDbVersion(getVDBVersion(soapConnection, connProperties));
                }
            }catch (ClassNotFoundException e) {
                
                // This local array shadows the params field, so the login parameters are left
                // alone.
                Object[] params = new Object[] { getClass().getName(), e };
                String msg = QBWebPlugin.Util.getString("JDBCConnection.Unable_to_find_driver_class_--_com.brabelia.jdbc.MMDriver", params); //$NON-NLS-1$
 
                QBWebPlatformLog.getInstance().getLogFile().log(2, msg);
 
                Iterator excIter = BrabeLiaExceptionUtil.getChildrenIterator(e);
                while (excIter.hasNext()) {
                    Throwable exc = (Throwable) excIter.next();
                    QBWebPlatformLog.getInstance().getLogFile().log(4, exc, msg);
                }
                throw new SQLException(msg);
            } 
        } 
    }

    /**
     *<p> Parse the host to strip away the actual host name from the string
     * eg. mm://server.example:31000 --> server.example
     *@param system
     *@return parsedString
     */
    public String parseHost( String system){
        String parsedString = ""; //$NON-NLS-1$
        parsedString = system.substring(system.lastIndexOf("/")+1, system.lastIndexOf(":")); //$NON-NLS-1$ //$NON-NLS-2$
        return (parsedString);
    }

    /**
     * Get VDB version from the server when the user has not specified one
     * 
     * @param conn
     * @param props
     * @return version
     */
    public String getVDBVersion(Connection conn, MMConnectionModel props) throws SQLException{
        Object version = null;
        SOAPResultSetAdapter resultSet = null;
        try {
            RequestId requestId = client.execute(getConnectionContextualRequest("SELECT  MAX(Version) Version FROM System.VirtualDatabases ", false));//$NON-NLS-1$
            requestId.setConnectionId(soapConnection.getConnectionId());
            Results results = null;
            ResultsRequest resultsRequest = getResultsRequest(requestId, 0, 1 );
            // Only one row is wanted, so the range is 0 to 1, and the loop keeps polling until the
            // server returns something.
            while (results == null) {
                results = client.getResults(resultsRequest);            
            }
            resultSet = new SOAPResultSetAdapter();
            resultSet.setCurrentRow(results.getEndRow());
            resultSet.setSoapResultSet(results);
            SOAPResultSetMetadataAdapter metadata = new SOAPResultSetMetadataAdapter();
            metadata.setColumnMetadata(results.getData().getMetadataArray());
            resultSet.setMetadata(metadata);
            // When several rows come back, the value from the last row wins.
            while (resultSet.next()) {
                version = resultSet.getObject("Version"); //$NON-NLS-1$
            }
        } catch (SQLException se) { 
            Object[] params = new Object[] { getClass().getName(), se };
            String msg = QBWebPlugin.Util.getString("JDBCConnection.SQLException_in_getVDBVersion()", params); //$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, se, msg);
            Iterator excIter = BrabeLiaExceptionUtil.getChildrenIterator(se);
            while (excIter.hasNext()) {
                Throwable exc = (Throwable) excIter.next();
                QBWebPlatformLog.getInstance().getLogFile().log(4, exc, msg);
            }            
        } catch (Exception e) {
            Object[] params = new Object[] { getClass().getName(), e };
            String msg = QBWebPlugin.Util.getString("JDBCConnection.SQLException_in_getVDBVersion()", params); //$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, e, msg);
            Iterator excIter = BrabeLiaExceptionUtil.getChildrenIterator(e);
            while (excIter.hasNext()) {
                Throwable exc = (Throwable) excIter.next();
                QBWebPlatformLog.getInstance().getLogFile().log(4, exc, msg);
            }            
 
        }
        // The result is null when the query fails, returns no rows, or an exception was logged
        // above.
        return (String)version;
    }    

    /**
     *<p> Execute the given query string, timeout, batch size, partial results
     * and display helper values.
     * 
     * @param queryString
     * @param timeOutSeconds
     * @param batchSize
     * @param partialResults
     * @param qpHelper
     */

    public void execute(String queryString, 
                        int timeOutSeconds, 
                        int batchSize, 
			boolean partialResults,
                        DisplayHelper qpHelper) 
                        throws SQLException, SqlQueryWebServiceFault, RemoteException{

        //If a request is still open, close it before executing the statement
        if(getSoapRequestID() != null){
            closeStatement();
        }
        
        //Reset results and updateCount values
        resultSet = null;
        updateCount = -1;
        
        // The level 1 entry records the submitted SQL before the call, so it is written even if
        // execution fails.
        QBWebPlatformLog.getInstance().getLogFile().log(1, "SQL Submitted: " + queryString);   //$NON-NLS-1$
        RequestId requestId =  client.execute(getConnectionContextualRequest(queryString, partialResults));
        createSOAPResult(requestId, batchSize, DEFAULT_STARTROW, queryString);
    }

    /**
     * Not used by the SOAP connection.
     */
    public void setRequestID(Statement statement) throws SQLException {
    }
        
    /**
     * Not used by the SOAP connection.
     */
    public void setQueryPlan(Statement statement) throws SQLException {
    }
        
    /**
     * Returns the value of the requestID
     */
    public String getRequestID() {
        return requestID;
    }

    /**
     * Get the list of groups associated with the system
     */
    public ResultSet getGroups() {
        try {
            // This overload turns a SOAP fault into a SQLException. When that happens resultSet
            // stays null, and null is what gets returned.
            execute("SELECT ModelName, Name, FullName, Type FROM System.Groups WHERE Type <> 'XmlMappingClass' ORDER BY Name", 5000); //$NON-NLS-1$
        } catch (SQLException e) {
            Object[] params = new Object[] { getClass().getName(), e };
            String msg = QBWebPlugin.Util.getString("QBSOAPConnection.SOAPException_in_SOAP_getGroups()___{0}_{1}_8", params);//$NON-NLS-1$ 
            QBWebPlatformLog.getInstance().getLogFile().log(4, e, msg);
        } catch (Exception e) {
            Object[] params = new Object[] { getClass().getName(), e };
            String msg = QBWebPlugin.Util.getString("QBSOAPConnection.SOAPException_in_SOAP_getGroups()___{0}_{1}_8", params);//$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, e, msg);
        }
        return resultSet;
    }


    /**
     * Gets a list of all the models that we have data for
     */
    public ResultSet getModels() {
        try {
            execute("SELECT Name, IsPhysical, SupportsDistinct, SupportsJoin, SupportsWhereAll, SupportsOrderBy, SupportsOuterJoin FROM System.Models ORDER BY Name", 5000); //$NON-NLS-1$
        } catch (SQLException e) {
            Object[] params = new Object[] { e };
            String msg = QBWebPlugin.Util.getString("QBSOAPConnection.SQLException_in_SOAP_getModels()___{0}", params); //$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, e, msg);
        } catch (Exception e) {
            Object[] params = new Object[] { e };
            String msg = QBWebPlugin.Util.getString("QBSOAPConnection.Exception_in_SOAP_getModels()___{0}", params); //$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, e, msg);
        }
        return resultSet;
    }

    /**
     * Get all model's metadata for elements registered in the server
     */
    public ResultSet getElements() {
        try {
            execute("SELECT ModelName, GroupFullName, Name, Position, SupportsSelect, NullType, IsAutoIncremented, SearchType, DataType FROM System.Elements ORDER BY GroupFullName, Position", 5000);//$NON-NLS-1$
        } catch (SQLException e) {
            Object[] params = new Object[] { e };
            String msg = QBWebPlugin.Util.getString("QBSOAPConnection.SQLException_in_SOAP_getElements()___{0}", params); //$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, e, msg);
        } catch (Exception e) {
            Object[] params = new Object[] { e };
            String msg = QBWebPlugin.Util.getString("QBSOAPConnection.Exception_in_SOAP_getElements()___{0}", params); //$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, e, msg);
        }
        return resultSet;
    }

    /**
     * Get the list of all the stored procedures registed in the server
     */
    public ResultSet getProcedures() {
        try {
            // The metadata overload ignores its second argument, so every fetch here uses
            // DEFAULT_BATCHSIZE.
            execute("SELECT ModelName, FullName FROM System.Procedures ORDER BY FullName", 500); //$NON-NLS-1$
        } catch (SQLException e) {
            Object[] params = new Object[] { e };
            String msg = QBWebPlugin.Util.getString("QBSOAPConnection.SQLException_in_SOAP_getProcedures()___{0}", params); //$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, e, msg);
        } catch (Exception e) {
            Object[] params = new Object[] { e };
            String msg = QBWebPlugin.Util.getString("QBSOAPConnection.Exception_in_SOAP_getProcedures()___{0}", params); //$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, e, msg);
        }
        return resultSet;
    }

    /**
     * Gets all the parameters associated with stored proccedures
     */
    public ResultSet getProcedureParams() {
        try {
            execute("SELECT ModelName, Name, ProcedureName, Position, DataType, Type FROM System.ProcedureParams WHERE Type <> 'ResultSet' ORDER BY ProcedureName, Position", 500); //$NON-NLS-1$
        } catch (SQLException e) {
            Object[] params = new Object[] { e };
            String msg = QBWebPlugin.Util.getString("QBSOAPConnection.SQLException_in_SOAP_getProcedureParams()___{0}", params); //$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, e, msg);
        } catch (Exception e) {
            Object[] params = new Object[] { e };
            String msg = QBWebPlugin.Util.getString("QBSOAPConnection.Exception_in_SOAP_getProcedureParams()___{0}", params); //$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, e, msg);
        }
        return resultSet;
    }

    /**
     * Execute the given metadata query with partial results and the default batch size.
     * SOAP faults and remote errors are logged and rethrown as SQLException.
     */
    public void execute(String queryString, int timeOutSeconds) throws SQLException {
        if(getSoapRequestID() != null){
            closeStatement();
        }
        resultSet = null;
        updateCount = -1;
        try {
            // This adapter is replaced by createSOAPResult when it succeeds. If execution fails,
            // resultSet is set back to null.
            resultSet = new SOAPResultSetAdapter();
            // Metadata queries always ask for partial results.
            RequestId requestId = client.execute(getConnectionContextualRequest(queryString, true));
            createSOAPResult(requestId, DEFAULT_BATCHSIZE, DEFAULT_STARTROW, queryString);
            return;
        } catch (SqlQueryWebServiceFault e) {
            Object[] params = new Object[] { e };
            String msg = QBWebPlugin.Util.getString("QBSOAPConnection.SqlQueryWebServiceFault_executing_sql_in_SOAP_Connection___{0}", params); //$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, e, msg);
            resultSet = null;
            throw new SQLException(e.getMessage());
        } catch (RemoteException e) {
            Object[] params = new Object[] { e };
            String msg = QBWebPlugin.Util.getString("QBSOAPConnection.Remote_Exception_executing_sql_in_SOAP_Connection___{0}", params); //$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, e, msg);
            resultSet = null;
            throw new SQLException(e.getMessage());
        }
    }

    public PlanNode getQueryPlan() {
        return queryPlan;
    }
    
    public void setQueryPlan(PlanNode qPlan) {
    	return;
    }

    public void setQueryPlanText(String qPlanText) {
    	return;
    }
    
    public String getQueryPlanText() {
    	return this.queryPlanText;
    }

    public MMConnectionModel getConnectionProperties() {
        return connectionProperties;
    }

    public void setConnectionProperties(MMConnectionModel model) {
        this.connectionProperties = model;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getServerScheme() {
        return serverScheme;
    }

    public void setServerScheme(String serverScheme) {
        this.serverScheme = serverScheme;
    }

    /**
     * Closes the SOAP connection
     */
    public void closeConnection() {
        try {
            client.closeConnection(soapConnection);
        } catch (SqlQueryWebServiceFault e) {
            Object[] params = new Object[] { e };
            String msg = QBWebPlugin.Util.getString("QBSOAPConnection.SqlQueryWebServiceFault_in_SOAP_closeConnection()___{0}", params); //$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, e, msg);
        } catch (RemoteException e) {
            Object[] params = new Object[] { e };
            String msg = QBWebPlugin.Util.getString("QBSOAPConnection.RemoteException_in_SOAP_closeConnection()___{0}", params); //$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, e, msg);
        }
    }
    
    /**
     * Closes the Statement
     */
    public void closeStatement() {
        try {
            client.terminateRequest(getSoapRequestID());
        } catch (SqlQueryWebServiceFault e) {
            Object[] params = new Object[] { e };
            String msg = QBWebPlugin.Util.getString("QBSOAPConnection.2"); //$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, e, msg);
	} catch (RemoteException re) {
            Object[] params = new Object[] { re };
            String msg = QBWebPlugin.Util.getString("QBSOAPConnection.3"); //$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, re, msg);
	}
    }
	
    public Map getDebugInfo() {
        return null;
    }

    /**
     * Update count of the last update statement, or -1
     */
    public int getUpdateCount() {
        return updateCount;
    }

    public java.sql.SQLWarning getWarning() {
        return warning;
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public Message getRequestMessage() {
        return requestMessage;
    }

    public Message getResponseMessage() {
        return responseMessage;
    }

    public RequestId getSoapRequestID() {
        return soapRequestID;
    }

    public void setSoapRequestID(RequestId soapRequestID) {
        this.soapRequestID = soapRequestID;
    }
 
    /**
     * If a query has been submitted and execution continues on the server,
     * terminate the current request.
     */
    public void cancelCurrentQuery() throws SQLException {
        try {
            client.terminateRequest(getSoapRequestID());
        } catch (SqlQueryWebServiceFault err) {
            //This fault is thrown if there is no ongoing query to be terminated
            //or if there was a command execution error.
    	    SQLException se = new SQLException();
            se.setStackTrace(err.getStackTrace());
            throw se;
        } catch (RemoteException err) {
            Object[] params = new Object[] { err };
            String msg = QBWebPlugin.Util.getString("QBSOAPConnection.0", params);  //$NON-NLS-1$
            QBWebPlatformLog.getInstance().getLogFile().log(4, err, msg);
            throw new SQLException(msg);
        }
    }

    private void setRequestAndResponseMessage(SqlQueryWebService_BindingStub client) {
        requestMessage = client.getRequestMessage();
        responseMessage = client.getResponseMessage();
    }
    
    /**
     * Generate Axis 'stubs' for all the properties(additional) in the web application
     * properties
     */
    private Property[] buildPropertyArray(String props) {
        List tokenList = StringUtil.getTokens(props, ";"); //$NON-NLS-1$
        Iterator listIter = tokenList.listIterator();
        Property[] propertyArray = new Property[tokenList.size()];
        Property prop = null;
        int i = 0;
        while (listIter.hasNext()) {
            String property = (String)listIter.next();
            String name = property.substring(0, property.indexOf("=")); //$NON-NLS-1$
            String value = property.substring(name.length()+1, property.length()); //1 = equals length
            prop = new Property();
            prop.setPropertyName(name);
            prop.setPropertyValue(value);
            propertyArray[i++] = prop;
        }
        return propertyArray;
    }


    /** 
     * Test if connection is valid by sending a 'SELECT 'X''
     */
    private boolean connectionIsBad() {
                        
        // First check that we do not have a lingering request
        if(getSoapRequestID() != null){
            closeStatement();
        }
        try {
            // A successful probe is kept as the current request. The next execute closes it before
            // it runs its own query.
            setSoapRequestID(client.execute(getConnectionContextualRequest("SELECT 'X'", false))); //$NON-NLS-1$
            return false;                                    
        } catch (SqlQueryWebServiceFault err) {
            QBWebPlatformLog.getInstance().getLogFile().log(
                4, 
                err, 
                "Test connection failed. Server may have been bounced. Creating new connnection.");  //$NON-NLS-1$
            // The request id is cleared so that no later call tries to end a request that failed.
            setSoapRequestID(null);
            return true;
        } catch (RemoteException err) {
            QBWebPlatformLog.getInstance().getLogFile().log(
                4, 
                err, 
                "Test connection failed. Server may have been bounced. Creating new connnection.");  //$NON-NLS-1$
            setSoapRequestID(null);
            return true;
        }
    }

    /**
     * Build a ConnectionContextualRequest object for the given statement and
     * partial results setting.
     */
    private ConnectionContextualRequest getConnectionContextualRequest(String sqlQuery, boolean partialResults) {
        ConnectionContextualRequest request = new ConnectionContextualRequest();
        request.setConnection(soapConnection);
        request.setRequestInfo(getRequestInfo(sqlQuery, partialResults));
        return request;
    }

    /**
     * Build a RequestInfo object for the given query and partial results setting.
     * This object holds information such as fetch size and request type which is
     * then passed for execution.
     */
    private RequestInfo getRequestInfo(String queryString, boolean partialResults) {
        RequestInfo info = new RequestInfo();
        info.setSqlString(queryString);
        info.setPartialResults(partialResults);
        info.setFetchSize(DEFAULT_BATCHSIZE);
        // These enum constants are fixed for every request. Only the SQL text and the partial
        // results flag vary from call to call.
        info.setRequestType(RequestType.value1);
        info.setCursorType(CursorType.value2);
        info.setTransactionAutoWrapMode(TransactionAutoWrapType.value1);
        return info;
    }

    /**
     * Create a ResultsRequest object for the given startRow and endRow
     */
    private ResultsRequest getResultsRequest(RequestId requestId, int startRow, int endRow) {
        ResultsRequest resultsRequest = new ResultsRequest();    
        resultsRequest.setIncludeMetadata(true);
        resultsRequest.setRequestId(requestId);
        resultsRequest.setStartRow(startRow);
        resultsRequest.setEndRow(endRow);
        // The server is asked to wait up to DEFAULT_TIMETOWAIT, 5000, for each batch before
        // replying.
        resultsRequest.setTimeToWait(DEFAULT_TIMETOWAIT);
        return resultsRequest;
    }

    /**
     * Get any warnings associated with the result object and assign it to warning field
     * @param results
     */
    private void setWarning(Results results){
        warning = null;
        if (results.getSqlWarnings() != null && results.getSqlWarnings().length != 0) {
            int length = results.getSqlWarnings().length;
            SqlWarning[] warnings = results.getSqlWarnings();
            // Server warnings are chained in the order they arrive.
            warning = new SQLWarning(warnings[0].getMessage());
        
            for (int i = 1; i < length; i++) {
                warning.setNextWarning(new SQLWarning(warnings[i].getMessage()));
            }
        }
    }
    
    /**
     * Create a result from given request id and set it to field resultSet.
     * 
     * @param requestId - generated request ID
     * @param batchSize - fetch size
     * @param startRow
     * @param queryString - query string submitted by the user.
     * 
     */
    private void createSOAPResult(RequestId requestId, int batchSize, int startRow, String queryString) throws SQLException, RemoteException{                
        // The connection id is copied onto the request id, because later result and terminate
        // calls use this id on its own.
        requestId.setConnectionId(soapConnection.getConnectionId());
        // The id is recorded before any results are fetched, so a failure after this point still
        // leaves a request that the next execute or closeStatement will end.
        setSoapRequestID(requestId);
        Results results = null;
        // The end row is inclusive, so a batch size of 500 asks for rows 0 through 499.
        ResultsRequest resultsRequest = getResultsRequest(requestId, startRow, batchSize-1 );
        // This loop only exits on a non-null result, so a server that keeps returning null blocks
        // the caller here.
        while (results == null) {
            results = client.getResults(resultsRequest);
        }
        SOAPResultSetMetadataAdapter metadata = new SOAPResultSetMetadataAdapter();
        // Statements that return no columns, such as updates, may come back without metadata. The
        // adapter is then left without column information.
        if(results.getData().getMetadataArray() != null){
            metadata.setColumnMetadata(results.getData().getMetadataArray());
        }    
        resultSet = new SOAPResultSetAdapter();
        resultSet.setCurrentRow(DEFAULT_STARTROW);
        resultSet.setBatchSize(batchSize);
        resultSet.setLastBatch(results.getData().isLast());
        resultSet.setBeginRow(results.getBeginRow());
        resultSet.setEndRow(results.getEndRow());
        // The end row of the first batch is handed to getSubBatch as the last held row.
        int lastHeldRow = results.getEndRow();
        resultSet.setMetadata(metadata);
        resultSet.setSoapRequestId(requestId);
        resultSet.setClient(client);
        setWarning(results);
        // The update count is only taken when SqlUtil classes the text as update SQL. Otherwise it
        // stays at -1.
        if(SqlUtil.isUpdateSql(queryString) ){
            updateCount = results.getUpdateCount();
        }
        resultSet.setSoapResultSet(results);
        resultSet.getSubBatch(startRow, batchSize-1, lastHeldRow, resultsRequest);

        //Save request and response messages
        setRequestAndResponseMessage(client);
        resultSet.setRequestMessage(getRequestMessage());
        resultSet.setResponseMessage(getResponseMessage());
    }
    
}
