/*
 * Stand-in for the SQL query web service (SOAP) that com.brabelia.qbweb.connection.QBSOAPConnection
 * calls. It listens on 127.0.0.1 at the path the connection builds and reads the SOAP 1.1
 * rpc/encoded calls of SqlQueryWebService_BindingStub with Axis's message classes. It opens an H2
 * connection per login (user and password from HTTP basic authentication), runs each SQL against
 * that H2 database (its System.* catalog tables and sample data come from ddl/qbweb-catalog.sql,
 * beside this stand-in)
 * and returns the rows in the batches asked for.
 *
 * Settings (system properties): qbweb.soap.port (0 = any free port), qbweb.soap.db.url,
 * qbweb.soap.user, qbweb.soap.password (the database owner, who is also the user to log in as).
 */
package com.brabelia.stubs.soap;

import com.brabelia.qbweb.axis.client.ColumnMetadata;
import com.brabelia.qbweb.axis.client.Connection;
import com.brabelia.qbweb.axis.client.ConnectionContextualRequest;
import com.brabelia.qbweb.axis.client.Data;
import com.brabelia.qbweb.axis.client.LogInParameters;
import com.brabelia.qbweb.axis.client.RequestId;
import com.brabelia.qbweb.axis.client.Results;
import com.brabelia.qbweb.axis.client.ResultsRequest;
import com.brabelia.qbweb.axis.client.Row;
import com.brabelia.qbweb.axis.client.SqlQueryWebServiceFault;
import com.brabelia.qbweb.axis.client.SqlQueryWebService_BindingStub;
import com.brabelia.qbweb.axis.client.SqlWarning;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.message.RPCElement;
import org.apache.axis.message.RPCParam;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.server.AxisServer;

public class SqlQueryWebServiceStandIn {
    public static final String PATH = "/brabelia-soap/SqlQueryWebService"; //$NON-NLS-1$
    /** Names keep the case the catalog gives them (ModelName, not MODELNAME) and match in any case. */
    public static final String DEFAULT_DB_URL = "jdbc:h2:mem:qbweb;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE"; //$NON-NLS-1$

    /** The outcome of one executed request: its columns and rows, or its update count. */
    private static class Outcome {
        ColumnMetadata[] columns;
        List<Row> rows = new ArrayList<>();
        int updateCount = -1;
        SqlWarning[] warnings;
    }

    private final String dbUrl;
    private final java.sql.Connection owner; // keeps the in-memory database alive
    private final Map<String, java.sql.Connection> connections = new ConcurrentHashMap<>();
    private final Map<String, Outcome> requests = new ConcurrentHashMap<>();
    private final AtomicInteger nextRequest = new AtomicInteger();
    private final AxisServer engine;
    private final HttpServer http;

    public SqlQueryWebServiceStandIn(int port, String dbUrl, String user, String password) throws SQLException, IOException {
        this.dbUrl = dbUrl;
        owner = DriverManager.getConnection(dbUrl, user, password);
        try (Statement st = owner.createStatement()) {
            st.execute("RUNSCRIPT FROM 'classpath:/ddl/qbweb-catalog.sql'"); //$NON-NLS-1$
        }
        SimpleProvider config = new SimpleProvider();
        SqlQueryWebService_BindingStub.registerTypes(
            (TypeMapping)config.getTypeMappingRegistry().getOrMakeTypeMapping(Constants.URI_SOAP11_ENC));
        engine = new AxisServer(config);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0); //$NON-NLS-1$
        http.createContext(PATH, this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() throws SQLException {
        http.stop(0);
        for (java.sql.Connection c : connections.values()) {
            c.close();
        }
        owner.close();
    }

    /** Takes one SOAP call: reads the operation and its argument, runs it, writes its result or fault. */
    private void handle(HttpExchange exchange) throws IOException {
        MessageContext context = new MessageContext(engine);
        String auth = exchange.getRequestHeaders().getFirst("Authorization"); //$NON-NLS-1$
        String[] user = { null, null };
        if (auth != null && auth.startsWith("Basic ")) { //$NON-NLS-1$
            String userPassword = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8);
            user = userPassword.split(":", 2); //$NON-NLS-1$
        }
        Message request = new Message(exchange.getRequestBody(), false,
                                      exchange.getRequestHeaders().getFirst("Content-Type"), null); //$NON-NLS-1$
        context.setRequestMessage(request);
        Message response;
        int status = 200;
        try {
            RPCElement call = (RPCElement)request.getSOAPEnvelope().getFirstBody();
            Object argument = ((RPCParam)call.getParams().get(0)).getObjectValue();
            Object result;
            switch (call.getMethodName()) {
                case "getConnection": result = getConnection((LogInParameters)argument, user[0], user[1]); break; //$NON-NLS-1$
                case "execute": result = execute((ConnectionContextualRequest)argument); break; //$NON-NLS-1$
                case "getResults": result = getResults((ResultsRequest)argument); break; //$NON-NLS-1$
                case "terminateRequest": terminateRequest((RequestId)argument); result = null; break; //$NON-NLS-1$
                case "closeConnection": closeConnection((Connection)argument); result = null; break; //$NON-NLS-1$
                default: throw new AxisFault("No operation " + call.getMethodName()); //$NON-NLS-1$
            }
            RPCElement reply = new RPCElement(call.getNamespaceURI(), call.getMethodName() + "Response", //$NON-NLS-1$
                                              new Object[] { new RPCParam("return", result) }); //$NON-NLS-1$
            reply.setEncodingStyle(Constants.URI_SOAP11_ENC);
            SOAPEnvelope envelope = new SOAPEnvelope();
            envelope.addBodyElement(reply);
            response = new Message(envelope);
        } catch (Exception e) {
            response = new Message(AxisFault.makeFault(e));
            status = 500;
        }
        response.setMessageContext(context);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            response.writeTo(body);
        } catch (javax.xml.soap.SOAPException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8"); //$NON-NLS-1$ //$NON-NLS-2$
        exchange.sendResponseHeaders(status, body.size());
        try (OutputStream out = exchange.getResponseBody()) {
            body.writeTo(out);
        }
    }

    /**
     * Logs in: opens a database connection as the caller, scoped to the VDB (System.VirtualDatabases
     * answers for it alone), checking the VDB (and version, if given).
     */
    private Connection getConnection(LogInParameters parameters, String user, String password) throws SqlQueryWebServiceFault {
        try {
            java.sql.Connection c = DriverManager.getConnection(dbUrl, user, password);
            String version = parameters.getVdbVersion() == null ? "" : parameters.getVdbVersion(); //$NON-NLS-1$
            try (PreparedStatement scope = c.prepareStatement("SET @VdbName = ?")) { //$NON-NLS-1$
                scope.setString(1, parameters.getVdbName());
                scope.execute();
            }
            try (PreparedStatement ps = c.prepareStatement(
                     "SELECT COUNT(*) FROM System.VirtualDatabases WHERE Name = ? AND (? = '' OR Version = ?)")) { //$NON-NLS-1$
                ps.setString(1, parameters.getVdbName());
                ps.setString(2, version);
                ps.setString(3, version);
                ResultSet rs = ps.executeQuery();
                rs.next();
                if (rs.getInt(1) == 0) {
                    c.close();
                    throw new SqlQueryWebServiceFault("No VDB " + parameters.getVdbName() + " version '" + version + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
            }
            Connection connection = new Connection();
            connection.setConnectionId(UUID.randomUUID().toString());
            connections.put(connection.getConnectionId(), c);
            return connection;
        } catch (SQLException e) {
            throw new SqlQueryWebServiceFault(e.getMessage());
        }
    }

    /** Runs the request's SQL and keeps its outcome until the request is terminated. */
    private RequestId execute(ConnectionContextualRequest request) throws SqlQueryWebServiceFault {
        java.sql.Connection c = connection(request.getConnection().getConnectionId());
        Outcome outcome = new Outcome();
        try (Statement st = c.createStatement()) {
            if (st.execute(request.getRequestInfo().getSqlString())) {
                ResultSet rs = st.getResultSet();
                ResultSetMetaData md = rs.getMetaData();
                outcome.columns = new ColumnMetadata[md.getColumnCount()];
                for (int i = 0; i < outcome.columns.length; i++) {
                    ColumnMetadata column = new ColumnMetadata();
                    column.setColumnName(md.getColumnLabel(i + 1));
                    column.setDataType(md.getColumnType(i + 1));
                    column.setDataTypeName(md.getColumnTypeName(i + 1));
                    column.setPrecision(md.getPrecision(i + 1));
                    column.setScale(md.getScale(i + 1));
                    outcome.columns[i] = column;
                }
                while (rs.next()) {
                    Object[] values = new Object[outcome.columns.length];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = soapValue(rs.getObject(i + 1));
                    }
                    Row row = new Row();
                    row.setValues(values);
                    outcome.rows.add(row);
                }
            } else {
                outcome.updateCount = st.getUpdateCount();
            }
            List<SqlWarning> warnings = new ArrayList<>();
            for (SQLWarning w = st.getWarnings(); w != null; w = w.getNextWarning()) {
                SqlWarning warning = new SqlWarning();
                warning.setMessage(w.getMessage());
                warnings.add(warning);
            }
            outcome.warnings = warnings.toArray(new SqlWarning[0]);
        } catch (SQLException e) {
            throw new SqlQueryWebServiceFault(e.getMessage());
        }
        RequestId id = new RequestId();
        id.setConnectionId(request.getConnection().getConnectionId());
        id.setId(String.valueOf(nextRequest.incrementAndGet()));
        requests.put(key(id), outcome);
        return id;
    }

    /** The rows startRow to endRow (both included, from 0) that exist; the last batch says so. */
    private Results getResults(ResultsRequest request) throws SqlQueryWebServiceFault {
        Outcome outcome = outcome(request.getRequestId());
        int begin = Math.max(request.getStartRow(), 0);
        int end = Math.min(request.getEndRow(), outcome.rows.size() - 1);
        Data data = new Data();
        data.setRows(outcome.rows.subList(Math.min(begin, end + 1), end + 1).toArray(new Row[0]));
        data.setLast(end >= outcome.rows.size() - 1);
        data.setMetadataArray(request.isIncludeMetadata() ? outcome.columns : null);
        Results results = new Results();
        results.setBeginRow(begin);
        results.setEndRow(Math.max(end, begin - 1));
        results.setUpdateCount(outcome.updateCount);
        results.setSqlWarnings(outcome.warnings);
        results.setData(data);
        return results;
    }

    private void terminateRequest(RequestId requestId) throws SqlQueryWebServiceFault {
        if (requestId == null || requests.remove(key(requestId)) == null) {
            throw new SqlQueryWebServiceFault("No ongoing request to terminate"); //$NON-NLS-1$
        }
    }

    private void closeConnection(Connection connection) throws SqlQueryWebServiceFault {
        java.sql.Connection c = connections.remove(connection.getConnectionId());
        if (c == null) {
            throw new SqlQueryWebServiceFault("No connection " + connection.getConnectionId()); //$NON-NLS-1$
        }
        requests.keySet().removeIf(k -> k.startsWith(connection.getConnectionId() + '/'));
        try {
            c.close();
        } catch (SQLException e) {
            throw new SqlQueryWebServiceFault(e.getMessage());
        }
    }

    private java.sql.Connection connection(String connectionId) throws SqlQueryWebServiceFault {
        java.sql.Connection c = connectionId == null ? null : connections.get(connectionId);
        if (c == null) {
            throw new SqlQueryWebServiceFault("No connection " + connectionId); //$NON-NLS-1$
        }
        return c;
    }

    private Outcome outcome(RequestId id) throws SqlQueryWebServiceFault {
        Outcome outcome = requests.get(key(id));
        if (outcome == null) {
            throw new SqlQueryWebServiceFault("No request " + id.getId()); //$NON-NLS-1$
        }
        return outcome;
    }

    private static String key(RequestId id) {
        return id.getConnectionId() + '/' + id.getId();
    }

    /** Values SOAP encoding carries as they are; times go as dateTime, the rest as text. */
    private static Object soapValue(Object value) {
        if (value instanceof java.sql.Timestamp || value instanceof java.sql.Time) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((java.util.Date)value);
            return calendar;
        }
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
            || value instanceof java.sql.Date || value instanceof byte[]) {
            return value;
        }
        return value.toString();
    }

    public static void main(String[] args) throws Exception {
        SqlQueryWebServiceStandIn standIn = new SqlQueryWebServiceStandIn(
            Integer.getInteger("qbweb.soap.port", 8080).intValue(), //$NON-NLS-1$
            System.getProperty("qbweb.soap.db.url", DEFAULT_DB_URL), //$NON-NLS-1$
            System.getProperty("qbweb.soap.user", "admin"), //$NON-NLS-1$ //$NON-NLS-2$
            System.getProperty("qbweb.soap.password", "admin")); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("SQL query web service stand-in at http://127.0.0.1:" + standIn.getPort() + PATH); //$NON-NLS-1$
        Thread.currentThread().join();
    }
}
