package com.brabelia.metamodels.db.model.processing;

import com.brabelia.common.queue.QueueWorker;
import com.brabelia.common.queue.QueueWorkerException;
import com.brabelia.core.util.ArgCheck;
import com.brabelia.metamodels.db.model.DBModelPlugin;
import com.brabelia.metamodels.db.model.exception.ProcessingException;
import com.brabelia.metamodels.db.model.processing.command.Command;

import org.eclipse.core.runtime.IStatus;

/**
 * Queue worker that runs each queued Command. A ProcessingException is logged and then rethrown as
 * a QueueWorkerException.
 */
public class ModelProcessor extends QueueWorker {

	public ModelProcessor() {
		super();
	}
	
	/** 
	 * @see com.brabelia.common.queue.QueueWorker#initialize()
	 */
	public void initialize() throws QueueWorkerException {
		// Currently there is no need to initialize
	}

	/** 
	 * @see com.brabelia.common.queue.QueueWorker#process(Object)
	 */
	public void process(Object object) throws QueueWorkerException {
		// Anything that is not a Command fails the argument check.
		ArgCheck.isInstanceOf(Command.class,object);
		Command command = (Command)object;
		try {
			command.execute();
		} catch (ProcessingException e) {
			String prettyMsg = DBModelPlugin.Util.getString("ModelProcessor.Unable_to_process_the_command._1"); //$NON-NLS-1$
			DBModelPlugin.Util.log(IStatus.ERROR,e,prettyMsg);
			throw new QueueWorkerException(e,prettyMsg);
		}
	}

	/** 
	 * @see com.brabelia.common.queue.QueueWorker#cleanup()
	 */
	public void cleanup() throws QueueWorkerException {
		// No cleanup is currently needed
	}

}
