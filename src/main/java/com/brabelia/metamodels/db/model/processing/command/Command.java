package com.brabelia.metamodels.db.model.processing.command;

import com.brabelia.metamodels.db.model.exception.ProcessingException;

/**
 * This is the interface/command for the command pattern which is a single operation to be taken by the metabase indexing service's component
 * daemon provider.
 */
public interface Command {

    /**
     * Executes this Command. 
     */
    public void execute() throws ProcessingException;
}
