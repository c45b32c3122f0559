/*
 * Client-side proxy that forwards calls on the directory, socket, resource and service interfaces
 * to a remote object over Java RMI, through the RemoteRef held in the inherited ref field. A
 * static initializer checks whether RemoteRef offers the reflective invoke(Remote, Method,
 * Object[], long). If it does, each method passes its cached Method and a per-method hash. If not,
 * each method opens a RemoteCall by its index in the operations table under one interface hash,
 * writes its arguments, invokes, reads any result and calls done. Every method ends in the same
 * catch ladder, which passes runtime, remote and declared checked exceptions through and wraps any
 * other checked exception in UnexpectedException. The static flag, the cached Method objects and
 * the Class cache are written only during class initialization and are only read afterwards.
 */
package com.brabelia.metabase.internal.platform;

import com.brabelia.api.exception.security.AuthorizationMgmtException;
import com.brabelia.common.comm.ServerListenerRegistry;
import com.brabelia.common.comm.api.Message;
import com.brabelia.common.comm.exception.ApplicationException;
import com.brabelia.common.comm.service.SocketService;
import com.brabelia.common.config.api.DeployedComponentID;
import com.brabelia.common.queue.WorkerPoolStats;
import com.brabelia.core.BrabeLiaCoreException;
import com.brabelia.metabase.platform.DirectoryService;
import com.brabelia.metabase.repository.api.IRepository;
import com.brabelia.metabase.repository.api.RepositoryResultTreeStruct;
import com.brabelia.metabase.repository.api.RepositoryResultWithContentsStruct;
import com.brabelia.metabase.repository.internal.message.RequestMessage;
import com.brabelia.platform.resource.MessageReceiver;
import com.brabelia.platform.resource.RemoteResource;
import com.brabelia.platform.security.util.AuthorizationParameters;
import com.brabelia.platform.service.api.ServiceBusInterface;
import com.brabelia.platform.service.api.ServiceID;
import com.brabelia.platform.service.api.ServiceInterface;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.service.api.exception.ServiceStateException;
import com.brabelia.platform.vm.controller.VMControllerID;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.InetAddress;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Collection;
import java.util.Date;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;

/**
 * Declares no instance fields of its own. Every call reaches the server through the inherited ref,
 * so a stub works only once that reference is in place, as the one-argument constructor sets it.
 */
public final class DirectoryServiceImpl_Stub extends RemoteStub implements SocketService, DirectoryService, RemoteResource, ServiceInterface { 
    
    /**
     * Used only on the fallback path. newCall receives an index into this array, so the order here
     * fixes the operation numbers: changeAuthorizationPolicy is 0 and submitRequest is 30, 31
     * entries in all. The server side must number operations the same way. Inserting, removing or
     * reordering an entry shifts every later index, so each hard-coded index in the methods below
     * and the interface hash would have to change with it.
     */
    private static final Operation[] operations = new Operation[] {
                new Operation("org.eclipse.core.runtime.IStatus changeAuthorizationPolicy(com.brabelia.platform.security.util.AuthorizationParameters)"),
                new Operation("void checkState()"), //$NON-NLS-1$
                new Operation("void clientShutdown(java.lang.Object)"),
                new Operation("org.eclipse.core.runtime.IStatus createAuthorizationPolicy(com.brabelia.platform.security.util.AuthorizationParameters)"),
                new Operation("org.eclipse.core.runtime.IStatus destroyAuthorizationPolicy(com.brabelia.platform.security.util.AuthorizationParameters)"),
                new Operation("void die()"),
                new Operation("void dieNow()"),
                new Operation("com.brabelia.metabase.repository.api.RepositoryResultTreeStruct getChildren(java.lang.String, int, java.lang.String, boolean)"),
                new Operation("int getCurrentState()"),
                new Operation("java.lang.String getHost()"),
                new Operation("java.lang.String getHostname()"),
                new Operation("com.brabelia.platform.service.api.ServiceID getID()"),
                new Operation("java.net.InetAddress getInetAddress()"),
                new Operation("com.brabelia.metabase.repository.api.RepositoryResultWithContentsStruct getLatest(java.lang.String)"),
                new Operation("com.brabelia.metabase.repository.api.IRepository getLocalObject()"),
                new Operation("int getPort()"),
                new Operation("java.util.Properties getProperties()"),
                new Operation("java.util.Collection getQueueStatistics()"),
                new Operation("com.brabelia.common.queue.WorkerPoolStats getQueueStatistics(java.lang.String)"),
                new Operation("java.lang.String getServiceType()"),
                new Operation("java.util.Date getStartTime()"),
                new Operation("java.util.Date getStateChangeTime()"),
                new Operation("com.brabelia.platform.vm.controller.VMControllerID getVMID()"),
                new Operation("com.brabelia.metabase.repository.api.RepositoryResultWithContentsStruct getVersion(java.lang.String, java.lang.String)"),
                new Operation("void init(com.brabelia.platform.service.api.ServiceID, com.brabelia.common.config.api.DeployedComponentID, java.util.Properties, com.brabelia.platform.service.api.ServiceBusInterface, com.brabelia.common.comm.ServerListenerRegistry)"),
                new Operation("boolean isAlive()"),
                new Operation("void ping()"),
                new Operation("com.brabelia.common.comm.api.Message send(com.brabelia.common.comm.api.Message, java.lang.Object)"),
                new Operation("void send(com.brabelia.common.comm.api.Message, java.lang.String, java.lang.Object)"),
                new Operation("void setMessageReceiver(com.brabelia.platform.resource.MessageReceiver, java.util.Properties, java.lang.Object)"),
                new Operation("java.lang.Object submitRequest(java.lang.String, java.lang.String, com.brabelia.metabase.repository.internal.message.RequestMessage)") };
    
    /**
     * Interface hash for the older protocol. Every newCall below passes it, and the server side
     * must expect the same value. If the remote interface's methods change, this value must change.
     */
    private static final long interfaceHash = 5270860389353963705L;
    
    /**
     * Serialization version of the stub class itself. A stub is serializable, so both ends must
     * agree on this value when one is deserialized.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Set once by the static block. It is true only when RemoteRef has the reflective invoke and
     * every Method lookup below succeeded, and false otherwise. Every public method branches on
     * it, so it selects one of the two wire paths for the whole life of the class.
     */
    private static boolean useNewInvoke;
    /**
     * Reflective handles passed to RemoteRef.invoke on the primary path, one per remote method.
     * Each is looked up on the interface that declares it (DirectoryService, ServiceInterface,
     * SocketService or RemoteResource), not on this class. Only the primary path reads them, so
     * any left null when the fallback is chosen are never used.
     */
    private static java.lang.reflect.Method changeAuthorizationPolicyMethod;
    private static java.lang.reflect.Method checkStateMethod;
    private static java.lang.reflect.Method clientShutdownMethod;
    private static java.lang.reflect.Method createAuthorizationPolicyMethod;
    private static java.lang.reflect.Method destroyAuthorizationPolicyMethod;
    private static java.lang.reflect.Method dieMethod;
    private static java.lang.reflect.Method dieNowMethod;
    /**
     * Looked up with primitive int and boolean parameter types, so it matches only
     * getChildren(String, int, String, boolean).
     */
    private static java.lang.reflect.Method getChildrenMethod;
    private static java.lang.reflect.Method getCurrentStateMethod;
    /**
     * getHost is resolved on SocketService, while getHostname on the next line comes from
     * ServiceInterface; both return a String but are distinct remote operations.
     */
    private static java.lang.reflect.Method getHostMethod;
    private static java.lang.reflect.Method getHostnameMethod;
    private static java.lang.reflect.Method getIDMethod;
    private static java.lang.reflect.Method getInetAddressMethod;
    private static java.lang.reflect.Method getLatestMethod;
    private static java.lang.reflect.Method getLocalObjectMethod;
    private static java.lang.reflect.Method getPortMethod;
    private static java.lang.reflect.Method getPropertiesMethod;
    /**
     * Two overloads share the name getQueueStatistics and are told apart only by parameter types
     * at lookup. This one takes no arguments; the next field holds the String overload that
     * returns WorkerPoolStats.
     */
    private static java.lang.reflect.Method getQueueStatisticsMethod;
    private static java.lang.reflect.Method getQueueStatisticsByNameMethod;
    private static java.lang.reflect.Method getServiceTypeMethod;
    private static java.lang.reflect.Method getStartTimeMethod;
    private static java.lang.reflect.Method getStateChangeTimeMethod;
    private static java.lang.reflect.Method getVMIDMethod;
    private static java.lang.reflect.Method getVersionMethod;
    /**
     * Matches init with exactly five parameters in the order ServiceID, DeployedComponentID,
     * Properties, ServiceBusInterface, ServerListenerRegistry.
     */
    private static java.lang.reflect.Method initMethod;
    private static java.lang.reflect.Method isAliveMethod;
    private static java.lang.reflect.Method pingMethod;
    /**
     * Both this field and the next resolve a method named send on RemoteResource. This one takes
     * (Message, Object) and returns a Message; sendToMethod takes (Message, String, Object) and
     * returns nothing.
     */
    private static java.lang.reflect.Method sendMethod;
    private static java.lang.reflect.Method sendToMethod;
    private static java.lang.reflect.Method setMessageReceiverMethod;
    private static java.lang.reflect.Method submitRequestMethod;
    
    /**
     * Lazily filled Class cache written only by the static block. Each lookup expression reuses
     * the field when it is already set and otherwise loads the class through classForName and
     * stores it, so a type named in several lookups, such as String or ServiceInterface, is loaded
     * once.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    /**
     * Holds the array class Object[], loaded by its binary name, which is the third parameter type
     * of the reflective invoke.
     */
    static Class objectArrayClass;
    static Class directoryServiceClass;
    static Class authorizationParametersClass;
    static Class serviceInterfaceClass;
    static Class remoteResourceClass;
    static Class objectClass;
    static Class stringClass;
    static Class socketServiceClass;
    static Class serviceIdClass;
    static Class deployedComponentIdClass;
    static Class propertiesClass;
    static Class serviceBusInterfaceClass;
    static Class serverListenerRegistryClass;
    static Class messageClass;
    static Class messageReceiverClass;
    static Class requestMessageClass;

    static {
        // A NoSuchMethodException from the probe or from any later lookup lands in the single
        // catch at the end. That switches the whole class to the fallback path, even if most
        // lookups had already succeeded.
        try {
            (remoteRefClass != null ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[] { (remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote"))), (methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method"))), (objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;"))), long.class });
            // Set before the lookups below, so it stays true only while all of them succeed; a
            // failure in any one is reset to false by the catch.
            useNewInvoke = true;
            // Resolved on DirectoryService with a single AuthorizationParameters parameter. The
            // create and destroy variants a few lines down use the same shape.
            changeAuthorizationPolicyMethod = (directoryServiceClass != null ? directoryServiceClass : (directoryServiceClass = classForName("com.brabelia.metabase.platform.DirectoryService"))).getMethod("changeAuthorizationPolicy", new Class[] { (authorizationParametersClass != null ? authorizationParametersClass : (authorizationParametersClass = classForName("com.brabelia.platform.security.util.AuthorizationParameters"))) });
            // A zero-length Class array selects the no-argument overload. The same pattern is used
            // for every parameterless method below.
            checkStateMethod = (serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = classForName("com.brabelia.platform.service.api.ServiceInterface"))).getMethod("checkState", new Class[0]);
            clientShutdownMethod = (remoteResourceClass != null ? remoteResourceClass : (remoteResourceClass = classForName("com.brabelia.platform.resource.RemoteResource"))).getMethod("clientShutdown", new Class[] { (objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"))) });
            createAuthorizationPolicyMethod = (directoryServiceClass != null ? directoryServiceClass : (directoryServiceClass = classForName("com.brabelia.metabase.platform.DirectoryService"))).getMethod("createAuthorizationPolicy", new Class[] { (authorizationParametersClass != null ? authorizationParametersClass : (authorizationParametersClass = classForName("com.brabelia.platform.security.util.AuthorizationParameters"))) });
            destroyAuthorizationPolicyMethod = (directoryServiceClass != null ? directoryServiceClass : (directoryServiceClass = classForName("com.brabelia.metabase.platform.DirectoryService"))).getMethod("destroyAuthorizationPolicy", new Class[] { (authorizationParametersClass != null ? authorizationParametersClass : (authorizationParametersClass = classForName("com.brabelia.platform.security.util.AuthorizationParameters"))) });
            dieMethod = (serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = classForName("com.brabelia.platform.service.api.ServiceInterface"))).getMethod("die", new Class[0]);
            dieNowMethod = (serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = classForName("com.brabelia.platform.service.api.ServiceInterface"))).getMethod("dieNow", new Class[0]);
            // Primitive parameters are named with Integer.TYPE and Boolean.TYPE, the int and
            // boolean classes. Naming the wrapper classes instead would not match the declared
            // signature and would throw NoSuchMethodException.
            getChildrenMethod = (directoryServiceClass != null ? directoryServiceClass : (directoryServiceClass = classForName("com.brabelia.metabase.platform.DirectoryService"))).getMethod("getChildren", new Class[] { (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))), Integer.TYPE, (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))), Boolean.TYPE });
            getCurrentStateMethod = (serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = classForName("com.brabelia.platform.service.api.ServiceInterface"))).getMethod("getCurrentState", new Class[0]);
            getHostMethod = (socketServiceClass != null ? socketServiceClass : (socketServiceClass = classForName("com.brabelia.common.comm.service.SocketService"))).getMethod("getHost", new Class[0]);
            getHostnameMethod = (serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = classForName("com.brabelia.platform.service.api.ServiceInterface"))).getMethod("getHostname", new Class[0]);
            getIDMethod = (serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = classForName("com.brabelia.platform.service.api.ServiceInterface"))).getMethod("getID", new Class[0]);
            getInetAddressMethod = (socketServiceClass != null ? socketServiceClass : (socketServiceClass = classForName("com.brabelia.common.comm.service.SocketService"))).getMethod("getInetAddress", new Class[0]);
            getLatestMethod = (directoryServiceClass != null ? directoryServiceClass : (directoryServiceClass = classForName("com.brabelia.metabase.platform.DirectoryService"))).getMethod("getLatest", new Class[] { (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });
            getLocalObjectMethod = (directoryServiceClass != null ? directoryServiceClass : (directoryServiceClass = classForName("com.brabelia.metabase.platform.DirectoryService"))).getMethod("getLocalObject", new Class[0]);
            getPortMethod = (socketServiceClass != null ? socketServiceClass : (socketServiceClass = classForName("com.brabelia.common.comm.service.SocketService"))).getMethod("getPort", new Class[0]);
            getPropertiesMethod = (serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = classForName("com.brabelia.platform.service.api.ServiceInterface"))).getMethod("getProperties", new Class[0]);
            getQueueStatisticsMethod = (serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = classForName("com.brabelia.platform.service.api.ServiceInterface"))).getMethod("getQueueStatistics", new Class[0]);
            // Same name as the previous lookup. The single String parameter selects the overload
            // that returns WorkerPoolStats for one named queue.
            getQueueStatisticsByNameMethod = (serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = classForName("com.brabelia.platform.service.api.ServiceInterface"))).getMethod("getQueueStatistics", new Class[] { (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });
            getServiceTypeMethod = (serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = classForName("com.brabelia.platform.service.api.ServiceInterface"))).getMethod("getServiceType", new Class[0]);
            getStartTimeMethod = (serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = classForName("com.brabelia.platform.service.api.ServiceInterface"))).getMethod("getStartTime", new Class[0]);
            getStateChangeTimeMethod = (serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = classForName("com.brabelia.platform.service.api.ServiceInterface"))).getMethod("getStateChangeTime", new Class[0]);
            getVMIDMethod = (serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = classForName("com.brabelia.platform.service.api.ServiceInterface"))).getMethod("getVMID", new Class[0]);
            getVersionMethod = (directoryServiceClass != null ? directoryServiceClass : (directoryServiceClass = classForName("com.brabelia.metabase.platform.DirectoryService"))).getMethod("getVersion", new Class[] { (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))), (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });
            // Parameter order here must match the interface declaration and the argument array
            // built in init; a mismatch fails the lookup and forces the fallback path.
            initMethod = (serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = classForName("com.brabelia.platform.service.api.ServiceInterface"))).getMethod("init", new Class[] { (serviceIdClass != null ? serviceIdClass : (serviceIdClass = classForName("com.brabelia.platform.service.api.ServiceID"))), (deployedComponentIdClass != null ? deployedComponentIdClass : (deployedComponentIdClass = classForName("com.brabelia.common.config.api.DeployedComponentID"))), (propertiesClass != null ? propertiesClass : (propertiesClass = classForName("java.util.Properties"))), (serviceBusInterfaceClass != null ? serviceBusInterfaceClass : (serviceBusInterfaceClass = classForName("com.brabelia.platform.service.api.ServiceBusInterface"))), (serverListenerRegistryClass != null ? serverListenerRegistryClass : (serverListenerRegistryClass = classForName("com.brabelia.common.comm.ServerListenerRegistry"))) });
            isAliveMethod = (serviceInterfaceClass != null ? serviceInterfaceClass : (serviceInterfaceClass = classForName("com.brabelia.platform.service.api.ServiceInterface"))).getMethod("isAlive", new Class[0]);
            // ping is looked up on DirectoryService, while the other lifecycle calls such as
            // checkState, die and isAlive come from ServiceInterface.
            pingMethod = (directoryServiceClass != null ? directoryServiceClass : (directoryServiceClass = classForName("com.brabelia.metabase.platform.DirectoryService"))).getMethod("ping", new Class[0]);
            sendMethod = (remoteResourceClass != null ? remoteResourceClass : (remoteResourceClass = classForName("com.brabelia.platform.resource.RemoteResource"))).getMethod("send", new Class[] { (messageClass != null ? messageClass : (messageClass = classForName("com.brabelia.common.comm.api.Message"))), (objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"))) });
            // Second send overload, distinguished by the String in the middle position; it is
            // stored under a different field name so the two overloads cannot be confused when
            // invoking.
            sendToMethod = (remoteResourceClass != null ? remoteResourceClass : (remoteResourceClass = classForName("com.brabelia.platform.resource.RemoteResource"))).getMethod("send", new Class[] { (messageClass != null ? messageClass : (messageClass = classForName("com.brabelia.common.comm.api.Message"))), (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))), (objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"))) });
            setMessageReceiverMethod = (remoteResourceClass != null ? remoteResourceClass : (remoteResourceClass = classForName("com.brabelia.platform.resource.RemoteResource"))).getMethod("setMessageReceiver", new Class[] { (messageReceiverClass != null ? messageReceiverClass : (messageReceiverClass = classForName("com.brabelia.platform.resource.MessageReceiver"))), (propertiesClass != null ? propertiesClass : (propertiesClass = classForName("java.util.Properties"))), (objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"))) });
            // Last lookup; if it succeeds the static block completes with the primary path
            // enabled.
            submitRequestMethod = (directoryServiceClass != null ? directoryServiceClass : (directoryServiceClass = classForName("com.brabelia.metabase.platform.DirectoryService"))).getMethod("submitRequest", new Class[] { (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))), (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))), (requestMessageClass != null ? requestMessageClass : (requestMessageClass = classForName("com.brabelia.metabase.repository.internal.message.RequestMessage"))) });
        } catch (NoSuchMethodException e) {
            // Fallback selected: every method then goes through newCall with its operations index
            // and interfaceHash. Only NoSuchMethodException is caught here. A missing class raises
            // NoClassDefFoundError from classForName, which escapes this block and makes class
            // initialization fail instead of falling back.
            useNewInvoke = false;
        }
    }
    
    /**
     * Passes no RemoteRef to the superclass. Every method below dereferences this.ref, so a
     * reference must be present before use, such as one restored when the stub is deserialized.
     */
    public DirectoryServiceImpl_Stub() {
        // Delegates to RemoteStub's no-argument constructor, which takes no RemoteRef.
        super();
    }
   
    /**
     * Binds the stub to the given reference, which the superclass keeps in the protected ref field
     * that every remote call here uses.
     */
    public DirectoryServiceImpl_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }
   
    /**
     * Sends one AuthorizationParameters and returns the server's IStatus. On the primary path,
     * ref.invoke marshals the one-element array and returns the result as an Object, which is cast
     * here. On the fallback path it uses operation 0: one writeObject, invoke, one readObject,
     * then done. An AuthorizationMgmtException thrown by the server reaches the caller unchanged.
     */
    public IStatus changeAuthorizationPolicy(AuthorizationParameters argAuthorizationParameters) throws AuthorizationMgmtException, RemoteException {
        try {
            if(useNewInvoke) {
                // The long literal is the method hash that identifies changeAuthorizationPolicy to
                // the server in the reflective protocol. It must equal the value the server
                // derives for this signature, so it changes whenever the signature does.
                return (IStatus)this.ref.invoke(this, changeAuthorizationPolicyMethod, new Object[] { argAuthorizationParameters }, -3418413145480928532L);
            } else {
                // Index 0 must point at the changeAuthorizationPolicy entry in operations; every
                // fallback call in this class relies on the same pairing of index and table entry.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 0, interfaceHash);

                try {
                    ObjectOutput objectOutput = remoteCall.getOutputStream();
                    // Arguments must be written in declaration order, because the server reads
                    // them back in that order from the same stream.
                    objectOutput.writeObject(argAuthorizationParameters);
                } catch (IOException ioException) {
                    // A failure writing the argument becomes MarshalException, a RemoteException
                    // subclass, so it passes through the RemoteException clause below unwrapped.
                    throw new MarshalException("error marshalling arguments", ioException);
                }

                // Sends the request and waits for the reply. An exception thrown on the server
                // surfaces from this call, so the read below is then skipped.
                this.ref.invoke(remoteCall);

                IStatus iStatus;
                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    // readObject can also throw ClassNotFoundException when the reply names a
                    // class the client cannot load; both failure kinds become UnmarshalException.
                    iStatus = (IStatus)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    // Runs after a successful read and after every unmarshal failure, so the call
                    // is released in both cases.
                    this.ref.done(remoteCall);
                }

                return iStatus;
            }
        } catch (RuntimeException runtimeException) {
            // RuntimeException must be caught before the final Exception clause so it is not
            // wrapped. The same holds for RemoteException and the declared
            // AuthorizationMgmtException. Anything left, such as a checked exception the interface
            // does not declare, becomes UnexpectedException.
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (AuthorizationMgmtException e) {
			throw e;
        }catch (Exception exception) {
            // The original exception is kept as the cause, so the server-side type and message
            // stay available to the caller through getCause.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Takes no arguments and returns nothing. The primary path passes a null argument array; the
     * fallback path opens operation 1 and invokes with nothing written or read. A
     * ServiceStateException raised by the server passes through unwrapped. Were its clause
     * removed, it would fall into the Exception clause and arrive wrapped in UnexpectedException
     * instead.
     */
    public void checkState() throws ServiceStateException, RemoteException {
        try {
            if(useNewInvoke) {
                // A null array stands for no arguments in the reflective invoke; every
                // parameterless method below does the same.
                this.ref.invoke(this, checkStateMethod, (Object[])null, -6629401456044524707L);
            } else {
                RemoteCall remoteCall = this.ref.newCall(this, operations, 1, interfaceHash);
                this.ref.invoke(remoteCall);
                // done is reached only after invoke returns normally; with no result to read,
                // there is no finally block here.
                this.ref.done(remoteCall);
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceStateException e) {
			throw e;
        }catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Loads a class by name with Class.forName and turns ClassNotFoundException into
     * NoClassDefFoundError, keeping only the message. Because that is an Error, the static block's
     * NoSuchMethodException catch does not handle it, and initialization of this class fails.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
   
    /**
     * Forwards an arbitrary Object as operation 2 and reads no reply. The argument must be
     * serializable or an exported remote object, or marshalling fails; on the fallback path that
     * failure appears as MarshalException. Only RemoteException is declared, so any other checked
     * exception from the server is wrapped in UnexpectedException.
     */
    public void clientShutdown(Object argObject) throws RemoteException {
        try {
            if(useNewInvoke) {
                // Even a single argument travels wrapped in a one-element Object array, because
                // invoke takes its parameters as Object[].
                this.ref.invoke(this, clientShutdownMethod, new Object[] { argObject }, -7702333363982421944L);
            } else {
                RemoteCall remoteCall = this.ref.newCall(this, operations, 2, interfaceHash);

                try {
                    ObjectOutput objectOutput = remoteCall.getOutputStream();
                    // writeObject accepts null here, so a null argument is sent as a null
                    // reference rather than rejected on the client.
                    objectOutput.writeObject(argObject);
                } catch (IOException ioException) {
                    throw new MarshalException("error marshalling arguments", ioException);
                }

                this.ref.invoke(remoteCall);
                this.ref.done(remoteCall);
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Same flow as changeAuthorizationPolicy with operation index 3 and its own method hash. It
     * sends one AuthorizationParameters, returns the IStatus read back, and lets
     * AuthorizationMgmtException through unwrapped.
     */
    public IStatus createAuthorizationPolicy(AuthorizationParameters argAuthorizationParameters) throws AuthorizationMgmtException, RemoteException {
        try {
            if(useNewInvoke) {
                return (IStatus)this.ref.invoke(this, createAuthorizationPolicyMethod, new Object[] { argAuthorizationParameters }, 6718981959616472749L);
            } else {
                // Index 3 must match the createAuthorizationPolicy entry, the fourth in
                // operations.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 3, interfaceHash);

                try {
                    ObjectOutput objectOutput = remoteCall.getOutputStream();
                    objectOutput.writeObject(argAuthorizationParameters);
                } catch (IOException ioException) {
                    throw new MarshalException("error marshalling arguments", ioException);
                }

                this.ref.invoke(remoteCall);

                IStatus iStatus;
                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    iStatus = (IStatus)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    // Releases the call whether the IStatus was read or an UnmarshalException is
                    // on its way out.
                    this.ref.done(remoteCall);
                }
                return iStatus;
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        }catch (AuthorizationMgmtException e) {
            // Placed after the RemoteException clause; since the final Exception clause would
            // otherwise catch it, this clause is what keeps the declared exception unwrapped.
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Same flow as the other two authorization-policy calls, using operation index 4. Sends one
     * AuthorizationParameters, reads back an IStatus and rethrows AuthorizationMgmtException
     * unchanged.
     */
    public IStatus destroyAuthorizationPolicy(AuthorizationParameters argAuthorizationParameters) throws AuthorizationMgmtException, RemoteException {
        try {
            if(useNewInvoke) {
                return (IStatus)this.ref.invoke(this, destroyAuthorizationPolicyMethod, new Object[] { argAuthorizationParameters }, -560711588427624555L);
            } else {
                // Index 4 is the fifth entry in operations, destroyAuthorizationPolicy.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 4, interfaceHash);

                try {
                    ObjectOutput objectOutput = remoteCall.getOutputStream();
                    objectOutput.writeObject(argAuthorizationParameters);
                } catch (IOException ioException) {
                    throw new MarshalException("error marshalling arguments", ioException);
                }

                this.ref.invoke(remoteCall);

                IStatus iStatus;
                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    // The reply is cast to IStatus; a reply of another type would raise
                    // ClassCastException, which the RuntimeException clause rethrows as is.
                    iStatus = (IStatus)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    this.ref.done(remoteCall);
                }

                return iStatus;
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        }catch (AuthorizationMgmtException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 5, with no arguments and no result. ServiceException from the server is rethrown
     * unchanged; other checked exceptions are wrapped.
     */
    public void die() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                this.ref.invoke(this, dieMethod, (Object[])null, -7180697173555524398L);
            } else {
                // Index 5 selects die, the sixth entry in operations.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 5, interfaceHash);
                this.ref.invoke(remoteCall);
                this.ref.done(remoteCall);
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        }catch (ServiceException e) {
            throw e;
        }  catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 6, with no arguments and no result, and the same exception handling as die; the
     * two differ only in the method handle, hash and index they send.
     */
    public void dieNow() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                this.ref.invoke(this, dieNowMethod, (Object[])null, -6692673995071474941L);
            } else {
                // Index 6 selects dieNow; if operations were reordered alphabetically after a
                // rename, this literal would need updating by hand.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 6, interfaceHash);
                this.ref.invoke(remoteCall);
                this.ref.done(remoteCall);
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Takes four arguments, two of them primitives. On the primary path the int and boolean are
     * boxed into an Integer and a Boolean, because invoke takes Object[]. On the fallback path
     * they are written raw with writeInt and writeBoolean between the two strings. For
     * getChildren("a", 2, "b", true) the stream holds the object "a", the int 2, the object "b",
     * then true, and the server must read them in that order. The result is read with readObject
     * and cast to RepositoryResultTreeStruct.
     */
    public RepositoryResultTreeStruct getChildren(String argString1, int argInt, String argString2, boolean argBoolean) throws RemoteException {
        try {
            if(useNewInvoke) {
                // Boxing the primitives lets the reflective invoke write them back as primitives,
                // guided by the Method's parameter types.
                return (RepositoryResultTreeStruct)this.ref.invoke(this, getChildrenMethod, new Object[] { argString1, new Integer(argInt), argString2, new Boolean(argBoolean) }, -5579118723324211272L);
            } else {
                // Index 7 selects the getChildren entry in operations.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 7, interfaceHash);

                try {
                    ObjectOutput objectOutput = remoteCall.getOutputStream();
                    objectOutput.writeObject(argString1);
                    // Primitive writes keep the int and boolean unboxed on the fallback wire
                    // format; writing them as objects would break what the server reads.
                    objectOutput.writeInt(argInt);
                    objectOutput.writeObject(argString2);
                    objectOutput.writeBoolean(argBoolean);
                } catch (IOException ioException) {
                    throw new MarshalException("error marshalling arguments", ioException);
                }

                this.ref.invoke(remoteCall);

                RepositoryResultTreeStruct repositoryResultTreeStruct;
                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    repositoryResultTreeStruct = (RepositoryResultTreeStruct)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    // Releases the call on both success and unmarshal failure.
                    this.ref.done(remoteCall);
                }

                return repositoryResultTreeStruct;
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        }catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Returns an int. The primary path receives a boxed Integer and unboxes it with intValue. The
     * fallback path reads a raw int with readInt, which cannot throw ClassNotFoundException, so
     * only an IOException clause is needed. The return inside try still runs the finally, so done
     * is called before the value leaves the method.
     */
    public int getCurrentState() throws RemoteException {
        try {
            if(useNewInvoke) {
                // The cast to Integer relies on invoke boxing a primitive int result; the value
                // comes back as a wrapper, never as a raw int.
                return ((Integer)this.ref.invoke(this, getCurrentStateMethod, (Object[])null, -3936593901412059034L)).intValue();
            } else {
                // Index 8 selects getCurrentState.
                RemoteCall remoteCall =  this.ref.newCall(this, operations, 8, interfaceHash);
                this.ref.invoke(remoteCall);
                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    return objectInput.readInt();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } finally {
                    // Runs even on the successful return just above, releasing the call before
                    // control leaves.
                    this.ref.done(remoteCall);
                }
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        }  catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 9: no arguments, one String read back with readObject. Resolved on SocketService,
     * unlike getHostname. Only RemoteException is declared, so any other checked exception arrives
     * wrapped in UnexpectedException.
     */
    public String getHost() throws RemoteException {
        try {
            if(useNewInvoke) {
                return (String)this.ref.invoke(this, getHostMethod, (Object[])null, 6303500972804249791L);
            } else {
                // Index 9 selects getHost; the next method uses 10 for getHostname, and the two
                // are easy to swap by mistake.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 9, interfaceHash);
                this.ref.invoke(remoteCall);
                String string;
                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    string = (String)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                }catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    // Releases the call whether the String was read or unmarshalling failed.
                    this.ref.done(remoteCall);
                }

                return string;
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        }  catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 10, returning a String read with readObject. It differs from getHost in the
     * interface it is resolved on and in passing ServiceException through unwrapped.
     */
    public String getHostname() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                return (String)this.ref.invoke(this, getHostnameMethod, (Object[])null, 1650924292415669172L);
            } else {
                // Index 10 selects getHostname.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 10, interfaceHash);
                this.ref.invoke(remoteCall);
                String string;
                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    string = (String)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    this.ref.done(remoteCall);
                }
                return string;
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        }catch (ServiceException e) {
            // Without this clause, a ServiceException thrown by the server would be wrapped in
            // UnexpectedException by the final clause.
            throw e;
        }  catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 11: reads back one object and casts it to ServiceID. Only RemoteException is
     * declared, so any other checked exception from the server is wrapped.
     */
    public ServiceID getID() throws RemoteException {
        try {
            if(useNewInvoke) {
                return (ServiceID)this.ref.invoke(this, getIDMethod, (Object[])null, 4952820155395459996L);
            } else {
                // Index 11 selects getID.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 11, interfaceHash);
                this.ref.invoke(remoteCall);
                ServiceID serviceID;
                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    // The ServiceID class must be loadable on the client, otherwise
                    // ClassNotFoundException turns into UnmarshalException.
                    serviceID = (ServiceID)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    this.ref.done(remoteCall);
                }
                return serviceID;
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 12: returns the server's InetAddress, read with readObject and cast. Only
     * RemoteException is declared.
     */
    public InetAddress getInetAddress() throws RemoteException {
        try {
            if(useNewInvoke) {
                return (InetAddress)this.ref.invoke(this, getInetAddressMethod, (Object[])null, 1203238464359368274L);
            } else {
                // Index 12 selects getInetAddress.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 12, interfaceHash);
                this.ref.invoke(remoteCall);
                InetAddress inetAddress;
                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    inetAddress = (InetAddress)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    // Releases the call whether or not the InetAddress was read successfully.
                    this.ref.done(remoteCall);
                }

                return inetAddress;
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 13: sends one String and returns a RepositoryResultWithContentsStruct. The flow is
     * the usual one for a single argument: write, invoke, read, and done in finally. Only
     * RemoteException is declared.
     */
    public RepositoryResultWithContentsStruct getLatest(String argString) throws RemoteException {
        try {
            if(useNewInvoke) {
                return (RepositoryResultWithContentsStruct)this.ref.invoke(this, getLatestMethod, new Object[] { argString }, 6341249825067269460L);
            } else {
                // Index 13 selects getLatest.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 13, interfaceHash);
                try {
                    ObjectOutput objectOutput = remoteCall.getOutputStream();
                    objectOutput.writeObject(argString);
                } catch(IOException ioException) {
                    // A failure writing the String becomes MarshalException and is rethrown
                    // unchanged by the RemoteException clause.
                    throw new MarshalException("error marshalling arguments", ioException);
                }
                this.ref.invoke(remoteCall);

                RepositoryResultWithContentsStruct repositoryResultWithContentsStruct;
                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    repositoryResultWithContentsStruct = (RepositoryResultWithContentsStruct)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    // Releases the call after the read attempt, whether it succeeded or failed.
                    this.ref.done(remoteCall);
                }

                return repositoryResultWithContentsStruct;
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        }  catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 14: no arguments, and the reply is read and cast to IRepository. A reply that does
     * not implement IRepository raises ClassCastException, which passes through unwrapped.
     */
    public IRepository getLocalObject() throws RemoteException {
        try {
            if(useNewInvoke) {
                return (IRepository)this.ref.invoke(this, getLocalObjectMethod, (Object[])null, -8606033368930071563L);
            } else {
                // Index 14 selects getLocalObject.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 14, interfaceHash);
                this.ref.invoke(remoteCall);
                IRepository iRepository;
                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    iRepository = (IRepository)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    // Releases the call after the read attempt.
                    this.ref.done(remoteCall);
                }

                return iRepository;
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        }  catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 15: returns an int, handled like getCurrentState. The primary path unboxes the
     * Integer from invoke; the fallback path reads a raw int inside try so that finally still
     * calls done after the value is read.
     */
    public int getPort() throws RemoteException {
        try {
            if(useNewInvoke) {
                return ((Integer)this.ref.invoke(this, getPortMethod, (Object[])null, -3104689063901708417L)).intValue();
            } else {
                // Index 15 selects getPort.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 15, interfaceHash);
                this.ref.invoke(remoteCall);

                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    return objectInput.readInt();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } finally {
                    // Releases the call even when the int is returned from inside the try.
                    this.ref.done(remoteCall);
                }
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 16: reads back a Properties object. The result is whatever was deserialized from
     * the reply, cast to Properties.
     */
    public Properties getProperties() throws RemoteException {
        try {
            if(useNewInvoke) {
                return (Properties)this.ref.invoke(this, getPropertiesMethod, (Object[])null, 6672352354970976945L);
            } else {
                // Index 16 selects getProperties.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 16, interfaceHash);
                this.ref.invoke(remoteCall);
                Properties properties;
                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    properties = (Properties)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    // Releases the call after the read attempt.
                    this.ref.done(remoteCall);
                }

                return properties;
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 17: the parameterless getQueueStatistics. The result is cast only to the raw
     * Collection type, so element types are not checked here and any mismatch surfaces later, when
     * the caller uses the elements.
     */
    public Collection getQueueStatistics() throws RemoteException  {
        try {
            if(useNewInvoke) {
                // Uses getQueueStatisticsMethod, the no-argument overload; using the String
                // overload's handle here would send the wrong method hash.
                return (Collection)this.ref.invoke(this, getQueueStatisticsMethod, (Object[])null, -8846410297200282464L);
            } else {
                // Index 17 is the no-argument getQueueStatistics; the String overload directly
                // after it in operations is 18.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 17, interfaceHash);
                this.ref.invoke(remoteCall);
                Collection collection;
                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    collection = (Collection)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    this.ref.done(remoteCall);
                }
                return collection;
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 18: the String overload of getQueueStatistics, returning one WorkerPoolStats. It
     * shares its name with the previous method, so the handle, hash and index are what tell the
     * server which overload to run.
     */
    public WorkerPoolStats getQueueStatistics(String argString) throws RemoteException {
        try {
            if(useNewInvoke) {
                // Must use getQueueStatisticsByNameMethod; the no-argument handle would pair this
                // argument array with a method that takes none.
                return (WorkerPoolStats)this.ref.invoke(this, getQueueStatisticsByNameMethod, new Object[] { argString }, -3712191728520119408L);
            } else {
                // Index 18 selects the getQueueStatistics(java.lang.String) entry.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 18, interfaceHash);

                // Declared before marshalling but assigned only by the read after invoke.
                WorkerPoolStats workerPoolStats;
                try {
                    ObjectOutput objectOutput = remoteCall.getOutputStream();
                    objectOutput.writeObject(argString);
                } catch (IOException ioException) {
                    throw new MarshalException("error marshalling arguments", ioException);
                }

                this.ref.invoke(remoteCall);

                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    workerPoolStats = (WorkerPoolStats)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    // Releases the call after the read attempt.
                    this.ref.done(remoteCall);
                }

                return workerPoolStats;
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 19: no arguments, and one String read back with readObject. Only RemoteException
     * is declared.
     */
    public String getServiceType() throws RemoteException {
        try {
            if(useNewInvoke) {
                return (String)this.ref.invoke(this, getServiceTypeMethod, (Object[])null, -4551743302999662369L);
            } else {
                // Index 19 selects getServiceType.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 19, interfaceHash);
                this.ref.invoke(remoteCall);
                String string;
                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    string = (String)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    // Releases the call after the read attempt.
                    this.ref.done(remoteCall);
                }

                return string;
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 20: reads back a Date with readObject and casts it. Only RemoteException is
     * declared.
     */
    public Date getStartTime() throws RemoteException {
        try {
            if(useNewInvoke) {
                return (Date)this.ref.invoke(this, getStartTimeMethod, (Object[])null, -8175838051031456159L);
            } else {
                // Index 20 selects getStartTime.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 20, interfaceHash);
                this.ref.invoke(remoteCall);
                Date date;
                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    date = (Date)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    // Releases the call after the read attempt.
                    this.ref.done(remoteCall);
                }

                return date;
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 21: the same shape as getStartTime, returning the Date the server reports for the
     * last state change.
     */
    public Date getStateChangeTime() throws RemoteException {
        try {
            if(useNewInvoke) {
                return (Date)this.ref.invoke(this, getStateChangeTimeMethod, (Object[])null, -1211534336514556103L);
            } else {
                // Index 21 selects getStateChangeTime; it sits next to getStartTime at 20, so the
                // two literals must not be swapped.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 21, interfaceHash);
                this.ref.invoke(remoteCall);
                Date date;
                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    date = (Date)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    // Releases the call after the read attempt.
                    this.ref.done(remoteCall);
                }

                return date;
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 22: returns a VMControllerID read with readObject. ServiceException from the
     * server passes through unwrapped; any other checked exception is wrapped.
     */
    public VMControllerID getVMID() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                return (VMControllerID)this.ref.invoke(this, getVMIDMethod, (Object[])null, 7633725995618018756L);
            } else {
                // Index 22 selects getVMID.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 22, interfaceHash);
                this.ref.invoke(remoteCall);
                VMControllerID vMControllerID;
                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    vMControllerID = (VMControllerID)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch(ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    // Releases the call after the read attempt.
                    this.ref.done(remoteCall);
                }

                return vMControllerID;
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        }catch (ServiceException e) {
            // Keeps the declared ServiceException from being wrapped by the final Exception
            // clause.
            throw e;
        }  catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 23: sends two Strings in declaration order and returns a
     * RepositoryResultWithContentsStruct. The fallback path returns directly from inside the try,
     * and the finally still calls done before the value leaves. Only RemoteException is declared.
     */
    public RepositoryResultWithContentsStruct getVersion(String argString1, String argString2) throws RemoteException {
        try {
            if(useNewInvoke) {
                // Both strings go in one array in parameter order; swapping them would silently
                // swap their meaning on the server.
                return (RepositoryResultWithContentsStruct)this.ref.invoke(this, getVersionMethod, new Object[] { argString1, argString2 }, -5492053774873607864L);
            } else {
                // Index 23 selects getVersion.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 23, interfaceHash);

                try {
                    ObjectOutput objectOutput = remoteCall.getOutputStream();
                    objectOutput.writeObject(argString1);
                    // Second string written after the first; the server reads them back in this
                    // order.
                    objectOutput.writeObject(argString2);
                } catch (IOException ioException) {
                    throw new MarshalException("error marshalling arguments", ioException);
                }

                this.ref.invoke(remoteCall);

                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    return (RepositoryResultWithContentsStruct)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch(ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    // Runs after the return value has been read, and also on failure.
                    this.ref.done(remoteCall);
                }
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 24: sends five arguments in declaration order and reads no reply. Each argument,
     * including the ServiceBusInterface and ServerListenerRegistry, must be serializable or an
     * exported remote object, or marshalling fails. ServiceException from the server is rethrown
     * unchanged.
     */
    public void init(ServiceID argServiceID, DeployedComponentID argDeployedComponentID, Properties argProperties, ServiceBusInterface argServiceBusInterface, ServerListenerRegistry argServerListenerRegistry) throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                // The argument array order must match initMethod's parameter order, which the
                // static block fixed at lookup.
                this.ref.invoke(this, initMethod, new Object[] { argServiceID, argDeployedComponentID, argProperties, argServiceBusInterface, argServerListenerRegistry }, -2231807742660857826L);
            } else {
                // Index 24 selects init.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 24, interfaceHash);

                try {
                    ObjectOutput objectOutput = remoteCall.getOutputStream();
                    // The five writes follow the parameter order; the server reads them back in
                    // the same sequence, so reordering them would misalign every value.
                    objectOutput.writeObject(argServiceID);
                    objectOutput.writeObject(argDeployedComponentID);
                    objectOutput.writeObject(argProperties);
                    objectOutput.writeObject(argServiceBusInterface);
                    objectOutput.writeObject(argServerListenerRegistry);
                } catch (IOException ioException) {
                    throw new MarshalException("error marshalling arguments", ioException);
                }

                this.ref.invoke(remoteCall);
                // done is reached only after invoke returns normally; no result is read.
                this.ref.done(remoteCall);
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 25: returns a boolean. The primary path unboxes the Boolean from invoke; the
     * fallback path reads a raw boolean with readBoolean, so only IOException needs handling, and
     * finally calls done after the value is read.
     */
    public boolean isAlive() throws RemoteException {
        try {
            if(useNewInvoke) {
                // The reflective path always returns the primitive result boxed, hence the cast to
                // Boolean and the call to booleanValue.
                return ((Boolean)this.ref.invoke(this, isAliveMethod, (Object[])null, -7806089699036536482L)).booleanValue();
            } else {
                // Index 25 selects isAlive.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 25, interfaceHash);
                this.ref.invoke(remoteCall);

                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    return objectInput.readBoolean();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } finally {
                    // Releases the call even on the return from inside the try.
                    this.ref.done(remoteCall);
                }
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 26: no arguments and no result. It completes normally only if the round trip
     * succeeds, so a caller sees an unreachable server as a RemoteException. Only RemoteException
     * is declared.
     */
    public void ping() throws RemoteException  {
        try {
            if(useNewInvoke) {
                // Uses pingMethod, which was resolved on DirectoryService.
                this.ref.invoke(this, pingMethod, (Object[])null, 5866401369815527589L);
            } else {
                // Index 26 selects ping.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 26, interfaceHash);
                this.ref.invoke(remoteCall);
                this.ref.done(remoteCall);
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 27: the two-argument send, which writes a Message and an Object and returns the
     * Message read back. ApplicationException from the server passes through unwrapped; other
     * undeclared checked exceptions are wrapped in UnexpectedException.
     */
    public Message send(Message argMessage, Object argObject) throws ApplicationException, RemoteException {
        try {
            if(useNewInvoke) {
                // Uses sendMethod, the (Message, Object) overload; sendToMethod belongs to the
                // three-argument overload below.
                return (Message)this.ref.invoke(this, sendMethod, new Object[] { argMessage, argObject }, -5080362837981216253L);
            } else {
                // Index 27 is the returning send; the void three-argument send directly after it
                // in operations is 28.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 27, interfaceHash);

                try {
                    ObjectOutput objectOutput = remoteCall.getOutputStream();
                    objectOutput.writeObject(argMessage);
                    // Object argument written after the Message, matching the parameter order.
                    objectOutput.writeObject(argObject);
                } catch (IOException ioException) {
                    throw new MarshalException("error marshalling arguments", ioException);
                }

                this.ref.invoke(remoteCall);

                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    return (Message)objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    // Releases the call after the reply Message is read or unmarshalling fails.
                    this.ref.done(remoteCall);
                }
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ApplicationException e) {
            // Without this clause, an ApplicationException from the server would end up wrapped by
            // the final Exception clause.
            throw e;
        }  catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 28: the three-argument send, which writes a Message, a String and an Object and
     * reads no reply. Only RemoteException is declared, so unlike the two-argument send, an
     * ApplicationException here would arrive wrapped in UnexpectedException.
     */
    public void send(Message argMessage, String argString, Object argObject) throws RemoteException {
        try {
            if(useNewInvoke) {
                // Uses sendToMethod; its hash differs from the two-argument send's, and that
                // difference is what lets the server pick the void overload.
                this.ref.invoke(this, sendToMethod, new Object[] {argMessage, argString, argObject }, -678529679780209030L);
            } else {
                // Index 28 selects send(Message, String, Object).
                RemoteCall remoteCall = this.ref.newCall(this, operations, 28, interfaceHash);

                try {
                    ObjectOutput objectOutput = remoteCall.getOutputStream();
                    objectOutput.writeObject(argMessage);
                    objectOutput.writeObject(argString);
                    // The three writes follow the parameter order Message, String, Object.
                    objectOutput.writeObject(argObject);
                } catch (IOException ioException) {
                    throw new MarshalException("error marshalling arguments", ioException);
                }

                this.ref.invoke(remoteCall);
                // done is reached only after invoke returns normally.
                this.ref.done(remoteCall);
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * Operation 29: sends a MessageReceiver, a Properties and an Object, and reads no reply. The
     * receiver must itself be marshallable, serializable or exported, or the call fails with
     * MarshalException on the fallback path. Only RemoteException is declared.
     */
    public void setMessageReceiver(MessageReceiver argMessageReceiver, Properties argProperties, Object argObject) throws RemoteException {
        try {
            if(useNewInvoke) {
                // The argument array order must match setMessageReceiverMethod's parameter order.
                this.ref.invoke(this, setMessageReceiverMethod, new Object[] { argMessageReceiver, argProperties, argObject }, -1284460739726892336L);
            } else {
                // Index 29 selects setMessageReceiver.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 29, interfaceHash);

                try {
                    ObjectOutput objectOutput = remoteCall.getOutputStream();
                    objectOutput.writeObject(argMessageReceiver);
                    objectOutput.writeObject(argProperties);
                    // Third argument written last, after the receiver and the properties.
                    objectOutput.writeObject(argObject);
                } catch (IOException ioException) {
                    throw new MarshalException("error marshalling arguments", ioException);
                }

                this.ref.invoke(remoteCall);
                this.ref.done(remoteCall);
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
   
    /**
     * The result is returned as a plain Object with no cast. BrabeLiaCoreException passes
     * through unwrapped.
     */
    public Object submitRequest(String argString1, String argString2, RequestMessage argRequestMessage) throws BrabeLiaCoreException, RemoteException {
        // Operation 30, the last entry in operations. It sends two Strings and a RequestMessage in
        // declaration order, and on the fallback path returns readObject's result directly, with
        // done still run by finally.
        try {
            if(useNewInvoke) {
                // invoke already returns Object, so its result is handed back as is.
                return this.ref.invoke(this, submitRequestMethod, new Object[] { argString1, argString2, argRequestMessage }, 7364811906790822678L);
            } else {
                // Index 30 selects submitRequest, the final entry in operations.
                RemoteCall remoteCall = this.ref.newCall(this, operations, 30, interfaceHash);
                try {
                    ObjectOutput objectOutput = remoteCall.getOutputStream();
                    objectOutput.writeObject(argString1);
                    objectOutput.writeObject(argString2);
                    // RequestMessage written last; the server reads the two strings first.
                    objectOutput.writeObject(argRequestMessage);
                } catch (IOException ioException) {
                    throw new MarshalException("error marshalling arguments", ioException);
                }

                this.ref.invoke(remoteCall);

                try {
                    ObjectInput objectInput = remoteCall.getInputStream();
                    return objectInput.readObject();
                } catch (IOException ioException) {
                    throw new UnmarshalException("error unmarshalling return", ioException);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new UnmarshalException("error unmarshalling return", classNotFoundException);
                } finally {
                    // Releases the call after the result is read or unmarshalling fails.
                    this.ref.done(remoteCall);
                }
            }
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (BrabeLiaCoreException e) {
            // Placed after the RemoteException clause and before the final Exception clause, which
            // is what keeps BrabeLiaCoreException from being wrapped.
            throw e;
        } catch (Exception exception) {
            // Any remaining checked exception, one the interface does not declare, is wrapped here
            // with the original kept as the cause.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
}
