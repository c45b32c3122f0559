/*
 * Client-side RMI stub that forwards each remote call on a service object to the server through
 * the RemoteRef held by RemoteStub. Class initialization checks once whether RemoteRef offers the
 * reflective invoke(Remote, Method, Object[], long). If it does, each method passes its cached
 * Method and a fixed per-method hash. Otherwise each method opens a RemoteCall by index into the
 * operations table and marshals its own arguments and results. The path flag, cached Methods and
 * Class caches are static and shared by every instance. Each method maps failures the same way:
 * runtime exceptions, remote exceptions and its declared checked exceptions pass through, and any
 * other checked exception is wrapped in UnexpectedException.
 */
package com.brabelia.odbc;

import com.brabelia.common.comm.ServerListenerRegistry;
import com.brabelia.common.config.api.DeployedComponentID;
import com.brabelia.common.queue.WorkerPoolStats;
import com.brabelia.platform.service.api.ServiceBusInterface;
import com.brabelia.platform.service.api.ServiceID;
import com.brabelia.platform.service.api.ServiceInterface;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.service.api.exception.ServiceStateException;
import com.brabelia.platform.vm.controller.VMControllerID;

import java.rmi.RemoteException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteStub;

/**
 * All 15 remote methods here are resolved against ServiceInterface for the reflective path. Each
 * also has a fixed index into operations for the fallback path.
 */
public final class ODBCServiceImpl_Stub extends RemoteStub implements ODBCService, ServiceInterface {
    /**
     * Fallback operation table for RemoteRef.newCall. The array index of each entry is the
     * operation number its method passes, from checkState at 0 through isAlive at 14, and the
     * entries run in method-name order. The server side must use the same numbering, so inserting,
     * removing or reordering an entry without updating every newCall index would misroute calls.
     */
    private static final Operation[] operations = {
        new Operation("void checkState()"),
        new Operation("void die()"),
        new Operation("void dieNow()"),
        new Operation("int getCurrentState()"),
        new Operation("java.lang.String getHostname()"),
        new Operation("com.brabelia.platform.service.api.ServiceID getID()"),
        new Operation("java.util.Properties getProperties()"),
        new Operation("java.util.Collection getQueueStatistics()"),
        new Operation("com.brabelia.common.queue.WorkerPoolStats getQueueStatistics(java.lang.String)"),
        new Operation("java.lang.String getServiceType()"),
        new Operation("java.util.Date getStartTime()"),
        new Operation("java.util.Date getStateChangeTime()"),
        new Operation("com.brabelia.platform.vm.controller.VMControllerID getVMID()"),
        new Operation("void init(com.brabelia.platform.service.api.ServiceID, com.brabelia.common.config.api.DeployedComponentID, java.util.Properties, com.brabelia.platform.service.api.ServiceBusInterface, com.brabelia.common.comm.ServerListenerRegistry)"),
        new Operation("boolean isAlive()")
    };
    
    /**
     * Interface hash sent unchanged with every fallback newCall. It has to agree with the value
     * the server side expects for this set of operations.
     */
    private static final long interfaceHash = -7789151986097430409L;
    /**
     * Fixed serialization version for the stub itself, so serialized stub instances stay
     * compatible as long as this value is unchanged.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Chosen once in the static initializer. It is true only if RemoteRef has the reflective
     * invoke and every Method lookup below succeeded. Every remote method reads it to pick its
     * call path.
     */
    private static boolean useNewInvoke;
    /**
     * Cached Method objects for the reflective path, one per operation, whose numeric suffix
     * matches the operation's index in operations. They are only relied on when useNewInvoke is
     * true, because a failed lookup can leave some of them set and the rest null.
     */
    private static java.lang.reflect.Method $method_checkState_0;
    private static java.lang.reflect.Method $method_die_1;
    private static java.lang.reflect.Method $method_dieNow_2;
    private static java.lang.reflect.Method $method_getCurrentState_3;
    private static java.lang.reflect.Method $method_getHostname_4;
    private static java.lang.reflect.Method $method_getID_5;
    private static java.lang.reflect.Method $method_getProperties_6;
    private static java.lang.reflect.Method $method_getQueueStatistics_7;
    private static java.lang.reflect.Method $method_getQueueStatistics_8;
    private static java.lang.reflect.Method $method_getServiceType_9;
    private static java.lang.reflect.Method $method_getStartTime_10;
    private static java.lang.reflect.Method $method_getStateChangeTime_11;
    private static java.lang.reflect.Method $method_getVMID_12;
    private static java.lang.reflect.Method $method_init_13;
    private static java.lang.reflect.Method $method_isAlive_14;

    //------------------------------------------------------------------------
    // CLASS FIELDS
    //------------------------------------------------------------------------ 
	static java.lang.Class remoteRefClass;
	/**
	 * These Class caches are filled lazily by the static initializer. Each ternary loads its class
	 * only when the field is still null, so serviceInterfaceClass, for example, is loaded by the
	 * first lookup and reused for the other 14.
	 */
	static java.lang.Class remoteClass;
	static java.lang.Class methodClass;
	static java.lang.Class objectArrayClass;
	static java.lang.Class serviceInterfaceClass;
	static java.lang.Class stringClass;
	static java.lang.Class serviceIdClass;
	static java.lang.Class deployedComponentIdClass;
	static java.lang.Class propertiesClass;
	static java.lang.Class serviceBusInterfaceClass;
	static java.lang.Class serverListenerRegistryClass;
    
    // Uses the reflective RemoteRef.invoke when available, otherwise falls back to the operations table.
    static {
        // Looking up RemoteRef.invoke with getMethod throws NoSuchMethodException when that
        // overload is absent, which skips every lookup below and jumps to the catch. A failing
        // loadClass raises NoClassDefFoundError, which this try does not catch, so a missing class
        // makes class initialization fail instead of choosing a path.
        try {
            (((remoteRefClass != null) ?
                    remoteRefClass :
                    (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))))
                    .getMethod("invoke", new Class[] { 
                        ((remoteClass != null) ?
                            remoteClass :
                            (remoteClass = loadClass("java.rmi.Remote"))),
                        ((methodClass != null) ?
                            methodClass :
                            (methodClass = loadClass("java.lang.reflect.Method"))),
                        ((objectArrayClass != null) ?
                            objectArrayClass :
                            (objectArrayClass = loadClass("[Ljava.lang.Object;"))),
                        java.lang.Long.TYPE
                    });
            // Set before the Method lookups. If any later lookup throws NoSuchMethodException, the
            // catch resets it to false, so the reflective path is never used with a partial set of
            // Methods.
            useNewInvoke = true;
            // No-argument methods are looked up with an empty parameter array. getMethod matches
            // by name and exact parameter types, so a signature change in ServiceInterface without
            // a matching change here makes the lookup fail and forces the fallback path.
            $method_checkState_0 = (((serviceInterfaceClass != null) ?
                                     serviceInterfaceClass :
                                     (serviceInterfaceClass =
                                      loadClass("com.brabelia.platform.service.api.ServiceInterface"))))
                .getMethod("checkState", new Class[] { });
            $method_die_1 = (((serviceInterfaceClass != null) ?
                              serviceInterfaceClass :
                              (serviceInterfaceClass =
                               loadClass("com.brabelia.platform.service.api.ServiceInterface"))))
                .getMethod("die", new Class[] { });
            $method_dieNow_2 = (((serviceInterfaceClass != null) ?
                                 serviceInterfaceClass :
                                 (serviceInterfaceClass =
                                  loadClass("com.brabelia.platform.service.api.ServiceInterface"))))
                .getMethod("dieNow", new Class[] { });
            $method_getCurrentState_3 = (((serviceInterfaceClass != null) ?
                                          serviceInterfaceClass :
                                          (serviceInterfaceClass =
                                           loadClass("com.brabelia.platform.service.api.ServiceInterface"))))
                .getMethod("getCurrentState", new Class[] { });
            $method_getHostname_4 = (((serviceInterfaceClass != null) ?
                                      serviceInterfaceClass :
                                      (serviceInterfaceClass =
                                       loadClass("com.brabelia.platform.service.api.ServiceInterface"))))
                .getMethod("getHostname", new Class[] { });
            $method_getID_5 = (((serviceInterfaceClass != null) ?
                              serviceInterfaceClass :
                              (serviceInterfaceClass =
                               loadClass("com.brabelia.platform.service.api.ServiceInterface"))))
                .getMethod("getID", new Class[] { });
            $method_getProperties_6 = (((serviceInterfaceClass != null) ?
                                        serviceInterfaceClass :
                                        (serviceInterfaceClass =
                                         loadClass("com.brabelia.platform.service.api.ServiceInterface"))))
                .getMethod("getProperties", new Class[] { });
            $method_getQueueStatistics_7 = (((serviceInterfaceClass != null) ?
                                             serviceInterfaceClass :
                                             (serviceInterfaceClass =
                                              loadClass("com.brabelia.platform.service.api.ServiceInterface"))))
                .getMethod("getQueueStatistics", new Class[] { });
            // This overload is told apart from the one at index 7 only by its parameter list, so
            // the String Class must be supplied for getMethod to return the one-argument version.
            $method_getQueueStatistics_8 = (((serviceInterfaceClass != null) ?
                                             serviceInterfaceClass :
                                             (serviceInterfaceClass =
                                              loadClass("com.brabelia.platform.service.api.ServiceInterface"))))
                .getMethod("getQueueStatistics", new Class[] {
                    ((stringClass != null) ?
                     stringClass :
                     (stringClass = loadClass("java.lang.String")))
                });
            $method_getServiceType_9 = (((serviceInterfaceClass != null) ?
                                         serviceInterfaceClass :
                                         (serviceInterfaceClass =
                                          loadClass("com.brabelia.platform.service.api.ServiceInterface"))))
                .getMethod("getServiceType", new Class[] { });
            $method_getStartTime_10 = (((serviceInterfaceClass != null) ?
                                        serviceInterfaceClass :
                                        (serviceInterfaceClass =
                                         loadClass("com.brabelia.platform.service.api.ServiceInterface"))))
                .getMethod("getStartTime", new Class[] { });
            $method_getStateChangeTime_11 = (((serviceInterfaceClass != null) ?
                                              serviceInterfaceClass :
                                              (serviceInterfaceClass =
                                               loadClass("com.brabelia.platform.service.api.ServiceInterface"))))
                .getMethod("getStateChangeTime", new Class[] { });
            $method_getVMID_12 = (((serviceInterfaceClass != null) ?
                                   serviceInterfaceClass :
                                   (serviceInterfaceClass =
                                    loadClass("com.brabelia.platform.service.api.ServiceInterface"))))
                .getMethod("getVMID", new Class[] { });
            // Parameter types are listed in init's declaration order. getMethod requires an exact
            // match, so reordering them here would throw NoSuchMethodException and switch the
            // whole class to the fallback path.
            $method_init_13 = (((serviceInterfaceClass != null) ?
                                serviceInterfaceClass :
                                (serviceInterfaceClass =
                                 loadClass("com.brabelia.platform.service.api.ServiceInterface"))))
                .getMethod("init", new Class[] {
                    ((serviceIdClass != null) ?
                     serviceIdClass :
                     (serviceIdClass = loadClass("com.brabelia.platform.service.api.ServiceID"))),
                    ((deployedComponentIdClass != null) ?
                     deployedComponentIdClass :
                     (deployedComponentIdClass = loadClass("com.brabelia.common.config.api.DeployedComponentID"))),
                    ((propertiesClass != null) ?
                     propertiesClass :
                     (propertiesClass = loadClass("java.util.Properties"))),
                    ((serviceBusInterfaceClass != null) ?
                     serviceBusInterfaceClass :
                     (serviceBusInterfaceClass = loadClass("com.brabelia.platform.service.api.ServiceBusInterface"))),
                    ((serverListenerRegistryClass != null) ?
                     serverListenerRegistryClass :
                     (serverListenerRegistryClass = loadClass("com.brabelia.common.comm.ServerListenerRegistry")))
                });
            $method_isAlive_14 = (((serviceInterfaceClass != null) ?
                                   serviceInterfaceClass :
                                   (serviceInterfaceClass =
                                    loadClass("com.brabelia.platform.service.api.ServiceInterface"))))
                .getMethod("isAlive", new Class[] { });
        } catch (java.lang.NoSuchMethodException $noSuchMethod) {
            // Reached when RemoteRef lacks the reflective invoke or any Method lookup fails, after
            // which every remote method uses newCall with the operations table. Method fields
            // assigned before the failure stay set but are not read on this path.
            useNewInvoke = false;
        }
    }
 
    //------------------------------------------------------------------------
    // CONSTRUCTORS
    //------------------------------------------------------------------------ 
    public ODBCServiceImpl_Stub() {
    }
 
    /**
     * Stores the given RemoteRef in RemoteStub's ref field, which every remote method below
     * dispatches through on both paths.
     */
    public ODBCServiceImpl_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }
 
    //------------------------------------------------------------------------
    // STATIC CLASS METHODS
    //------------------------------------------------------------------------ 
    static java.lang.Class loadClass(final java.lang.String $className) {
        try {
            // Class.forName with one argument resolves the name through the class loader that
            // loaded this stub class.
            return java.lang.Class.forName($className);
        } catch (java.lang.ClassNotFoundException $ex) {
            // The checked ClassNotFoundException is turned into an Error so it can be thrown from
            // inside the initializer's expressions. It escapes the NoSuchMethodException catch, so
            // class initialization fails.
            throw new java.lang.NoClassDefFoundError($ex.getMessage());
        }
    }
 
    //------------------------------------------------------------------------
    // INTERFACE METHODS:  ServiceInterface
    //------------------------------------------------------------------------ 
	public void checkState() throws ServiceStateException, RemoteException {
        // Void call with no arguments. The reflective path passes null as the argument array and
        // ignores the result. The fallback path has nothing to write or read, so it only invokes
        // and then releases the call with done.
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_checkState_0, null, -6629401456044524707L);
            } else {
                java.rmi.server.RemoteCall $call = ref.newCall(this, operations, 0, interfaceHash);
                       ref.invoke($call);
                       ref.done($call);
            }	
        } catch (java.lang.RuntimeException $ex1) {
            // Catch order is significant. Unchecked and remote exceptions, including any
            // MarshalException or UnmarshalException from the fallback path, are rethrown as they
            // are. Only after them does the generic Exception catch wrap what is left.
            throw $ex1;
        } catch (java.rmi.RemoteException $ex2) {
            throw $ex2;
        } catch (com.brabelia.platform.service.api.exception.ServiceStateException $ex3) {
            // checkState declares ServiceStateException, so it reaches the caller unwrapped rather
            // than inside UnexpectedException.
            throw $ex3;
        } catch (java.lang.Exception $ex4) {
            // Any other checked exception, such as an undeclared one reported by the server, is
            // wrapped so callers only have to handle the declared types.
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex4);
        }
    }
    
	/**
	 * Same void, no-argument shape as checkState, but with ServiceException as the declared
	 * checked exception that passes through.
	 */
	public void die() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_die_1, null, -7180697173555524398L);
            } else {
                // Operation number 1 selects the die entry in operations.
                java.rmi.server.RemoteCall $call = ref.newCall(this, operations, 1, interfaceHash);
                       ref.invoke($call);
                       ref.done($call);
            }	
        } catch (java.lang.RuntimeException $ex1) {
            throw $ex1;
        } catch (java.rmi.RemoteException $ex2) {
            throw $ex2;
        } catch (com.brabelia.platform.service.api.exception.ServiceException $ex3) {
            throw $ex3;
        } catch (java.lang.Exception $ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex4);
        }
    }
    
	/**
	 * Same shape as die. The only differences are the Method and hash on the reflective path and
	 * operation number 2 on the fallback path.
	 */
	public void dieNow() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_dieNow_2, null, -6692673995071474941L);
            } else {
                java.rmi.server.RemoteCall $call = ref.newCall(this, operations, 2, interfaceHash);
                       ref.invoke($call);
                       ref.done($call);
            }
        } catch (java.lang.RuntimeException $ex1) {
            throw $ex1;
        } catch (java.rmi.RemoteException $ex2) {
            throw $ex2;
        } catch (com.brabelia.platform.service.api.exception.ServiceException $ex3) {
            throw $ex3;
        } catch (java.lang.Exception $ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex4);
        }
    }
    
	/**
	 * Returns a primitive, so the two paths decode it differently. The reflective invoke returns a
	 * boxed Integer that is unboxed, while the fallback reads a raw int from the call's input
	 * stream.
	 */
	public int getCurrentState() throws RemoteException {
        try {
            if (useNewInvoke) {
                java.lang.Object $res = ref.invoke(
                    this,
	                $method_getCurrentState_3,
	                null,
                    -3936593901412059034L);
                // A null or non-Integer reply would raise NullPointerException or
                // ClassCastException here, and the RuntimeException catch rethrows it as is.
                return ((java.lang.Integer) $res).intValue();
            } else {
                java.rmi.server.RemoteCall $call = ref.newCall(this, operations, 3, interfaceHash);
                       ref.invoke($call);
                java.io.ObjectInput $in;
                try {
                    $in = $call.getInputStream();
                    // readInt can only fail with IOException, so unlike the object-returning
                    // methods there is no ClassNotFoundException catch.
                    return $in.readInt();
                } catch (java.io.IOException $ex1) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex1);
                } finally {
                    // done runs in finally, so the call is released whether the read succeeds or
                    // throws. If done itself throws, that exception replaces the value already
                    // read and goes through the outer catches.
                    ref.done($call);
                }
            }
        } catch (java.lang.RuntimeException $ex1) {
            throw $ex1;
        } catch (java.rmi.RemoteException $ex2) {
            throw $ex2;
        } catch (java.lang.Exception $ex3) {
            // getCurrentState declares no service exception, so any checked exception other than
            // RemoteException becomes UnexpectedException.
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex3);
        }
    }
    
	/**
	 * Object-returning pattern shared by the getters below. The reflective result is cast
	 * directly, while the fallback reads one object with readObject and casts it. An IOException
	 * or ClassNotFoundException while reading becomes UnmarshalException.
	 */
	public java.lang.String getHostname() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (java.lang.String) ref.invoke(
	                this,
	                $method_getHostname_4,
	                null,
                    1650924292415669172L);
            } else {
                java.rmi.server.RemoteCall $call = ref.newCall(this, operations, 4, interfaceHash);
                       ref.invoke($call);
                java.io.ObjectInput $in;
                try {
                    $in = $call.getInputStream();
                    // readObject throws ClassNotFoundException when the serialized reply names a
                    // class that cannot be loaded on this side.
                    java.lang.Object $result = $in.readObject();
                    return ((java.lang.String) $result);
                } catch (java.io.IOException $ex1) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex1);
                } catch (java.lang.ClassNotFoundException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                } finally {
                    ref.done($call);
                }
            }
        } catch (java.lang.RuntimeException $ex1) {
            throw $ex1;
        } catch (java.rmi.RemoteException $ex2) {
            throw $ex2;
        } catch (com.brabelia.platform.service.api.exception.ServiceException $ex3) {
            // getHostname declares ServiceException, so it is rethrown as is rather than wrapped.
            throw $ex3;
        } catch (java.lang.Exception $ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex4);
        }
    }
    
	/**
	 * Operation index 5. A null reply comes back as null on either path, since casting null always
	 * succeeds.
	 */
	public ServiceID getID() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (ServiceID) ref.invoke(
	                this,
	                $method_getID_5,
	                null,
                    -4320938951912037251L);
            } else {
                java.rmi.server.RemoteCall $call = ref.newCall(this, operations, 5, interfaceHash);
                       ref.invoke($call);
                java.io.ObjectInput $in;
                try {
                    $in = $call.getInputStream();
                    java.lang.Object $result = $in.readObject();
                    return ((com.brabelia.platform.service.api.ServiceID) $result);
                } catch (java.io.IOException $ex1) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex1);
                } catch (java.lang.ClassNotFoundException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                } finally {
                    ref.done($call);
                }
            }
        } catch (java.lang.RuntimeException $ex1) {
            throw $ex1;
        } catch (java.rmi.RemoteException $ex2) {
            throw $ex2;
        } catch (java.lang.Exception $ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex3);
        }
    }
    
	/**
	 * Operation index 6. It follows the same read-and-cast pattern as getHostname, without a
	 * declared service exception.
	 */
	public java.util.Properties getProperties() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.util.Properties) ref.invoke(
	                this,
	                $method_getProperties_6,
	                null,
                    6672352354970976945L);
            } else {
                java.rmi.server.RemoteCall $call = ref.newCall(this, operations, 6, interfaceHash);
                       ref.invoke($call);
                java.io.ObjectInput $in;
                try {
                    $in = $call.getInputStream();
                    java.lang.Object $result = $in.readObject();
                    return ((java.util.Properties) $result);
                } catch (java.io.IOException $ex1) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex1);
                } catch (java.lang.ClassNotFoundException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                } finally {
                    ref.done($call);
                }
            }
        } catch (java.lang.RuntimeException $ex1) {
            throw $ex1;
        } catch (java.rmi.RemoteException $ex2) {
            throw $ex2;
        } catch (java.lang.Exception $ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex3);
        }
    }
    
	/**
	 * Only the outer cast to the raw Collection type is checked here. Elements of an unexpected
	 * type pass through and only fail where the caller casts them.
	 */
	public java.util.Collection getQueueStatistics() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.util.Collection) ref.invoke(
	                this,
	                $method_getQueueStatistics_7,
	                null,
                    -8846410297200282464L);
            } else {
                java.rmi.server.RemoteCall $call = ref.newCall(this, operations, 7, interfaceHash);
                       ref.invoke($call);
                java.io.ObjectInput $in;
                try {
                    $in = $call.getInputStream();
                    java.lang.Object $result = $in.readObject();
                    return ((java.util.Collection) $result);
                } catch (java.io.IOException $ex1) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex1);
                } catch (java.lang.ClassNotFoundException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                } finally {
                    ref.done($call);
                }
            }
        } catch (java.lang.RuntimeException $ex1) {
            throw $ex1;
        } catch (java.rmi.RemoteException $ex2) {
            throw $ex2;
        } catch (java.lang.Exception $ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex3);
        }
    }
    
	/**
	 * The only one-argument call. The reflective path wraps the name in a one-element Object
	 * array, and the fallback writes it to the call's output stream before invoke. A null name is
	 * written as a null reference rather than rejected.
	 */
	public WorkerPoolStats getQueueStatistics(java.lang.String $arg_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                java.lang.Object $res = ref.invoke(
                    this,
	                $method_getQueueStatistics_8,
	                new java.lang.Object[] { $arg_1 },
                    -1288317951921505235L);
                return ((com.brabelia.common.queue.WorkerPoolStats) $res);
            } else {
                java.rmi.server.RemoteCall $call = ref.newCall(this, operations, 8, interfaceHash);
                       java.io.ObjectOutput $out;
                       try {
                           $out = $call.getOutputStream();
                           $out.writeObject($arg_1);
                       } catch (java.io.IOException $ex1) {
                           // Marshalling happens before ref.invoke. An IOException while writing
                           // becomes MarshalException, which is a RemoteException and so is
                           // rethrown unchanged by the outer catch.
                           throw new java.rmi.MarshalException("error marshalling arguments", $ex1);
                       }
                       // invoke sends the written argument and carries out the call. Reading the
                       // result starts only after it returns.
                       ref.invoke($call);
                java.io.ObjectInput $in;
                try {
                    $in = $call.getInputStream();
                    java.lang.Object $result = $in.readObject();
                    return ((com.brabelia.common.queue.WorkerPoolStats) $result);
                } catch (java.io.IOException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                } catch (java.lang.ClassNotFoundException $ex3) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex3);
                } finally {
                    ref.done($call);
                }
            }
        } catch (java.lang.RuntimeException $ex1) {
            throw $ex1;
        } catch (java.rmi.RemoteException $ex2) {
            throw $ex2;
        } catch (java.lang.Exception $ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex3);
        }
    }
    
	/**
	 * Operation index 9. Like the other no-argument getters, it passes null as the reflective
	 * argument array.
	 */
	public java.lang.String getServiceType() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.lang.String) ref.invoke(
	                this,
	                $method_getServiceType_9,
	                null,
                    -4551743302999662369L);
            } else {
                java.rmi.server.RemoteCall $call = ref.newCall(this, operations, 9, interfaceHash);
                       ref.invoke($call);
                java.io.ObjectInput $in;
                try {
                    $in = $call.getInputStream();
                    java.lang.Object $result = $in.readObject();
                    return ((java.lang.String) $result);
                } catch (java.io.IOException $ex1) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex1);
                } catch (java.lang.ClassNotFoundException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                } finally {
                    ref.done($call);
                }
            }
        } catch (java.lang.RuntimeException $ex1) {
            throw $ex1;
        } catch (java.rmi.RemoteException $ex2) {
            throw $ex2;
        } catch (java.lang.Exception $ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex3);
        }
    }
    
	/**
	 * Operation index 10. The reply is cast to Date, so a null reply yields null.
	 */
	public java.util.Date getStartTime() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.util.Date) ref.invoke(
	                this,
	                $method_getStartTime_10,
	                null,
                    -8175838051031456159L);
            } else {
                java.rmi.server.RemoteCall $call = ref.newCall(this, operations, 10, interfaceHash);
                       ref.invoke($call);
                java.io.ObjectInput $in;
                try {
                    $in = $call.getInputStream();
                    java.lang.Object $result = $in.readObject();
                    return ((java.util.Date) $result);
                } catch (java.io.IOException $ex1) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex1);
                } catch (java.lang.ClassNotFoundException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                } finally {
                    ref.done($call);
                }
            }
        } catch (java.lang.RuntimeException $ex1) {
            throw $ex1;
        } catch (java.rmi.RemoteException $ex2) {
            throw $ex2;
        } catch (java.lang.Exception $ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex3);
        }
    }
    
	/**
	 * Operation index 11. It is decoded exactly like getStartTime.
	 */
	public java.util.Date getStateChangeTime() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.util.Date) ref.invoke(
	                this,
	                $method_getStateChangeTime_11,
	                null,
                    -1211534336514556103L);
            } else {
                java.rmi.server.RemoteCall $call = ref.newCall(this, operations, 11, interfaceHash);
                       ref.invoke($call);
                java.io.ObjectInput $in;
                try {
                    $in = $call.getInputStream();
                    java.lang.Object $result = $in.readObject();
                    return ((java.util.Date) $result);
                } catch (java.io.IOException $ex1) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex1);
                } catch (java.lang.ClassNotFoundException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                } finally {
                    ref.done($call);
                }
            }
        } catch (java.lang.RuntimeException $ex1) {
            throw $ex1;
        } catch (java.rmi.RemoteException $ex2) {
            throw $ex2;
        } catch (java.lang.Exception $ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex3);
        }
    }
    
	/**
	 * Operation index 12. Like getHostname, it declares ServiceException, so its catch list passes
	 * that exception through unwrapped.
	 */
	public VMControllerID getVMID() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (VMControllerID) ref.invoke(
	                this,
	                $method_getVMID_12,
	                null,
                    -5989595131849357368L);
            } else {
                java.rmi.server.RemoteCall $call = ref.newCall(this, operations, 12, interfaceHash);
                       ref.invoke($call);
                java.io.ObjectInput $in;
                try {
                    $in = $call.getInputStream();
                    java.lang.Object $result = $in.readObject();
                    return ((com.brabelia.platform.vm.controller.VMControllerID) $result);
                } catch (java.io.IOException $ex1) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex1);
                } catch (java.lang.ClassNotFoundException $ex2) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex2);
                } finally {
                    ref.done($call);
                }
            }
        } catch (java.lang.RuntimeException $ex1) {
            throw $ex1;
        } catch (java.rmi.RemoteException $ex2) {
            throw $ex2;
        } catch (com.brabelia.platform.service.api.exception.ServiceException $ex3) {
            throw $ex3;
        } catch (java.lang.Exception $ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex4);
        }
    }
    
	/**
	 * Takes five arguments. The fallback writes them in declaration order, and the server reads
	 * them back in that order, so the writeObject sequence must follow the parameter list and the
	 * parameter types used for the Method lookup.
	 */
	public void init(ServiceID $arg_1, DeployedComponentID $arg_2, java.util.Properties $arg_3, ServiceBusInterface $arg_4, ServerListenerRegistry $arg_5) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(
                    this,
	                $method_init_13,
	                new java.lang.Object[] {$arg_1, $arg_2, $arg_3, $arg_4, $arg_5},
                    6722038456708933019L);
            } else {
                // Operation number 13 selects the init entry in operations.
                java.rmi.server.RemoteCall $call = ref.newCall(this, operations, 13, interfaceHash);
                try {  
                     // All five writes share one try, so a failure on any argument stops the call
                     // with MarshalException before invoke is reached.
                     java.io.ObjectOutput $out = $call.getOutputStream();
                     $out.writeObject($arg_1);
                     $out.writeObject($arg_2);
                     $out.writeObject($arg_3);
                     $out.writeObject($arg_4);
                     $out.writeObject($arg_5);
                } catch (java.io.IOException $ex1) {
                      throw new java.rmi.MarshalException("error marshalling arguments", $ex1);
                }
                ref.invoke($call);
                // init returns void, so after invoke the call is released without reading a
                // result.
                ref.done($call);
            }
        } catch (java.lang.RuntimeException $ex1) {
            throw $ex1;
        } catch (java.rmi.RemoteException $ex2) {
            throw $ex2;
        } catch (com.brabelia.platform.service.api.exception.ServiceException $ex3) {
            throw $ex3;
        } catch (java.lang.Exception $ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex4);
        }
    }
    
	/**
	 * Like getCurrentState, this has a primitive result: a boxed Boolean on the reflective path
	 * and a raw readBoolean on the fallback path.
	 */
	public boolean isAlive() throws RemoteException {
        try {
            if (useNewInvoke) {
                java.lang.Object $res = ref.invoke(
                    this,
	                $method_isAlive_14,
	                null,
                    -7806089699036536482L);
                // A null reply throws NullPointerException on unboxing, which passes through the
                // RuntimeException catch unchanged.
                return ((java.lang.Boolean) $res).booleanValue();
            } else {
                java.rmi.server.RemoteCall $call = ref.newCall(this, operations, 14, interfaceHash);
                       ref.invoke($call);
                java.io.ObjectInput $in;
                try {
                    $in = $call.getInputStream();
                    // readBoolean can only throw IOException, which becomes UnmarshalException.
                    // The call is still released by the finally that follows.
                    return $in.readBoolean();
                } catch (java.io.IOException $ex1) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", $ex1);
                } finally {
                    ref.done($call);
                }
            }
        } catch (java.lang.RuntimeException $ex1) {
            throw $ex1;
        } catch (java.rmi.RemoteException $ex2) {
            throw $ex2;
        } catch (java.lang.Exception $ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $ex3);
        }
    }
}
