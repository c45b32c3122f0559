package com.brabelia.metamodels.db.model.processing.command;

import com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;
import com.brabelia.metamodels.db.model.exception.ProcessingException;
import com.brabelia.metamodels.db.model.pool.ConnectionPool;
import com.brabelia.metamodels.db.model.processing.helper.IDHelper;
import com.brabelia.metamodels.db.model.processing.helper.ObjectToDBMappingHelper;
import com.brabelia.metamodels.db.model.statement.StatementTarget;

/**
 * This class is an implementation of the ReplaceCommand, for the model processor in the new metabase repository model shredding 
 * component.  It is composed of two commands, an add command, and a delete command.
 */
public class ReplaceCommand implements Command {

    /**
     * Both commands share one request, so the delete and the add act on the same model and the
     * same transaction state.
     */
    AddFileCommand addCommand;
    DeleteFileCommand deleteCommand;

    public ReplaceCommand(final MetabaseRepositoryShredderComponentRequest message, final ConnectionPool pool, final MetabaseRepositoryShredderConfigSource config, final IDHelper helper, final StatementTarget target, final ObjectToDBMappingHelper insertMappingHelper) {
        addCommand = new AddFileCommand(message, helper, target, insertMappingHelper);
        // false keeps the delete from marking the request finished, leaving the add to set the
        // final state.
        deleteCommand = new DeleteFileCommand(pool, config, message, false);
    }

    public void execute() throws ProcessingException {
        // Delete runs first so the model's old rows are gone before the new ones are inserted; if
        // the delete throws, the add never runs.
        deleteCommand.execute();
        addCommand.execute();
    }

}
