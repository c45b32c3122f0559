/*
 * Creates a connection pool, loads the repository tables from a script, and builds two worker
 * pools and a CommandFactory from one Properties object. Each model action becomes a command
 * queued on the model pool, and send polls until both pools are idle. Up to two files are handled
 * under one model ID, the first as action 0 (add) and the second as 2 (replace), followed by
 * action 1 (delete) with no file. counts and print read the tables between steps and are also used
 * by IndexingServiceExample.
 */
package examples;

import com.brabelia.common.queue.WorkerPool;
import com.brabelia.core.id.IDGenerator;
import com.brabelia.core.id.ObjectID;
import com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource;
import com.brabelia.metamodels.db.model.component.PropertyConfigSourceImpl;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequestImpl;
import com.brabelia.metamodels.db.model.pool.ConnectionPool;
import com.brabelia.metamodels.db.model.pool.ConnectionPoolImpl;
import com.brabelia.metamodels.db.model.processing.ModelProcessorFactory;
import com.brabelia.metamodels.db.model.processing.command.CommandFactory;
import com.brabelia.metamodels.db.model.processing.helper.JDBCIDHelper;
import com.brabelia.metamodels.db.model.service.message.BasicIndexingServiceModelActionRequest;
import com.brabelia.metamodels.db.model.statement.StatementProcessorFactory;
import com.brabelia.metamodels.db.model.statement.StatementTargetFactoryImpl;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

/**
 * Shreds an XMI model into a repository database (H2 unless -DURL= names another one holding the
 * tables of runtime/RepositoryTables.ddl), through CommandFactory and the model and statement
 * worker pools: adds the first model file, replaces it by the second if one is given, prints the
 * rows, then deletes the model and prints what is left.
 */
public class ShredModelExample {

    /**
     * These are the tables counted by counts, in output order; a name missing from the database
     * makes counts throw.
     */
    static final String[] TABLES = {"DD_MDL", "DD_MDL_MTAMDL", "DD_INDEX", "DD_RELATIONSHIPS", "DD_RLTNL_TABLE", "DD_RLTNL_COLUMN", "DD_RLTNL_PK"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

    public static void main(String[] args) throws Exception {
        Properties env = new Properties();
        // DB_CLOSE_DELAY=-1 keeps an in-memory H2 database alive while no connection is open, so
        // the tables created below survive between pooled connections.
        env.setProperty("URL", System.getProperty("URL", "jdbc:h2:mem:repository;DB_CLOSE_DELAY=-1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        env.setProperty("StatementWorkerKeepAlive", "1000"); //$NON-NLS-1$ //$NON-NLS-2$
        env.setProperty("ModelWorkerKeepAlive", "1000"); //$NON-NLS-1$ //$NON-NLS-2$
        env.setProperty("ModelWorkerPoolSize", "2"); //$NON-NLS-1$ //$NON-NLS-2$
        ConnectionPool pool = new ConnectionPoolImpl(env);
        Connection db = pool.getConnection("example"); //$NON-NLS-1$
        // RUNSCRIPT is an H2 command; the DDL is read from the classpath.
        db.createStatement().execute("RUNSCRIPT FROM 'classpath:/runtime/RepositoryTables.ddl'"); //$NON-NLS-1$
        // The same env feeds the config, so the pool sizes and keep-alives below come from the
        // properties set above.
        MetabaseRepositoryShredderConfigSource config = new PropertyConfigSourceImpl(env);
        WorkerPool statements = new WorkerPool("Statements", new StatementProcessorFactory(pool), config.getStatementWorkerPoolMaxSize(), config.getStatementWorkerPoolKeepAlive()); //$NON-NLS-1$
        WorkerPool models = new WorkerPool("Models", new ModelProcessorFactory(), config.getModelWorkerPoolMaxSize(), config.getModelWorkerPoolKeepAlive()); //$NON-NLS-1$
        CommandFactory commands = new CommandFactory(pool, config, new JDBCIDHelper(pool), new StatementTargetFactoryImpl(statements, config.getStatementBatchingSize(), pool));
        // One ID serves every action, so the replace and delete target the model the add created.
        ObjectID modelID = IDGenerator.getInstance().create();

        // At most two files are used and later arguments are ignored; with no arguments only the
        // delete runs.
        for (int i = 0; i < args.length && i < 2; i++) {
            send(commands, models, statements, modelID, i == 0 ? 0 : 2, args[i]);
            System.out.println((i == 0 ? "Added " : "Replaced by ") + args[i] + ": " + counts(db)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            print(db, "SELECT T.NME, C.NME, C.NULLABLE, C.SELECTABLE, C.DATATYPE FROM DD_RLTNL_TABLE T, DD_RELATIONSHIPS R, DD_RLTNL_COLUMN C WHERE R.SRC_UUID1 = T.UUID1 AND R.SRC_UUID2 = T.UUID2 AND R.TGT_UUID1 = C.UUID1 AND R.TGT_UUID2 = C.UUID2 ORDER BY 1, 2"); //$NON-NLS-1$
        }
        // A delete carries no content, so send passes a null stream.
        send(commands, models, statements, modelID, 1, null);
        System.out.println("Deleted: " + counts(db)); //$NON-NLS-1$
        models.shutdown();
        statements.shutdown();
        db.close();
    }

    static void send(CommandFactory commands, WorkerPool models, WorkerPool statements, ObjectID modelID, int action, String file) throws Exception {
        BufferedInputStream stream = file == null ? null : new BufferedInputStream(new FileInputStream(file));
        MetabaseRepositoryShredderComponentRequestImpl request = new MetabaseRepositoryShredderComponentRequestImpl(
            new BasicIndexingServiceModelActionRequest(modelID, stream, action, "Example.xmi", "example", "/Example/Example.xmi")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // The command factory was built with the statement pool's target factory, so model work
        // can queue statements there. That is why send waits until both pools report no work. The
        // loop has no timeout: if a pool never becomes idle, send never returns.
        models.addWork(commands.createCommand(request));
        while (models.hasWork() || statements.hasWork()) {
            Thread.sleep(20);
        }
    }

    /**
     * Runs one COUNT(*) per table on a single statement and joins the results as "DD_MDL=1,
     * DD_MDL_MTAMDL=…" with no leading separator.
     */
    static String counts(Connection db) throws Exception {
        StringBuffer buffer = new StringBuffer();
        Statement statement = db.createStatement();
        for (int i = 0; i < TABLES.length; i++) {
            ResultSet set = statement.executeQuery("SELECT COUNT(*) FROM " + TABLES[i]); //$NON-NLS-1$
            set.next();
            buffer.append(i == 0 ? "" : ", ").append(TABLES[i]).append('=').append(set.getInt(1)); //$NON-NLS-1$ //$NON-NLS-2$
        }
        statement.close();
        return buffer.toString();
    }

    /**
     * Prints each row indented by two spaces, reading every column with getString, so an SQL NULL
     * prints as "null".
     */
    static void print(Connection db, String sql) throws Exception {
        Statement statement = db.createStatement();
        ResultSet set = statement.executeQuery(sql);
        int columns = set.getMetaData().getColumnCount();
        while (set.next()) {
            StringBuffer row = new StringBuffer("  "); //$NON-NLS-1$
            for (int i = 1; i <= columns; i++) {
                // The separator goes after every column but the last, so three columns give "a | b
                // | c".
                row.append(set.getString(i)).append(i < columns ? " | " : ""); //$NON-NLS-1$ //$NON-NLS-2$
            }
            System.out.println(row);
        }
        statement.close();
    }
}
