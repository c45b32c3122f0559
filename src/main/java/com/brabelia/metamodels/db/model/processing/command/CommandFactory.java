package com.brabelia.metamodels.db.model.processing.command;

import com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;
import com.brabelia.metamodels.db.model.pool.ConnectionPool;
import com.brabelia.metamodels.db.model.processing.helper.IDHelper;
import com.brabelia.metamodels.db.model.processing.helper.ObjectToDBMappingHelper;
import com.brabelia.metamodels.db.model.processing.helper.PropertyObjectToDBMappingHelper;
import com.brabelia.metamodels.db.model.statement.StatementTarget;
import com.brabelia.metamodels.db.model.statement.StatementTargetFactory;

/**
 * This class is responsible for returning all the Commands for the MetaModel indexing service.
 */
public class CommandFactory {

    private ConnectionPool pool;
    private IDHelper helper;
    private StatementTargetFactory factory;
    private MetabaseRepositoryShredderConfigSource config;
    private ObjectToDBMappingHelper mappingHelper;

    // this intitalizes the factory with its needed ConnectionPool instance.
    public CommandFactory(final ConnectionPool pool, final MetabaseRepositoryShredderConfigSource config, final IDHelper helper, final StatementTargetFactory factory) {
        this.pool = pool;
        this.config = config;
        this.factory = factory;
        this.helper = helper;
        // The insert mapping helper is built once from the config and shared by every add and
        // replace command this factory creates.
        this.mappingHelper = new PropertyObjectToDBMappingHelper(config.getInsertMappingProperties());
    }

    // creates the appropriate Command to be executed from a message
    public Command createCommand(final MetabaseRepositoryShredderComponentRequest message) {
        Command command = null;
        int commandType = message.getCommandType();
        // a commandType of zero is an add File Command
        if (commandType == 0) {
            // Add and replace get a statement target for the request's user name; delete uses the
            // connection pool directly instead.
            StatementTarget target = this.factory.getStatementTarget(message.getUserName());
            command = new AddFileCommand(message, helper, target, mappingHelper);
            // a commandType of one is a delete file Command
        } else if (commandType == 1) {
            command = new DeleteFileCommand(this.pool, this.config, message);
            // a commandType of two is a replace Command
        } else if (commandType == 2) {
            StatementTarget target = this.factory.getStatementTarget(message.getUserName());
            command = new ReplaceCommand(message, pool, config, helper, target, mappingHelper);
        }
        return command;
    }
}
