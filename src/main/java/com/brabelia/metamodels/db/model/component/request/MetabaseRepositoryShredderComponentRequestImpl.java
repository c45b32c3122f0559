/*
 * Wraps an indexing service request, forwarding every model attribute to it, and records
 * processing progress. Error, warning and info events are appended to a status list and pushed to
 * registered StatusListeners, while state changes are pushed as StateChangeEvents without being
 * stored. Statements are counted as added and processed, and when the processed count reaches the
 * added count the completion time is recorded and STATE_COMPLETE is broadcast. Creation,
 * submission and completion timestamps feed isSubmitted, isCompleted, the processing time and
 * toString. Counter, state and status methods lock the instance, and notification also locks the
 * listener list.
 */
package com.brabelia.metamodels.db.model.component.request;

import com.brabelia.common.comm.api.ClientConnection;
import com.brabelia.core.util.DateUtil;
import com.brabelia.metabase.repository.api.BufferedInputStreamWrapper;
import com.brabelia.metamodels.db.model.DBModelPlugin;
import com.brabelia.metamodels.db.model.component.ShredderRequestKey;
import com.brabelia.metamodels.db.model.processing.status.ProcessingEvent;
import com.brabelia.metamodels.db.model.processing.status.StateChangeEvent;
import com.brabelia.metamodels.db.platform.api.IndexingServiceModelActionRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Status;

public class MetabaseRepositoryShredderComponentRequestImpl implements
		MetabaseRepositoryShredderComponentRequest {

	/**
	 * The public constructors start this with an OK "Request created" event, but the protected
	 * constructor leaves it null.
	 */
	private List status;
	/**
	 * Compared with statementsExecuted in statementProcessed, so every statementAdded call must
	 * come before the matching statementProcessed call for completion to fire at the right moment.
	 */
	private int statementsAdded = 0;
	private int statementsExecuted = 0;
	private long transactionID;
	private Object clientRequestID;
	private long timeCreated;
	private long timeSubmitted;
	private long timeCompleted;
    private IndexingServiceModelActionRequest serviceRequest;
	private ShredderRequestKey shredderRequestKey;

	List transactionStatusListeners;
	/**
	 * Both fields are transient, so they are skipped whenever the request is serialized.
	 */
	transient String topic;
	transient ClientConnection clientConn;

	public MetabaseRepositoryShredderComponentRequestImpl(IndexingServiceModelActionRequest clientRequest) {
		
		if (clientRequest == null) {
			throw new IllegalArgumentException( DBModelPlugin.Util.getString(
					"MetabaseRepositoryShredderComponentRequestImpl.Unable_to_create_an_instance_of_MetabaseRepositoryShredderComponentRequestImpl._The_passed_in_instance_of_IndexingServiceModelActionRequest_was_null._1")); //$NON-NLS-1$
		}

		// The creation time is stamped only after the null check, so a rejected request leaves no
		// trace.
		this.setTimeCreated(System.currentTimeMillis());
		this.transactionStatusListeners = new ArrayList();
		this.status = new ArrayList(); 
		// This first event is stored but not broadcast, because no listener can be registered yet.
		this.status.add(new ProcessingEvent(Status.OK, "Request created", null)); //$NON-NLS-1$
        
		this.serviceRequest = clientRequest;
	}

	public MetabaseRepositoryShredderComponentRequestImpl(IndexingServiceModelActionRequest clientRequest, ShredderRequestKey requestKey) {
		this(clientRequest);
		// The one-argument constructor leaves the key null, so getShredderRequestKey returns null
		// for requests built that way.
		this.shredderRequestKey = requestKey;
	}
	
	/**
	 * Creates an instance without a backing service request.
	 */
	protected MetabaseRepositoryShredderComponentRequestImpl() {
		// The service request, status list, timestamps and key stay unset, so the forwarding
		// getters and status methods need those values before use.
		this.transactionStatusListeners = new ArrayList();
	}

	/** 
	 * @see com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest#getClientConnection()
	 */
	public ClientConnection getClientConnection() {
		return clientConn;
	}
	
	/** 
	 * @see com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest#setClientConnection(ClientConnection)
	 */
	public void setClientConnection(ClientConnection connection) {
		this.clientConn = connection;
	}

	public List getStatus() {
		return this.status;
	}

	public synchronized void setTransactionState(int requestState) {
		// The state is only broadcast, never stored, and out-of-range values such as 7 are dropped
		// without notice.
		if (isValidRequestState(requestState)) {
			this.notifyMessageStatusListeners(new StateChangeEvent(requestState));
		}
	}

	public synchronized void submitted() {
		// The timestamp is set before the broadcast so that listeners reacting to STATE_SUBMITTED
		// already see isSubmitted return true.
		this.setTimeSubmitted(System.currentTimeMillis());
		this.setTransactionState(STATE_SUBMITTED);
	}
	
	protected synchronized void completed() {
		// The same ordering applies here: isCompleted is true before listeners hear
		// STATE_COMPLETE.
		this.setTimeCompleted(System.currentTimeMillis());
		this.setTransactionState(STATE_COMPLETE);
	}

	public synchronized void addStatusListener(StatusListener listener) {
		this.transactionStatusListeners.add(listener);
	}

	public synchronized void removeStatusListener(StatusListener listener) {
		this.transactionStatusListeners.remove(listener);
	}
	
	public int getCommandType() {
		return serviceRequest.getCommandType();
	}
	
	public IndexingServiceModelActionRequest getMetabaseRequest() {
		return this.serviceRequest;
	}
	
	public synchronized void statementAdded() {
		this.statementsAdded++;
	}

	public synchronized void statementProcessed() {
		this.statementsExecuted++;
		// With three statements added, the third statementProcessed makes the counts equal at 3
		// and calls completed(). Processing before any add gives 1 against 0, so nothing fires.
		if (statementsExecuted == statementsAdded) {
			completed();
		}
	}
	
	public synchronized void addErrorStatus(String message, Throwable t) {
		ProcessingEvent event = new ProcessingEvent(Status.ERROR, message, t);
		this.status.add(event);
		this.notifyMessageStatusListeners(event);
	}
	
	public synchronized void addWarningStatus(String message, Throwable t) {
		ProcessingEvent event = null;
		// A warning without a throwable uses the two-argument event constructor, and every other
		// status method always passes the throwable, null or not.
		if (t == null) {
			event = new ProcessingEvent(Status.WARNING, message);
		} else {
			event = new ProcessingEvent(Status.WARNING, message, t);
		}
		this.status.add(event);
		this.notifyMessageStatusListeners(event);
	}

	public synchronized void addInfoStatus(String message, Throwable t) {
		ProcessingEvent event = new ProcessingEvent(Status.INFO, message, t);
		this.status.add(event);
		this.notifyMessageStatusListeners(event);
	}
	
	private void notifyMessageStatusListeners(Status newStatus) {
		// The size check skips locking and iteration when nobody is registered, and null entries
		// in the list are stepped over.
		if ( transactionStatusListeners != null && transactionStatusListeners.size() > 0 ) {
			synchronized( transactionStatusListeners ) {
				Iterator iter = transactionStatusListeners.iterator();
				while(iter.hasNext()) {
					StatusListener listener = (StatusListener) iter.next();
					if (listener != null) {
						// The request passes itself as the Message argument, so the listener can
						// tell which request produced the event.
						listener.requestProcessingEvent(newStatus, this);
					}
				}
			}
		}
	}
	
	private boolean isValidRequestState(int state) {
		// The bounds are inclusive, so 0 and 5 are both accepted.
		return (state >= STATE_NEW && state <= STATE_ERROR );
	}

	public long getTransactionID() {
		return transactionID;
	}
	
	public void setTransactionID(long transactionID) {
		this.transactionID = transactionID;
	}

	public Object getClientRequestID() {
		return this.clientRequestID;
	}

	public void setClientRequestID(Object id) {
		this.clientRequestID = id;
	}
    
    public long getTimeCreated() {
        return this.timeCreated;
    }
    
    public long getTimeSubmitted() {
        return this.timeSubmitted;
    }
    
    public long getTimeCompleted() {
        return this.timeCompleted;
    }
    
    public long getProcessingTime() {
        // This is meaningful only once both times are set. If the request completes without
        // submitted() being called, it returns the raw completion time.
        return this.timeCompleted-this.timeSubmitted;
    }
    
    public synchronized boolean isSubmitted() {
        // A zero timestamp means "not yet", which holds because current time in milliseconds is
        // always positive.
        return this.timeSubmitted > 0;
    }
    
    public synchronized boolean isCompleted() {
        return this.timeCompleted > 0;
    }
    
    public String toString() {
        // The output looks like "42, submittal time= …, completion time= …, processing time= 150
        // ms", and the time parts appear only once the matching timestamps are set.
        StringBuffer sb = new StringBuffer(100);
        sb.append(this.getTransactionID());
        if ( this.isSubmitted() ) {
            sb.append(", submittal time= ");  //$NON-NLS-1$
            sb.append(DateUtil.getDateAsString(this.getTimeSubmitted()));
        }
        if ( this.isCompleted() ) {
            sb.append(", completion time= ");   //$NON-NLS-1$
            sb.append(DateUtil.getDateAsString(this.getTimeCompleted()));
            sb.append(", processing time= ");   //$NON-NLS-1$
            sb.append(this.getProcessingTime());
            sb.append(" ms");   //$NON-NLS-1$
        }
        return sb.toString(); 
    }
    
    protected void setTimeCreated(long time) {
        this.timeCreated = time;
    }

    protected void setTimeSubmitted(long time) {
        this.timeSubmitted = time;
    }

    protected void setTimeCompleted(long time) {
        this.timeCompleted = time;
    }

	/** 
	 * See Interface for Javadoc
	 */
	public String getCommandTypeString() {
		return this.serviceRequest.getCommandTypeString();
	}

	/** 
	 * See Interface for Javadoc
	 */
	public Object getModelID() {
		return this.serviceRequest.getModelID();
	}

	/** 
	 * See Interface for Javadoc
	 */
	public String getModelName() {
		return this.serviceRequest.getModelName();
	}

	/** 
	 * See Interface for Javadoc
	 */
	public BufferedInputStreamWrapper getModelStream() {
		return serviceRequest.getModelStream();
	}

	/** 
	 * See Interface for Javadoc
	 */
	public String getModelURI() {
		return this.serviceRequest.getModelURI();
	}

	/** 
	 * See Interface for Javadoc
	 */
	public String getModelVersion() {
		return this.serviceRequest.getModelVersion();
	}

	/** 
	 * See Interface for Javadoc
	 */
	public String getUserName() {
		return this.serviceRequest.getUserName();
	}

	/** 
	 * See Interface for Javadoc
	 */
	public int getMessageType() {
		// This returns the command type, not a separate message type, so it always matches
		// getCommandType.
		return this.serviceRequest.getCommandType();
	}

	/** 
	 * See Interface for Javadoc
	 */
	public String getModelRepositoryPath() {
		return this.serviceRequest.getModelRepositoryPath();
	}

	public ShredderRequestKey getShredderRequestKey() {
		return shredderRequestKey;
	}

}
