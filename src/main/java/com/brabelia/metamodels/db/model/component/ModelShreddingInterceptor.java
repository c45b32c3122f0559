/*
 * Intercepts invocations before processing. preProcess hands each Command to the models worker
 * pool and returns the invocation unchanged. Any other type is logged as an error, with its class
 * name in the message, and rejected with a ProcessingException. postProcess defers to the
 * inherited behaviour, and the pool passed to the constructor is the only state this class keeps.
 */
package com.brabelia.metamodels.db.model.component;

import com.brabelia.common.queue.WorkerPool;
import com.brabelia.core.interceptor.InterceptorImpl;
import com.brabelia.metamodels.db.model.DBModelPlugin;
import com.brabelia.metamodels.db.model.exception.ProcessingException;
import com.brabelia.metamodels.db.model.processing.command.Command;

import org.eclipse.core.runtime.IStatus;

public class ModelShreddingInterceptor extends InterceptorImpl {

    private WorkerPool modelsWorkerPool;

    public ModelShreddingInterceptor( MetabaseRepositoryShredderConfigSource config,
                                      WorkerPool modelsWorkerPool,
                                      WorkerPool statementWorkerPool ) {
        this.modelsWorkerPool = modelsWorkerPool;
    }

    /**
     * @see com.brabelia.core.interceptor.InterceptorImpl#postProcess(Object, Object)
     */
    protected Object postProcess( Object invocation,
                                  Object result ) throws Exception {
        return super.postProcess(invocation, result);
    }

    /** 
     * Queues commands on the model worker pool; any other invocation is rejected.
     * @see com.brabelia.core.interceptor.InterceptorImpl#preProcess(Object)
     */
    protected Object preProcess( Object invocation ) throws Exception {
        if (invocation instanceof Command) {
            modelsWorkerPool.addWork(invocation);
        } else {
            // The class name is passed as the single message parameter, so the logged and thrown
            // text say which type was refused.
            final String[] params = new String[] {invocation.getClass().toString()};
            String errorMessage = DBModelPlugin.Util.getString("ModelShreddingInterceptor.ModelProcessor_unable_to_process_work_objects_other_than_those_1", params); //$NON-NLS-1$
            DBModelPlugin.Util.log(IStatus.ERROR, errorMessage);
            throw new ProcessingException(errorMessage);
        }
        // Returning the invocation itself lets the inherited interceptor chain carry on with the
        // same object once it is queued.
        return invocation;
    }
}
