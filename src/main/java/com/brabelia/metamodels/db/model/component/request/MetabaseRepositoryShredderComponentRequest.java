/*
 * Sets out the contract for a shredding request that tracks its own progress. It carries integer
 * state codes for setTransactionState, a list of status events and listeners told of each event.
 * Statement counters decide completion, and identifiers tie the request to a client connection, a
 * transaction and a client request.
 */
package com.brabelia.metamodels.db.model.component.request;

import com.brabelia.common.comm.api.ClientConnection;
import com.brabelia.metamodels.db.model.component.ShredderRequestKey;
import com.brabelia.metamodels.db.platform.api.IndexingServiceModelActionRequest;

import java.util.List;

public interface MetabaseRepositoryShredderComponentRequest extends IndexingServiceModelActionRequest {
	
	/**
	 * The codes run in a contiguous range from STATE_NEW to STATE_ERROR, and the implementation
	 * ignores any state outside it.
	 */
	int STATE_NEW = 0;
	int STATE_SUBMITTED = 1;
	int STATE_PARSING_STARTED = 2;
	int STATE_PARSING_COMPLETE = 3;
	int STATE_COMPLETE = 4;
	int STATE_ERROR = 5;

	ClientConnection getClientConnection();
    
    public void setClientConnection(ClientConnection clientConn);
    
	public List getStatus();
	public void submitted();

	public void addStatusListener(StatusListener listener);
	public void removeStatusListener(StatusListener listener);
	
	public long getTransactionID();
    public void setTransactionID(long transactionID);
    
	public void setTransactionState(int state);

	public Object getClientRequestID();
	public void setClientRequestID(Object id);

	public void addWarningStatus(String message, Throwable t);
	public void addInfoStatus(String message, Throwable t);
	public void addErrorStatus(String message, Throwable t);
	public void statementAdded(); 
	public void statementProcessed(); 
	public boolean isCompleted(); 
	public ShredderRequestKey getShredderRequestKey();
	
}
