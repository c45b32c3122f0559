package com.brabelia.metamodels.db.platform.api;

import com.brabelia.common.comm.api.Message;
import com.brabelia.metabase.repository.api.BufferedInputStreamWrapper;

/**
 * A request to the indexing (shredding) service to act on one model: add it, delete it or replace
 * it; the command type is the index of the action's name in MESSAGE_TYPE_NAMES.
 */
public interface IndexingServiceModelActionRequest extends Message {

    /**
     * The array order fixes the command codes: add is 0, delete 1, replace 2. Reordering it
     * changes what existing command types mean.
     */
    String[] MESSAGE_TYPE_NAMES = new String[] {"add", "delete", "replace"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    int getCommandType();

    String getCommandTypeString();

    Object getModelID();

    String getModelName();

    BufferedInputStreamWrapper getModelStream();

    String getModelURI();

    String getModelVersion();

    String getUserName();

    String getModelRepositoryPath();
}
