package com.brabelia.metamodels.db.model.processing;

import com.brabelia.common.queue.QueueWorker;
import com.brabelia.common.queue.QueueWorkerFactory;

/**
 * Each call returns a new ModelProcessor, so workers share no state.
 */
public class ModelProcessorFactory implements QueueWorkerFactory {
	/** 
	 * @see com.brabelia.common.queue.QueueWorkerFactory#createWorker()
	 */
	public QueueWorker createWorker() {
		return new ModelProcessor();
	}

}
