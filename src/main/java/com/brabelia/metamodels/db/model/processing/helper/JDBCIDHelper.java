/*
 * Hands out transaction, metaclass and feature IDs and keeps the shredding queue, all through
 * plain JDBC on connections borrowed from the pool. Each public method goes through query or
 * update: those borrow a connection for one fixed user, bind the parameters by position, run the
 * statement and return the connection in a finally block, and they wrap any SQLException in an
 * IDException. Metaclass and feature IDs are cached per URI in uriToID, which only the
 * synchronized idFor touches. Queue rows are read back in QUEUE_ID order and turned into
 * ShredderRequestKey objects by keys.
 */
package com.brabelia.metamodels.db.model.processing.helper;

import com.brabelia.common.util.VMNaming;
import com.brabelia.core.id.UUID;
import com.brabelia.metamodels.db.core.URIHelper;
import com.brabelia.metamodels.db.model.component.ShredderRequestKey;
import com.brabelia.metamodels.db.model.exception.IDException;
import com.brabelia.metamodels.db.model.exception.ResourceException;
import com.brabelia.metamodels.db.model.pool.ConnectionPool;
import com.brabelia.metamodels.db.platform.api.IndexingServiceModelActionRequest;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The IDHelper on the repository database (see runtime/RepositoryTables.ddl): transaction IDs from
 * the DD_TXN_SEQ sequence, metaclass and feature IDs from DD_MTA_IDS (a row made for each new
 * URI), and the shredding queue in DD_SHRED_QUEUE, whose SHREDDER_ID names the VM that claimed a
 * request (null while unclaimed).
 */
public class JDBCIDHelper implements IDHelper {

    /**
     * Every statement of this helper runs on a pool connection for this one user, whoever made the
     * request.
     */
    private static final String USER = "MetadataInternalUser"; //$NON-NLS-1$
    /**
     * keys reads columns by position, so this order must match it: row[0] is the queue ID and
     * row[8] the action. COALESCE turns a null model name into an empty string, and the trailing
     * space lets a WHERE clause be appended.
     */
    private static final String KEY_COLUMNS = "SELECT QUEUE_ID, UUID1, UUID2, COALESCE(MDL_NME, ''), MDL_VRSN, MDL_PATH, TXN_ID, USER_NME, ACTION FROM DD_SHRED_QUEUE "; //$NON-NLS-1$
    /**
     * Callers pass exactly ten values in this column order. QUEUE_ID is not listed here, and
     * update returns the key the driver generates for it.
     */
    private static final String INSERT_QUEUE = "INSERT INTO DD_SHRED_QUEUE (QUEUE_NME, SHREDDER_ID, TXN_ID, UUID1, UUID2, MDL_NME, MDL_VRSN, MDL_PATH, USER_NME, ACTION) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"; //$NON-NLS-1$

    private final ConnectionPool pool;
    /**
     * Maps a URI to its Long ID. Entries are never removed, so a URI hits the database at most
     * once for each helper instance.
     */
    private final Map uriToID = new HashMap();

    public JDBCIDHelper(ConnectionPool pool) {
        this.pool = pool;
    }

    public long getTransactionID() throws IDException {
        // single takes the first column of the first row, and number turns it into a long.
        return number(single("SELECT NEXT VALUE FOR DD_TXN_SEQ", new Object[] {})); //$NON-NLS-1$
    }

    public long getMetaClassFeatureID(String metaclassURI, String featureName) throws IDException {
        // Features share the URI-keyed cache and the DD_MTA_IDS table with metaclasses, so a
        // feature URI and a metaclass URI each get their own row.
        return idFor(URIHelper.getFeatureURI(metaclassURI, featureName));
    }

    public long getMetaClassTypeID(String nsURI, String metaClassName, String fullyQualifiedObjectClassName) throws IDException {
        return idFor(URIHelper.getMetaClassURI(nsURI, metaClassName));
    }

    public long getMetaClassTypeID(String metaclassURI, String metaclassType) throws IDException {
        return idFor(metaclassURI);
    }

    /**
     * @return those of the models (transaction IDs) that use the metamodel of that URI or name
     */
    public List getMetaModelIDs(List modelIDs, String metaModelName) throws IDException {
        List result = new ArrayList();
        Iterator iter = modelIDs.iterator();
        while (iter.hasNext()) {
            Object txnID = iter.next();
            Object[] params = new Object[] {txnID, metaModelName, "%/" + metaModelName}; //$NON-NLS-1$
            // This runs one COUNT query per model ID and keeps the input order. With metaModelName
            // "Relational", a URI that is exactly "Relational" or ends in "/Relational" matches.
            if (number(single("SELECT COUNT(*) FROM DD_MDL_MTAMDL WHERE TXN_ID = ? AND (MTAMDL_URI = ? OR MTAMDL_URI LIKE ?)", params)) > 0) { //$NON-NLS-1$
                result.add(txnID);
            }
        }
        return result;
    }

    public ShredderRequestKey addToShreddingQueue(IndexingServiceModelActionRequest action, String modelTypeID) throws IDException {
        // A new transaction ID is drawn for every queued request before the row is inserted.
        long txnID = getTransactionID();
        Object id = action.getModelID();
        // A model ID that is not a UUID leaves both UUID columns null.
        Long uuid1 = id instanceof UUID ? new Long(UUID.getPart1((UUID)id)) : null;
        Long uuid2 = id instanceof UUID ? new Long(UUID.getPart2((UUID)id)) : null;
        // SHREDDER_ID is set to this VM's name at once, so the row is already claimed and
        // getKeysToMMRQueue, which looks for null, never returns it. The result is the generated
        // QUEUE_ID.
        long queueID = update(INSERT_QUEUE, new Object[] {modelTypeID, VMNaming.getVMName(), new Long(txnID), uuid1, uuid2, action.getModelName(), action.getModelVersion(), action.getModelRepositoryPath(), action.getUserName(), new Integer(action.getCommandType())});
        return ShredderRequestKey.createKey(action, queueID, txnID);
    }

    /**
     * A key read from the queue is claimed by this VM; any other is queued anew for this VM.
     */
    public ShredderRequestKey addModelToReQueue(String modelTypeID, ShredderRequestKey key) throws IDException {
        long queueID = key.getQueueID();
        // Keys read from the queue carry their row's ID. Keys built by getKeysToDTCQueue carry -1,
        // so they take the insert branch.
        if (queueID >= 0) {
            update("UPDATE DD_SHRED_QUEUE SET SHREDDER_ID = ? WHERE QUEUE_ID = ?", new Object[] {VMNaming.getVMName(), new Long(queueID)}); //$NON-NLS-1$
        } else {
            queueID = update(INSERT_QUEUE, new Object[] {modelTypeID, VMNaming.getVMName(), new Long(key.getTransactionID()), new Long(key.getUUID1()), new Long(key.getUUID2()), key.getModelName(), key.getVersion(), key.getPath(), key.getUserName(), new Integer(key.getAction())});
        }
        // The returned key has the same fields as the given one, except that its queue ID may be
        // the newly generated one.
        return ShredderRequestKey.createKey(queueID, key.getUUID1(), key.getUUID2(), key.getModelName(), key.getVersion(), key.getPath(), key.getTransactionID(), key.getUserName(), key.getAction());
    }

    public void removeFromShreddingQueue(ShredderRequestKey key) throws IDException {
        update("DELETE FROM DD_SHRED_QUEUE WHERE QUEUE_ID = ?", new Object[] {new Long(key.getQueueID())}); //$NON-NLS-1$
    }

    /**
     * @return the request this VM queued next after the previous one (or the first), or null
     */
    public ShredderRequestKey getNextFromShreddingQueue(ShredderRequestKey previous) throws IDException {
        // -1 as the start means the first row with QUEUE_ID above -1 comes back. After the key
        // with queue ID 7, the next one returned is the row of this VM with the smallest ID above
        // 7.
        Long after = new Long(previous == null ? -1 : previous.getQueueID());
        // All matching rows are fetched and only the first is kept.
        List keys = keys(KEY_COLUMNS + "WHERE SHREDDER_ID = ? AND QUEUE_ID > ? ORDER BY QUEUE_ID", new Object[] {VMNaming.getVMName(), after}); //$NON-NLS-1$
        return keys.isEmpty() ? null : (ShredderRequestKey)keys.get(0);
    }

    /**
     * @return add requests for the models whose transaction wrote no object (no DD_INDEX row)
     */
    public List getKeysToDTCQueue(String metaModelName) throws IDException {
        // Selects models whose TXN_ID has no DD_INDEX row.
        List rows = query("SELECT MDL_UUID1, MDL_UUID2, COALESCE(MDL_NME, ''), MDL_VRSN, MDL_PATH, TXN_ID, USER_NME FROM DD_MDL M WHERE NOT EXISTS (SELECT 1 FROM DD_INDEX I WHERE I.TXN_ID = M.TXN_ID)", new Object[] {}); //$NON-NLS-1$
        List keys = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = (Object[])rows.get(i);
            // Queue ID -1 marks these keys as not yet queued, and action 0 is "add" in
            // MESSAGE_TYPE_NAMES. A null UUID column becomes 0 through number.
            keys.add(ShredderRequestKey.createKey(-1, number(row[0]), number(row[1]), (String)row[2], (String)row[3], (String)row[4], number(row[5]), (String)row[6], 0));
        }
        return keys;
    }

    public List getKeysToRequeue(String metaModelName) throws IDException {
        // Returns rows of this queue that this VM has already claimed, in queue order.
        return keys(KEY_COLUMNS + "WHERE QUEUE_NME = ? AND SHREDDER_ID = ? ORDER BY QUEUE_ID", new Object[] {metaModelName, VMNaming.getVMName()}); //$NON-NLS-1$
    }

    public List getKeysToMMRQueue(String metaModelName) throws IDException {
        // Returns rows of this queue that no VM has claimed yet.
        return keys(KEY_COLUMNS + "WHERE QUEUE_NME = ? AND SHREDDER_ID IS NULL ORDER BY QUEUE_ID", new Object[] {metaModelName}); //$NON-NLS-1$
    }

    public boolean isModelAlreadyQueued(String modelTypeID, String shredderID) throws IDException {
        return number(single("SELECT COUNT(*) FROM DD_SHRED_QUEUE WHERE QUEUE_NME = ? AND SHREDDER_ID = ?", new Object[] {modelTypeID, shredderID})) > 0; //$NON-NLS-1$
    }

    public boolean isShreddingQueueAvailable(String modelTypeID) {
        try {
            // The count is thrown away. Only whether the query runs matters, so any IDException,
            // including a failure to get a connection, yields false.
            single("SELECT COUNT(*) FROM DD_SHRED_QUEUE WHERE QUEUE_NME = ?", new Object[] {modelTypeID}); //$NON-NLS-1$
            return true;
        } catch (IDException e) {
            return false;
        }
    }

    public void createTransaction(String modelTypeID, String shredderID, long transactionId, long version) throws IDException {
        // Only the queue name, shredder, transaction and version (as text) are set. Read back
        // through keys, such a row has model name "", UUIDs 0 and action 0.
        update(INSERT_QUEUE, new Object[] {modelTypeID, shredderID, new Long(transactionId), null, null, null, Long.toString(version), null, null, null});
    }

    /**
     * synchronized makes the lookup, insert and put one step within this instance, so two threads
     * cannot insert the same URI twice through it.
     */
    private synchronized long idFor(String uri) throws IDException {
        Long id = (Long)uriToID.get(uri);
        if (id == null) {
            List rows = query("SELECT ID FROM DD_MTA_IDS WHERE URI = ?", new Object[] {uri}); //$NON-NLS-1$
            // On a miss the new row's generated key becomes the ID; otherwise the stored ID is
            // used.
            id = new Long(rows.isEmpty() ? update("INSERT INTO DD_MTA_IDS (URI) VALUES (?)", new Object[] {uri}) : number(((Object[])rows.get(0))[0])); //$NON-NLS-1$
            uriToID.put(uri, id);
        }
        return id.longValue();
    }

    private List keys(String sql, Object[] params) throws IDException {
        List rows = query(sql, params);
        List keys = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = (Object[])rows.get(i);
            keys.add(ShredderRequestKey.createKey(number(row[0]), number(row[1]), number(row[2]), (String)row[3], (String)row[4], (String)row[5], number(row[6]), (String)row[7], (int)number(row[8])));
        }
        return keys;
    }

    private static long number(Object value) {
        // Null reads as 0, so a row with null UUID columns gives a key with UUIDs 0.
        return value == null ? 0 : ((Number)value).longValue();
    }

    private Object single(String sql, Object[] params) throws IDException {
        // Expects at least one row; it is used only with COUNT and NEXT VALUE queries.
        return ((Object[])query(sql, params).get(0))[0];
    }

    /**
     * @return the rows, each an array of its column values
     */
    private List query(String sql, Object[] params) throws IDException {
        // The connection is borrowed before the try block, so if getting it fails there is nothing
        // to return to the pool.
        Connection connection = connection();
        try {
            PreparedStatement statement = prepare(connection, sql, params);
            ResultSet set = statement.executeQuery();
            List rows = new ArrayList();
            // The column count is read once. JDBC columns are 1-based, hence i + 1.
            int columns = set.getMetaData().getColumnCount();
            while (set.next()) {
                Object[] row = new Object[columns];
                for (int i = 0; i < columns; i++) {
                    row[i] = set.getObject(i + 1);
                }
                rows.add(row);
            }
            statement.close();
            return rows;
        } catch (SQLException e) {
            throw new IDException(e, "Unable to run " + sql); //$NON-NLS-1$
        } finally {
            // Runs on success and on failure, so the pooled connection always goes back to the
            // pool.
            pool.returnConnection(connection);
        }
    }

    /**
     * @return the generated key of an insert, else the update count
     */
    private long update(String sql, Object[] params) throws IDException {
        Connection connection = connection();
        try {
            PreparedStatement statement = prepare(connection, sql, params);
            // The update count is the default result, so a DELETE of one row returns 1.
            long result = statement.executeUpdate();
            ResultSet keys = statement.getGeneratedKeys();
            // Only INSERT statements use the generated key; UPDATE and DELETE keep their row
            // count.
            if (sql.startsWith("INSERT") && keys.next()) { //$NON-NLS-1$
                result = keys.getLong(1);
            }
            statement.close();
            return result;
        } catch (SQLException e) {
            throw new IDException(e, "Unable to run " + sql); //$NON-NLS-1$
        } finally {
            pool.returnConnection(connection);
        }
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object[] params) throws SQLException {
        // Every statement asks for generated keys, queries included, so update can read them after
        // any insert.
        PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        for (int i = 0; i < params.length; i++) {
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }

    private Connection connection() throws IDException {
        try {
            return pool.getConnection(USER);
        } catch (ResourceException e) {
            // Callers see only IDException, never the pool's ResourceException.
            throw new IDException(e, "Unable to get a connection to the repository"); //$NON-NLS-1$
        }
    }
}
