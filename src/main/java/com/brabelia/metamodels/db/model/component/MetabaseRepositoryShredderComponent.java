package com.brabelia.metamodels.db.model.component;

import com.brabelia.common.application.exception.ApplicationLifecycleException;
import com.brabelia.common.comm.api.ClientConnection;
import com.brabelia.common.comm.api.Message;
import com.brabelia.common.messaging.MessagingException;
import com.brabelia.common.messaging.VMMessageBus;
import com.brabelia.common.queue.QueueSuspendedException;
import com.brabelia.common.queue.WorkerPool;
import com.brabelia.metamodels.db.model.DBModelPlugin;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequestImpl;
import com.brabelia.metamodels.db.model.component.request.RequestFailedMessageImpl;
import com.brabelia.metamodels.db.model.exception.IDException;
import com.brabelia.metamodels.db.model.exception.ProcessingException;
import com.brabelia.metamodels.db.model.pool.ConnectionPool;
import com.brabelia.metamodels.db.model.processing.ModelProcessorFactory;
import com.brabelia.metamodels.db.model.processing.command.Command;
import com.brabelia.metamodels.db.model.processing.command.CommandFactory;
import com.brabelia.metamodels.db.model.processing.event.ShreddingEvent;
import com.brabelia.metamodels.db.model.processing.event.ShreddingEventReceiver;
import com.brabelia.metamodels.db.model.processing.event.ShreddingListener;
import com.brabelia.metamodels.db.model.processing.helper.IDHelper;
import com.brabelia.metamodels.db.model.processing.helper.JDBCIDHelper;
import com.brabelia.metamodels.db.model.service.message.BasicIndexingServiceModelActionRequest;
import com.brabelia.metamodels.db.model.service.message.BasicLazyLoadModelInputStreamWrapper;
import com.brabelia.metamodels.db.model.statement.StatementProcessorFactory;
import com.brabelia.metamodels.db.model.statement.StatementTargetFactoryImpl;
import com.brabelia.metamodels.db.model.statement.command.SQLStatement;
import com.brabelia.metamodels.db.platform.api.IndexingServiceModelActionRequest;
import com.brabelia.platform.security.api.BrabeLiaSessionID;
import com.brabelia.platform.security.api.SessionToken;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;

/**
 * The repository shredder: each model action request it receives is recorded in the shredding
 * queue (through the IDHelper), turned into a Command and run on the model worker pool (through
 * the ModelShreddingInterceptor); its SQL runs on the statement worker pool. A request is finished
 * once its statements have run: it then leaves the queue, a ShreddingEvent is published on the
 * message bus, and the client gets the event, or a RequestFailedMessage if it failed.
 * A model is queued once: a request for a model whose request is still queued fails. Requests left
 * in the queue by an earlier run of this VM are requeued at start by the StartupQueueingThread,
 * their models read from the directory service under the session RequeueSessionID.
 */
public class MetabaseRepositoryShredderComponent implements ShreddingEventReceiver {

    public static final String QUEUE_NAME = "MetaDataShredding"; //$NON-NLS-1$
    /** The session (of the session service) under which requeued requests read their models */
    public static final String REQUEUE_SESSION_ID = "RequeueSessionID"; //$NON-NLS-1$

    private final MetabaseRepositoryShredderConfigSource config;
    private final ConnectionPool pool;
    private final VMMessageBus messageBus;
    private WorkerPool modelWorkerPool;
    private WorkerPool statementWorkerPool;
    private IDHelper idHelper;
    private CommandFactory commandFactory;
    private ModelShreddingInterceptor interceptor;
    private ShreddingListener listener;
    private long requeueSessionID;

    /** key -> the request, while it is queued */
    private final Map requests = new HashMap();
    /** the IDs of the models queued */
    private final Set queuedModels = new HashSet();
    /** the keys of the synchronous requests whose callers wait */
    private final Set waiting = new HashSet();
    /** key -> the reply to a synchronous request, until its caller takes it */
    private final Map replies = new HashMap();

    public MetabaseRepositoryShredderComponent(MetabaseRepositoryShredderConfigSource config, ConnectionPool pool, VMMessageBus messageBus) {
        this.config = config;
        this.pool = pool;
        this.messageBus = messageBus;
    }

    /**
     * Builds the worker pools, sized by the configuration, and the queue helper and command
     * factory on the connection pool.
     */
    public void initialize(Properties props) {
        // A missing property gives session 0. A value that is not a number throws
        // NumberFormatException.
        requeueSessionID = Long.parseLong(props.getProperty(REQUEUE_SESSION_ID, "0")); //$NON-NLS-1$
        // The statement pool is built first because the command factory and the interceptor both
        // take it.
        statementWorkerPool = new WorkerPool("ShredderStatements", new StatementProcessorFactory(pool), config.getStatementWorkerPoolMaxSize(), config.getStatementWorkerPoolKeepAlive()); //$NON-NLS-1$
        modelWorkerPool = new WorkerPool("ShredderModels", new ModelProcessorFactory(), config.getModelWorkerPoolMaxSize(), config.getModelWorkerPoolKeepAlive()); //$NON-NLS-1$
        idHelper = new JDBCIDHelper(pool);
        commandFactory = new CommandFactory(pool, config, idHelper, new StatementTargetFactoryImpl(statementWorkerPool, config.getStatementBatchingSize(), pool));
        interceptor = new ModelShreddingInterceptor(config, modelWorkerPool, statementWorkerPool);
    }

    /**
     * Prints the shredding events of this VM and starts requeueing the requests left queued.
     */
    public void start() throws ApplicationLifecycleException {
        try {
            // Kept so that stop() can remove this same listener from the bus.
            listener = ShreddingListener.addAsShreddingListener(this);
        } catch (MessagingException e) {
            throw new ApplicationLifecycleException(e, "Unable to listen to shredding events"); //$NON-NLS-1$
        }
        // Started after the listener is added, so events of requeued requests are printed too.
        new StartupQueueingThread(this, config.enableDTC(), config.enableMMR()).start();
    }

    /**
     * Takes no more requests; those not finished when the VM ends stay in the shredding queue for
     * the next start.
     */
    public void stop() throws ApplicationLifecycleException {
        // Before initialize() the pools do not exist yet.
        if (modelWorkerPool == null) {
            throw new ApplicationLifecycleException("The shredder was never initialized"); //$NON-NLS-1$
        }
        modelWorkerPool.shutdown();
        statementWorkerPool.shutdown();
        messageBus.removeListener(listener);
    }

    public boolean hasWork() {
        synchronized (this) {
            // A tracked request counts as work even while both pools are idle, for example between
            // queueing and submission.
            if (!requests.isEmpty()) {
                return true;
            }
        }
        return modelWorkerPool.hasWork() || statementWorkerPool.hasWork();
    }

    public IDHelper getIDHelper() {
        return idHelper;
    }

    /**
     * Queues the request; its reply is sent to the client connection under the message key.
     */
    public void receive(ClientConnection clientConn, Message message, String messageKey) {
        // queue() returns either a failure Message, which is replied at once, or the key of the
        // queued request.
        Object queued = queue(message, clientConn, messageKey);
        if (queued instanceof Message) {
            reply(clientConn, (Message)queued, messageKey);
        } else {
            processNextRequest((ShredderRequestKey)queued);
        }
    }

    /**
     * Queues the request and waits until it has finished.
     * @return the ShreddingEvent of the request, or a RequestFailedMessage
     */
    public Message receive(ClientConnection clientConn, Message message) {
        Object queued = queue(message, clientConn, null);
        if (queued instanceof Message) {
            return (Message)queued;
        }
        synchronized (this) {
            // Added before the request runs. If finish() ran first, the key would not yet be in
            // waiting, no reply would be stored, and this caller would wait forever.
            waiting.add(queued);
        }
        processNextRequest((ShredderRequestKey)queued);
        synchronized (this) {
            // Loops because notifyAll() wakes every waiter, and most of them are waiting on other
            // keys.
            while (!replies.containsKey(queued)) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // Only the wait ends; the request itself keeps running.
                    return new RequestFailedMessageImpl(message, "Interrupted while waiting for the request", e); //$NON-NLS-1$
                }
            }
            // Removed, so each reply is taken exactly once.
            return (Message)replies.remove(queued);
        }
    }

    /**
     * @return the key of the queued request, or the failure message if it could not be queued
     */
    private synchronized Object queue(Message message, ClientConnection clientConn, String messageKey) {
        if (!(message instanceof IndexingServiceModelActionRequest)) {
            return new RequestFailedMessageImpl(message, "Not a model action request: " + message, null); //$NON-NLS-1$
        }
        IndexingServiceModelActionRequest action = (IndexingServiceModelActionRequest)message;
        if (action.getModelID() == null) {
            return new RequestFailedMessageImpl(message, "The request names no model", null); //$NON-NLS-1$
        }
        // Compared with the UUIDs that track() records, so the check holds only while
        // getModelID().toString() equals key.getUUID().
        if (queuedModels.contains(action.getModelID().toString())) {
            return new RequestFailedMessageImpl(message, "The model " + action.getModelName() + " is already queued", null); //$NON-NLS-1$ //$NON-NLS-2$
        }
        try {
            // Checking and adding happen under one lock, so two concurrent requests for the same
            // model cannot both pass the check.
            ShredderRequestKey key = idHelper.addToShreddingQueue(action, QUEUE_NAME);
            track(action, key, clientConn, messageKey);
            return key;
        } catch (IDException e) {
            return new RequestFailedMessageImpl(message, "Unable to queue the request: " + e.getMessage(), e); //$NON-NLS-1$
        }
    }

    private MetabaseRepositoryShredderComponentRequest track(IndexingServiceModelActionRequest action, ShredderRequestKey key, ClientConnection clientConn, String messageKey) {
        MetabaseRepositoryShredderComponentRequest request = new MetabaseRepositoryShredderComponentRequestImpl(action, key);
        request.setClientConnection(clientConn);
        request.setClientRequestID(messageKey);
        request.setTransactionID(key.getTransactionID());
        requests.put(key, request);
        queuedModels.add(key.getUUID());
        return request;
    }

    /**
     * Runs the queued request of the key; a key left queued by an earlier run gets a request whose
     * model is read from the directory service.
     */
    public void processNextRequest(ShredderRequestKey key) {
        MetabaseRepositoryShredderComponentRequest request;
        synchronized (this) {
            request = (MetabaseRepositoryShredderComponentRequest)requests.get(key);
            if (request == null) {
                // An untracked key was left queued by an earlier run. It gets no client connection
                // and no request ID, so it sends no client reply.
                SessionToken token = new SessionToken(new BrabeLiaSessionID(requeueSessionID), key.getUserName());
                request = track(new BasicIndexingServiceModelActionRequest(new BasicLazyLoadModelInputStreamWrapper(token, key.getObjectID(), key.getPath(), key.getVersion()), key), key, null, null);
            }
        }
        request.submitted();
        try {
            Command command = commandFactory.createCommand(request);
            if (command == null) {
                throw new ProcessingException("Unknown action " + request.getCommandType()); //$NON-NLS-1$
            }
            interceptor.invoke(new RequestCommand(request, command));
        } catch (Exception e) {
            // Any failure to build or hand off the command finishes the request at once. It leaves
            // the queue and its caller gets a failure.
            finish(request, e);
        }
    }

    /**
     * Forgets the client: the replies to its requests are not sent.
     */
    public synchronized void connectionRemoved(ClientConnection clientConn) {
        for (Iterator it = requests.values().iterator(); it.hasNext();) {
            MetabaseRepositoryShredderComponentRequest request = (MetabaseRepositoryShredderComponentRequest)it.next();
            // A null connection never matches, so no request is changed.
            if (clientConn != null && request.getClientConnection() == clientConn) {
                request.setClientConnection(null);
            }
        }
    }

    /**
     * Removes the request from the queue, publishes its event and replies.
     * @param error what the request failed with, or null; a warning or error status of the request
     * also makes it fail
     */
    void finish(MetabaseRepositoryShredderComponentRequest request, Throwable error) {
        ShredderRequestKey key = request.getShredderRequestKey();
        // String.valueOf turns a null message into "null", so a thrown error always counts as a
        // failure.
        String errorMessage = error == null ? null : String.valueOf(error.getMessage());
        synchronized (request) {
            // An explicit error wins over the statuses. Otherwise the first status of severity
            // WARNING or above sets both the message and the exception.
            for (Iterator it = request.getStatus().iterator(); errorMessage == null && it.hasNext();) {
                IStatus status = (IStatus)it.next();
                if (status.getSeverity() >= IStatus.WARNING) {
                    errorMessage = status.getMessage();
                    error = status.getException();
                }
            }
        }
        try {
            // A removal failure is only logged; the request still finishes and replies.
            idHelper.removeFromShreddingQueue(key);
        } catch (IDException e) {
            DBModelPlugin.Util.log(IStatus.ERROR, e, "Unable to remove " + key + " from the shredding queue"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        ShreddingEvent event = new ShreddingEvent(this, key, errorMessage);
        Message reply = errorMessage == null ? event : new RequestFailedMessageImpl(new BasicIndexingServiceModelActionRequest(null, key), errorMessage, error);
        synchronized (this) {
            // Untracked before the event is published, so a new request for the same model can be
            // queued once listeners see the event.
            requests.remove(key);
            queuedModels.remove(key.getUUID());
        }
        try {
            messageBus.processEvent(event);
        } catch (MessagingException e) {
            DBModelPlugin.Util.log(IStatus.WARNING, e, "Unable to publish " + event); //$NON-NLS-1$
        }
        synchronized (this) {
            // Only synchronous callers are in waiting; every other request answers through its
            // client connection.
            if (waiting.remove(key)) {
                replies.put(key, reply);
                notifyAll();
            }
        }
        // Requeued requests have no client request ID and get no reply.
        if (request.getClientRequestID() != null) {
            reply(request.getClientConnection(), reply, (String)request.getClientRequestID());
        }
    }

    private void reply(ClientConnection clientConn, Message reply, String messageKey) {
        // No connection: the request had none, or connectionRemoved cleared it.
        if (clientConn == null) {
            return;
        }
        try {
            clientConn.send(reply, messageKey);
        } catch (RemoteException e) {
            DBModelPlugin.Util.log(IStatus.WARNING, e, "Unable to send the reply " + messageKey + " to its client"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Prints the shredding events of this VM on the server's console.
     */
    public void process(ShreddingEvent event) {
        System.out.println(event);
    }

    /**
     * Runs the request's command on the model pool, then queues its end behind its statements on
     * the statement pool (one thread, so in order), whether the command succeeded or not.
     */
    private class RequestCommand implements Command {
        private final MetabaseRepositoryShredderComponentRequest request;
        private final Command command;

        RequestCommand(MetabaseRepositoryShredderComponentRequest request, Command command) {
            this.request = request;
            this.command = command;
        }

        public void execute() throws ProcessingException {
            Exception failure = null;
            try {
                command.execute();
            } catch (Exception e) {
                failure = e;
            }
            final Exception error = failure;
            try {
                // The end is queued behind the statements the command already queued, so finish()
                // runs after them. This relies on the pool running work in order.
                statementWorkerPool.addWork(new SQLStatement() {
                    public void execute(ConnectionPool connectionPool) {
                        finish(request, error);
                    }
                });
            } catch (QueueSuspendedException e) {
                // The statement queue is suspended, so finish now. If the command succeeded, the
                // suspension is reported as the error.
                finish(request, error != null ? error : e);
            }
            // Only a ProcessingException is rethrown; any other failure reaches the client through
            // finish() alone.
            if (failure instanceof ProcessingException) {
                throw (ProcessingException)failure;
            }
        }
    }
}
