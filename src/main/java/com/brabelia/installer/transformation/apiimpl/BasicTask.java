package com.brabelia.installer.transformation.apiimpl;

import com.brabelia.api.exception.BrabeLiaException;
import com.brabelia.installer.log.LogWriter;

import java.util.Properties;

/**
 * A task performing one action. Its properties are the transformation's properties with the
 * action's own properties over them.
 */
public abstract class BasicTask extends BaseObject {

    private Action action;

    public void init(Action action, Properties props, LogWriter logWriter) throws Exception {
        this.action = action;
        // The base object gets the merged task properties, not the action's own.
        super.init(action.getName(), props, logWriter);
    }

    public Action getAction() {
        return action;
    }

    /**
     * Performs the task; subclasses release what the task opened afterwards.
     */
    public void perform() throws Exception {
        // Subclasses that override perform must call super.perform, or process never runs.
        process();
    }

    public abstract void process() throws BrabeLiaException;
}
