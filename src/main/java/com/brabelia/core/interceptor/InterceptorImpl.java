package com.brabelia.core.interceptor;

/**
 * An interceptor: an invocation goes through preProcess, then postProcess with what preProcess
 * gave back.
 */
public abstract class InterceptorImpl {

    public Object invoke(Object invocation) throws Exception {
        // postProcess gets preProcess's result, and its return is the result; an exception in
        // preProcess skips postProcess.
        return postProcess(invocation, preProcess(invocation));
    }

    protected abstract Object preProcess(Object invocation) throws Exception;

    /**
     * By default passes preProcess's result through unchanged.
     */
    protected Object postProcess(Object invocation, Object result) throws Exception {
        return result;
    }
}
