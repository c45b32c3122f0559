package com.brabelia.qbweb.connection;

import com.brabelia.jdbc.api.DisplayHelper;
import com.brabelia.qbweb.module.MMConnectionModel;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A connection of the query client to a server: log in, run SQL, read the results, cancel, close.
 */
public interface ConnectionBase {

    /**
     * Must succeed before execute, since every later request carries the connection obtained here.
     */
    void getConnection(MMConnectionModel connProperties) throws SQLException, RemoteException, java.net.MalformedURLException;

    void execute(String queryString, int timeOutSeconds, int batchSize, boolean partialResults, DisplayHelper qpHelper)
        throws SQLException, RemoteException;

    ResultSet getResultSet();

    /**
     * QBSOAPConnection returns -1 unless its last statement was classed as update SQL.
     */
    int getUpdateCount();

    /**
     * Throws SQLException when the request cannot be ended on the server.
     */
    void cancelCurrentQuery() throws SQLException;

    void closeConnection();
}
