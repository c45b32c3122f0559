/*
 * Forwards every call on MembershipServiceInterface and ServiceInterface to a remote object
 * through java.rmi.server.RemoteRef, so callers hold a local proxy with the same methods as the
 * membership service. A static initializer resolves one reflective Method per remote operation and
 * sets the shared flag useNewInvoke, which decides which of two call paths every method takes. One
 * path is a single RemoteRef.invoke with the Method, boxed arguments and a per-method hash. The
 * other is the older newCall, stream marshalling, invoke and done sequence, indexed into the
 * operations table. Each method rethrows runtime, remote and named service exceptions unchanged
 * and wraps any other checked exception in UnexpectedException.
 */
package com.brabelia.platform.security.membership.service;

import com.brabelia.api.exception.security.AuthorizationException;
import com.brabelia.api.exception.security.DuplicateBrabeLiaPrincipalException;
import com.brabelia.api.exception.security.InvalidBrabeLiaPrincipalException;
import com.brabelia.api.exception.security.MembershipException;
import com.brabelia.api.exception.security.BrabeLiaAuthenticationException;
import com.brabelia.api.exception.security.BrabeLiaSecurityException;
import com.brabelia.common.comm.ServerListenerRegistry;
import com.brabelia.common.config.api.DeployedComponentID;
import com.brabelia.common.queue.WorkerPoolStats;
import com.brabelia.platform.security.api.Credentials;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.BrabeLiaPrincipalNames;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.security.api.service.MembershipObjectEditor;
import com.brabelia.platform.security.api.service.MembershipServiceInterface;
import com.brabelia.platform.service.api.ServiceBusInterface;
import com.brabelia.platform.service.api.ServiceID;
import com.brabelia.platform.service.api.ServiceInterface;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.service.api.exception.ServiceStateException;
import com.brabelia.platform.vm.controller.VMControllerID;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Final proxy class whose only instance state is the inherited RemoteRef ref. Every other field is
 * static, shared by all instances and set once when the class is initialized. Its methods must
 * keep the operation numbers, argument order and primitive encodings the remote side expects,
 * because neither call path checks anything locally beyond casting the result.
 */
public final class MembershipServiceImpl_Stub
    extends RemoteStub
    implements MembershipServiceInterface, ServiceInterface {

    /**
     * Fixed so that a serialized stub of this class stays readable when the class is rebuilt;
     * stubs cross between virtual machines by Java serialization, and a mismatched value would
     * make deserialization fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2;

    /**
     * Chooses the call path for every method. It is true only when RemoteRef offers invoke(Remote,
     * Method, Object[], long) and every Method lookup below succeeded. Any single failed lookup in
     * the static initializer turns it false, so no method ever hands a null Method to invoke.
     */
    private static boolean useNewInvoke;
    /**
     * One reflective Method per remote operation, filled in by the static initializer. The numeric
     * suffix equals the index of the same operation in operations, and a field stays null if its
     * lookup failed.
     */
    private static java.lang.reflect.Method $method_authenticateUser_0;
    private static java.lang.reflect.Method $method_checkState_1;
    private static java.lang.reflect.Method $method_die_2;
    private static java.lang.reflect.Method $method_dieNow_3;
    private static java.lang.reflect.Method $method_executeTransaction_4;
    private static java.lang.reflect.Method $method_getCurrentState_5;
    private static java.lang.reflect.Method $method_getEditablePrincipalNames_6;
    private static java.lang.reflect.Method $method_getGroupMembersOfGroup_7;
    private static java.lang.reflect.Method $method_getGroupPrincipalAttributes_8;
    private static java.lang.reflect.Method $method_getGroupsForGroup_9;
    private static java.lang.reflect.Method $method_getGroupsForUser_10;
    private static java.lang.reflect.Method $method_getHostname_11;
    private static java.lang.reflect.Method $method_getID_12;
    private static java.lang.reflect.Method $method_getObjectEditor_13;
    private static java.lang.reflect.Method $method_getPrincipalForGroup_14;
    private static java.lang.reflect.Method $method_getPrincipalForUser_15;
    private static java.lang.reflect.Method $method_getPrincipalNameForTrustedToken_16;
    private static java.lang.reflect.Method $method_getProperties_17;
    /**
     * Two fields for the overloaded getQueueStatistics: suffix 18 is the no-argument form and
     * suffix 19 the String form. The lookups pass different parameter arrays, so each field holds
     * a distinct Method and the two overloads never share a hash or index.
     */
    private static java.lang.reflect.Method $method_getQueueStatistics_18;
    private static java.lang.reflect.Method $method_getQueueStatistics_19;
    private static java.lang.reflect.Method $method_getReadonlyPrincipalNames_20;
    private static java.lang.reflect.Method $method_getRootGroupNames_21;
    private static java.lang.reflect.Method $method_getServiceType_22;
    private static java.lang.reflect.Method $method_getStartTime_23;
    private static java.lang.reflect.Method $method_getStateChangeTime_24;
    private static java.lang.reflect.Method $method_getUserMembersOfGroup_25;
    private static java.lang.reflect.Method $method_getUserPrincipalAttributes_26;
    private static java.lang.reflect.Method $method_getUsersForExport_27;
    private static java.lang.reflect.Method $method_getVMID_28;
    private static java.lang.reflect.Method $method_hasPrincipalForGroup_29;
    private static java.lang.reflect.Method $method_hasPrincipalForUser_30;
    private static java.lang.reflect.Method $method_importUsers_31;
    private static java.lang.reflect.Method $method_init_32;
    private static java.lang.reflect.Method $method_isAlive_33;
    
    /**
     * Lazily cached Class objects used to build parameter lists. Each is loaded through class$ the
     * first time a null check or ternary in the static initializer finds it unset, then reused by
     * later lookups. For example, java.lang.String is loaded once although nine lookups need it.
     */
    static Class class$java$rmi$server$RemoteRef;
    static Class class$java$rmi$Remote;
    static Class class$java$lang$reflect$Method;
    static Class array$Ljava$lang$Object;
    static Class class$com$brabelia$platform$security$api$service$MembershipServiceInterface;
    static Class class$java$lang$String;
    static Class class$com$brabelia$platform$security$api$Credentials;
    static Class class$java$io$Serializable;
    static Class class$com$brabelia$platform$service$api$ServiceInterface;
    static Class class$com$brabelia$platform$security$api$SessionToken;
    static Class class$java$util$List;
    static Class class$java$util$Collection;
    static Class class$com$brabelia$platform$service$api$ServiceID;
    static Class class$com$brabelia$common$config$api$DeployedComponentID;
    static Class class$java$util$Properties;
    static Class class$com$brabelia$platform$service$api$ServiceBusInterface;
    static Class class$com$brabelia$common$comm$ServerListenerRegistry;
    
    static {
        // Probes RemoteRef for the four-argument invoke that takes the target, a Method, an
        // Object[] of arguments and a long hash; getMethod throws NoSuchMethodException when that
        // overload is absent, and the catch then selects the older stream-based path. This is the
        // only block that can set the flag to true, so it must run first; every later block can
        // only clear it.
        try {
	    // RemoteRef is loaded with a plain null check rather than a ternary because getMethod is
	    // called on it directly two statements later.
	    if (class$java$rmi$server$RemoteRef == null) {
		class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef");
	    }
	    // The four parameter types in the order invoke declares them. Object[] is fetched by its
	    // binary array class name, and the trailing hash uses the primitive long.class, since a
	    // Long wrapper would not match the declared long parameter.
	    Class<?>[] paramTypes = { 
                (class$java$rmi$Remote != null) ? class$java$rmi$Remote : (class$java$rmi$Remote = class$("java.rmi.Remote")), 
                (class$java$lang$reflect$Method != null) ? class$java$lang$reflect$Method : (class$java$lang$reflect$Method = class$("java.lang.reflect.Method")), 
                (array$Ljava$lang$Object != null) ? array$Ljava$lang$Object : (array$Ljava$lang$Object = class$("[Ljava.lang.Object;")), 
                long.class };
	    // The returned Method is discarded, because only whether the lookup throws matters here.
	    class$java$rmi$server$RemoteRef.getMethod("invoke", paramTypes);
	    useNewInvoke = true;
	} catch (NoSuchMethodException e) {
	    useNewInvoke = false;	
        }
        
        // From here on, each block resolves one interface method by name and exact parameter types
        // against the interface that declares it, MembershipServiceInterface or ServiceInterface.
        // A mismatch with the interface, such as a renamed method or a changed parameter type,
        // throws NoSuchMethodException, leaves that field null and moves every method of this
        // class onto the operations-table path.
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            // Parameter types for authenticateUser(String, Credentials, Serializable, String).
            // Order matters because getMethod matches them by position, and the cached String
            // class fills both the first and the fourth slot.
            Class<?>[] paramTypes = { 
                (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), 
                (class$com$brabelia$platform$security$api$Credentials != null) ? class$com$brabelia$platform$security$api$Credentials : (class$com$brabelia$platform$security$api$Credentials = class$("com.brabelia.platform.security.api.Credentials")),
                (class$java$io$Serializable != null) ? class$java$io$Serializable : (class$java$io$Serializable = class$("java.io.Serializable")), 
                (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) };
            // Looked up on MembershipServiceInterface, so the Method names the interface
            // declaration and not any implementing class, which is what RemoteRef.invoke expects
            // for a remote method.
            $method_authenticateUser_0 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("authenticateUser", paramTypes);
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$service$api$ServiceInterface == null) {
                class$com$brabelia$platform$service$api$ServiceInterface = class$("com.brabelia.platform.service.api.ServiceInterface");
            }
            // An empty Class array selects the no-argument checkState on ServiceInterface. The
            // same pattern resolves die, dieNow and the other no-argument methods below.
            $method_checkState_1 = class$com$brabelia$platform$service$api$ServiceInterface.getMethod("checkState", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$service$api$ServiceInterface == null) {
                class$com$brabelia$platform$service$api$ServiceInterface = class$("com.brabelia.platform.service.api.ServiceInterface");
            }
            $method_die_2 = class$com$brabelia$platform$service$api$ServiceInterface.getMethod("die", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$service$api$ServiceInterface == null) {
                class$com$brabelia$platform$service$api$ServiceInterface = class$("com.brabelia.platform.service.api.ServiceInterface");
            }
            $method_dieNow_3 = class$com$brabelia$platform$service$api$ServiceInterface.getMethod("dieNow", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            // executeTransaction takes the SessionToken first and the List second; reversing these
            // would make getMethod look for a signature the interface does not have.
            Class<?>[] paramTypes = { 
                (class$com$brabelia$platform$security$api$SessionToken != null) ? class$com$brabelia$platform$security$api$SessionToken : (class$com$brabelia$platform$security$api$SessionToken = class$("com.brabelia.platform.security.api.SessionToken")), 
                (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) };
            $method_executeTransaction_4 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("executeTransaction", paramTypes);
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$service$api$ServiceInterface == null) {
                class$com$brabelia$platform$service$api$ServiceInterface = class$("com.brabelia.platform.service.api.ServiceInterface");
            }
            // getCurrentState returns a primitive int. That has no effect on the lookup, but it
            // shapes how the method below unboxes or reads its result.
            $method_getCurrentState_5 = class$com$brabelia$platform$service$api$ServiceInterface.getMethod("getCurrentState", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            $method_getEditablePrincipalNames_6 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("getEditablePrincipalNames", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            Class<?>[] paramTypes = { 
                (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) };
            // The first of several single-String lookups; getGroupMembersOfGroup,
            // getPrincipalForGroup, getPrincipalForUser, getUserMembersOfGroup and the
            // has-principal checks all use the same one-element array shape.
            $method_getGroupMembersOfGroup_7 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("getGroupMembersOfGroup", paramTypes);
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            $method_getGroupPrincipalAttributes_8 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("getGroupPrincipalAttributes", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            // Boolean.TYPE is the primitive boolean class, which matches the interface's boolean
            // second parameter; Boolean.class would not match, and the lookup would fail and
            // disable the newer path.
            Class<?>[] paramTypes = { 
                (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), 
                Boolean.TYPE };
            $method_getGroupsForGroup_9 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("getGroupsForGroup", paramTypes);
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            Class<?>[] paramTypes = { 
                (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), 
                Boolean.TYPE };
            // Same parameter shape as getGroupsForGroup, with a different method name, so the two
            // lookups differ only in the name passed to getMethod.
            $method_getGroupsForUser_10 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("getGroupsForUser", paramTypes);
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$service$api$ServiceInterface == null) {
                class$com$brabelia$platform$service$api$ServiceInterface = class$("com.brabelia.platform.service.api.ServiceInterface");
            }
            $method_getHostname_11 = class$com$brabelia$platform$service$api$ServiceInterface.getMethod("getHostname", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$service$api$ServiceInterface == null) {
                class$com$brabelia$platform$service$api$ServiceInterface = class$("com.brabelia.platform.service.api.ServiceInterface");
            }
            $method_getID_12 = class$com$brabelia$platform$service$api$ServiceInterface.getMethod("getID", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            // getObjectEditor has a single primitive boolean parameter, passed inline as
            // Boolean.TYPE instead of through a separate paramTypes array.
            $method_getObjectEditor_13 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("getObjectEditor", new Class<?>[] { Boolean.TYPE });
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            Class<?>[] paramTypes = { 
                (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) };       
            $method_getPrincipalForGroup_14 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("getPrincipalForGroup", paramTypes);
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            Class<?>[] paramTypes = { 
                (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) };
            $method_getPrincipalForUser_15 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("getPrincipalForUser", paramTypes);
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            // The trusted payload parameter is declared as Serializable, so the lookup must use
            // java.io.Serializable exactly; the runtime class of any payload later passed in plays
            // no part in matching.
            Class<?>[] paramTypes = { 
                (class$java$io$Serializable != null) ? class$java$io$Serializable : (class$java$io$Serializable = class$("java.io.Serializable")) };
            $method_getPrincipalNameForTrustedToken_16 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("getPrincipalNameForTrustedToken", paramTypes);
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$service$api$ServiceInterface == null) {
                class$com$brabelia$platform$service$api$ServiceInterface = class$("com.brabelia.platform.service.api.ServiceInterface");
            }
            $method_getProperties_17 = class$com$brabelia$platform$service$api$ServiceInterface.getMethod("getProperties", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        } 
        
        try {
            if (class$com$brabelia$platform$service$api$ServiceInterface == null) {
                class$com$brabelia$platform$service$api$ServiceInterface = class$("com.brabelia.platform.service.api.ServiceInterface");
            }
            // The no-argument getQueueStatistics overload on ServiceInterface; its empty array
            // keeps it apart from the String overload looked up next.
            $method_getQueueStatistics_18 = class$com$brabelia$platform$service$api$ServiceInterface.getMethod("getQueueStatistics", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$service$api$ServiceInterface == null) {
                class$com$brabelia$platform$service$api$ServiceInterface = class$("com.brabelia.platform.service.api.ServiceInterface");
            }
            Class<?>[] paramTypes = { 
                (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) };
            // The String overload of getQueueStatistics. Its Method goes into the separate field
            // with suffix 19, which matches its position right after the no-argument overload in
            // operations.
            $method_getQueueStatistics_19 = class$com$brabelia$platform$service$api$ServiceInterface.getMethod("getQueueStatistics", paramTypes);
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            $method_getReadonlyPrincipalNames_20 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("getReadonlyPrincipalNames", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            $method_getRootGroupNames_21 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("getRootGroupNames", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        } 
        
        try {
            if (class$com$brabelia$platform$service$api$ServiceInterface == null) {
                class$com$brabelia$platform$service$api$ServiceInterface = class$("com.brabelia.platform.service.api.ServiceInterface");
            }
            $method_getServiceType_22 = class$com$brabelia$platform$service$api$ServiceInterface.getMethod("getServiceType", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        } 
        
        try {
            if (class$com$brabelia$platform$service$api$ServiceInterface == null) {
                class$com$brabelia$platform$service$api$ServiceInterface = class$("com.brabelia.platform.service.api.ServiceInterface");
            }
            $method_getStartTime_23 = class$com$brabelia$platform$service$api$ServiceInterface.getMethod("getStartTime", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$service$api$ServiceInterface == null) {
                class$com$brabelia$platform$service$api$ServiceInterface = class$("com.brabelia.platform.service.api.ServiceInterface");
            }
            $method_getStateChangeTime_24 = class$com$brabelia$platform$service$api$ServiceInterface.getMethod("getStateChangeTime", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            Class<?>[] paramTypes = { 
                (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) };
            $method_getUserMembersOfGroup_25 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("getUserMembersOfGroup", paramTypes);
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            $method_getUserPrincipalAttributes_26 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("getUserPrincipalAttributes", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            $method_getUsersForExport_27 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("getUsersForExport", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$service$api$ServiceInterface == null) {
                class$com$brabelia$platform$service$api$ServiceInterface = class$("com.brabelia.platform.service.api.ServiceInterface");
            }
            // getVMID is the last ServiceInterface getter resolved here; its result type does not
            // enter the lookup, which matches on name and parameter types only.
            $method_getVMID_28 = class$com$brabelia$platform$service$api$ServiceInterface.getMethod("getVMID", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            Class<?>[] paramTypes = { 
                (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) };
            $method_hasPrincipalForGroup_29 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("hasPrincipalForGroup", paramTypes);
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            Class<?>[] paramTypes = { 
                (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) };
            $method_hasPrincipalForUser_30 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("hasPrincipalForUser", paramTypes);
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$security$api$service$MembershipServiceInterface == null) {
                class$com$brabelia$platform$security$api$service$MembershipServiceInterface = class$("com.brabelia.platform.security.api.service.MembershipServiceInterface");
            }
            // importUsers takes a SessionToken and then a Collection, the same leading token type
            // as executeTransaction, but a Collection instead of a List in the second slot.
            Class<?>[] paramTypes = { 
                (class$com$brabelia$platform$security$api$SessionToken != null) ? class$com$brabelia$platform$security$api$SessionToken : (class$com$brabelia$platform$security$api$SessionToken = class$("com.brabelia.platform.security.api.SessionToken")), 
                (class$java$util$Collection != null) ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")) };
            $method_importUsers_31 = class$com$brabelia$platform$security$api$service$MembershipServiceInterface.getMethod("importUsers", paramTypes);
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$service$api$ServiceInterface == null) {
                class$com$brabelia$platform$service$api$ServiceInterface = class$("com.brabelia.platform.service.api.ServiceInterface");
            }
            // The five init parameter types in declaration order: service id, deployed component
            // id, properties, service bus and listener registry. Each one is loaded through class$
            // on first use, because none of them appears in an earlier lookup.
            Class<?>[] paramTypes = {
                (class$com$brabelia$platform$service$api$ServiceID != null) ? class$com$brabelia$platform$service$api$ServiceID : (class$com$brabelia$platform$service$api$ServiceID = class$("com.brabelia.platform.service.api.ServiceID")),
                (class$com$brabelia$common$config$api$DeployedComponentID != null) ? class$com$brabelia$common$config$api$DeployedComponentID : (class$com$brabelia$common$config$api$DeployedComponentID = class$("com.brabelia.common.config.api.DeployedComponentID")),
                (class$java$util$Properties != null) ? class$java$util$Properties : (class$java$util$Properties = class$("java.util.Properties")),
                (class$com$brabelia$platform$service$api$ServiceBusInterface != null) ? class$com$brabelia$platform$service$api$ServiceBusInterface : (class$com$brabelia$platform$service$api$ServiceBusInterface = class$("com.brabelia.platform.service.api.ServiceBusInterface")),
                (class$com$brabelia$common$comm$ServerListenerRegistry != null) ? class$com$brabelia$common$comm$ServerListenerRegistry : (class$com$brabelia$common$comm$ServerListenerRegistry = class$("com.brabelia.common.comm.ServerListenerRegistry"))
            };
            $method_init_32 = class$com$brabelia$platform$service$api$ServiceInterface.getMethod("init", paramTypes);
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
        
        try {
            if (class$com$brabelia$platform$service$api$ServiceInterface == null) {
                class$com$brabelia$platform$service$api$ServiceInterface = class$("com.brabelia.platform.service.api.ServiceInterface");
            }
            // Last lookup. If it fails, the flag turns false even though every earlier lookup
            // succeeded, and the whole stub uses the operations table.
            $method_isAlive_33 = class$com$brabelia$platform$service$api$ServiceInterface.getMethod("isAlive", new Class<?>[] {});
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
    }
    
    /**
     * Operation descriptors for the older call path, one per remote method, 34 in all, sorted by
     * method name with the two getQueueStatistics overloads adjacent. newCall receives this array
     * together with an index, and that index is also the suffix of the matching $method field, so
     * inserting or reordering an entry shifts every later index and sends calls to the wrong
     * operation.
     */
    private static final Operation[] operations = {
                       new Operation("java.io.Serializable authenticateUser(java.lang.String, com.brabelia.platform.security.api.Credentials, java.io.Serializable, java.lang.String)"),
            new Operation("void checkState()"),
            new Operation("void die()"),
            new Operation("void dieNow()"),
            new Operation("java.util.Set executeTransaction(com.brabelia.platform.security.api.SessionToken, java.util.List)"),
            new Operation("int getCurrentState()"),
            new Operation("com.brabelia.platform.security.api.BrabeLiaPrincipalNames getEditablePrincipalNames()"),
            new Operation("java.util.Set getGroupMembersOfGroup(java.lang.String)"),
            new Operation("java.util.Map getGroupPrincipalAttributes()"),
            new Operation("java.util.Set getGroupsForGroup(java.lang.String, boolean)"),
            new Operation("java.util.Set getGroupsForUser(java.lang.String, boolean)"),
            new Operation("java.lang.String getHostname()"),
            new Operation("com.brabelia.platform.service.api.ServiceID getID()"),
            new Operation("com.brabelia.platform.security.api.service.MembershipObjectEditor getObjectEditor(boolean)"),
            new Operation("com.brabelia.platform.security.api.BrabeLiaPrincipal getPrincipalForGroup(java.lang.String)"),
            new Operation("com.brabelia.platform.security.api.BrabeLiaPrincipal getPrincipalForUser(java.lang.String)"),
            new Operation("java.lang.String getPrincipalNameForTrustedToken(java.io.Serializable)"),
            new Operation("java.util.Properties getProperties()"),
            new Operation("java.util.Collection getQueueStatistics()"),
            new Operation("com.brabelia.common.queue.WorkerPoolStats getQueueStatistics(java.lang.String)"),
            new Operation("com.brabelia.platform.security.api.BrabeLiaPrincipalNames getReadonlyPrincipalNames()"),
            new Operation("java.util.Set getRootGroupNames()"),
            new Operation("java.lang.String getServiceType()"),
            new Operation("java.util.Date getStartTime()"),
            new Operation("java.util.Date getStateChangeTime()"),
            new Operation("java.util.Set getUserMembersOfGroup(java.lang.String)"),
            new Operation("java.util.Map getUserPrincipalAttributes()"),
            new Operation("java.util.Set getUsersForExport()"),
            new Operation("com.brabelia.platform.vm.controller.VMControllerID getVMID()"),
            new Operation("boolean hasPrincipalForGroup(java.lang.String)"),
            new Operation("boolean hasPrincipalForUser(java.lang.String)"),
            new Operation("void importUsers(com.brabelia.platform.security.api.SessionToken, java.util.Collection)"),
            new Operation("void init(com.brabelia.platform.service.api.ServiceID, com.brabelia.common.config.api.DeployedComponentID, java.util.Properties, com.brabelia.platform.service.api.ServiceBusInterface, com.brabelia.common.comm.ServerListenerRegistry)"),
            new Operation("boolean isAlive()")
	    
    };

    /**
     * Passed with every newCall so that the remote side can check that both ends agree on the
     * operations table as a whole. It is separate from the per-method long values handed to the
     * newer invoke.
     */
    private static final long interfaceHash = -7938820410093902164L;

    /**
     * Leaves ref unset, so every remote method below fails with NullPointerException until a
     * RemoteRef is present, for example one restored when RemoteObject deserializes the stub.
     */
    public MembershipServiceImpl_Stub() {}


    /**
     * Binds the stub to the remote reference through which every call below travels. RemoteStub
     * keeps it in the inherited protected field ref, which all methods read.
     */
    public MembershipServiceImpl_Stub(RemoteRef ref) {
	super(ref);
    }

    /**
     * Loads a class by name for the static initializer and turns a ClassNotFoundException into
     * NoClassDefFoundError. A missing class therefore aborts class initialization with an Error,
     * instead of being swallowed by the NoSuchMethodException handlers.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    // implementation of authenticateUser(String, Credentials, Serializable, String)
       public Serializable authenticateUser(String userName, Credentials credentials, Serializable trustedPayload, String applicationName) throws BrabeLiaSecurityException, ServiceException, RemoteException {
        // Sends four objects in declaration order and returns the Serializable that the remote
        // side produces. On the newer path the arguments go into an Object[] and the result is
        // cast. On the older path they are written one by one to the call's output stream, so the
        // write order must match the parameter order of operation 0.
        try {
            if (useNewInvoke) {
                // The long literal is the per-method hash RemoteRef.invoke uses to identify the
                // operation remotely. It belongs to this exact signature, so a signature change
                // that keeps the old literal leaves the remote side unable to match the call.
                Object $result = ref.invoke(this,
                                    $method_authenticateUser_0,
                                    new Object[] {userName, credentials, trustedPayload, applicationName},
                                    3745776074426678089L);
                // A null result passes the cast and is returned as null. A result of another type
                // fails with ClassCastException, which the RuntimeException clause below rethrows
                // unchanged.
                return ((Serializable)$result);
            } else {
                // Index 0 selects the authenticateUser entry of operations. newCall opens the call
                // before any argument is written, and the call object carries both streams used
                // below.
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 0, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(userName);
                    out.writeObject(credentials);
                    out.writeObject(trustedPayload);
                    out.writeObject(applicationName);
                } catch (java.io.IOException e) {
                    // An IOException while writing, such as NotSerializableException for a
                    // credentials object graph holding a non-serializable field, becomes
                    // MarshalException. MarshalException is a RemoteException, so it leaves
                    // through the RemoteException clause below rather than being wrapped again.
                    throw new MarshalException("error marshalling arguments", e);
                }
                // Sends the written arguments and waits for the outcome. An exception thrown by
                // the remote method surfaces from this call, so the reading block that follows
                // runs only after a normal return.
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    // The return value is read as an object even though it is declared
                    // Serializable. Its class must be loadable locally, or readObject throws
                    // ClassNotFoundException.
                    return (Serializable) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    // Raised when the returned object's class cannot be found on the local side;
                    // it is reported as UnmarshalException, just like a stream failure.
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // Runs whether reading succeeds or fails, so RemoteRef can clean up or reuse
                    // the connection held by the call in both cases.
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            // Clause order matters. Unchecked exceptions come first, then RemoteException, which
            // also covers the Marshal and Unmarshal exceptions raised above, then the service
            // exceptions this method names. Anything left is a checked exception the interface
            // does not declare.
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (BrabeLiaSecurityException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            // Wraps such leftovers. UnexpectedException is itself a RemoteException, so callers
            // see it through the throws clause they already handle, with the real exception kept
            // as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of checkState()
       public void checkState() throws ServiceStateException, RemoteException {
        // Takes no arguments and returns nothing. The newer path passes null for the argument
        // array, and the older path opens call 1, invokes it and releases it without touching
        // either stream. A ServiceStateException from the remote side passes through unchanged,
        // while other checked exceptions outside RemoteException become UnexpectedException.
        try {
            if (useNewInvoke) {
                ref.invoke(this,
                                    $method_checkState_1,
                                    null,
                                    -6629401456044524707L);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 1, interfaceHash);
                ref.invoke(call);
                // done is reached only after invoke returns normally, because there is no result
                // to read and hence no try block around a read.
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (ServiceStateException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of die()
       public void die() throws ServiceException, RemoteException {
        // Same shape as checkState, but with operation index 2 and its own hash. The catch clauses
        // let ServiceException and its subclasses through, so a shutdown failure reported remotely
        // reaches the caller with its original type.
        try {
            if (useNewInvoke) {
                ref.invoke(this,
                                    $method_die_2,
                                    null,
                                    -7180697173555524398L);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 2, interfaceHash);
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of dieNow()
       public void dieNow() throws ServiceException, RemoteException {
        // Identical in form to die. Only the operation index 3, the Method field and the hash
        // differ, so swapping any of them between the two methods would silently invoke the other
        // remote operation.
        try {
            if (useNewInvoke) {
                ref.invoke(this,
                                    $method_dieNow_3,
                                    null,
                                    -6692673995071474941L);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 3, interfaceHash);
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of executeTransaction(SessionToken, List)
       public Set executeTransaction(SessionToken session, List transactionList) throws AuthorizationException, DuplicateBrabeLiaPrincipalException, InvalidBrabeLiaPrincipalException, MembershipException, BrabeLiaSecurityException, ServiceException, RemoteException {
        // Sends the session token and then the transaction list, in that order, and returns the
        // Set built remotely. The catch clauses name BrabeLiaSecurityException and
        // ServiceException, so the other declared exception types pass through unchanged only when
        // they extend one of those or RemoteException; any other checked type is wrapped.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_executeTransaction_4,
                                    new Object[] {session, transactionList},
                                    2381107594781369001L);
                return ((Set)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 4, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(session);
                    // The whole list is serialized at once, so every element must be serializable,
                    // or the write fails and is reported as MarshalException before anything is
                    // sent.
                    out.writeObject(transactionList);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    // The returned Set is a deserialized copy, so changes to it stay local to the
                    // caller.
                    return (Set) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (BrabeLiaSecurityException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getCurrentState()
       public int getCurrentState() throws RemoteException {
        // Returns the remote service's state as an int. On the newer path RemoteRef hands back the
        // value boxed as an Integer, which is unboxed here. On the older path it arrives as a raw
        // primitive on the stream.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getCurrentState_5,
                                    null,
                                    -3936593901412059034L);
                return ((Integer)$result).intValue();
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 5, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    // readInt reads the four bytes the remote side wrote as a primitive. No class
                    // lookup is involved, so unlike the object-returning methods there is no
                    // ClassNotFoundException clause.
                    return in.readInt();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getEditablePrincipalNames()
       public BrabeLiaPrincipalNames getEditablePrincipalNames() throws BrabeLiaSecurityException, ServiceException, RemoteException {
        // Takes no arguments and uses operation 6. The result is read with readObject and cast to
        // BrabeLiaPrincipalNames, so a result of any other class fails with ClassCastException,
        // which passes through the RuntimeException clause.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getEditablePrincipalNames_6,
                                    null,
                                    -7413332966944165349L);
                return ((BrabeLiaPrincipalNames)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 6, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (BrabeLiaPrincipalNames) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (BrabeLiaSecurityException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getGroupMembersOfGroup(String)
       public Set getGroupMembersOfGroup(String groupName) throws BrabeLiaSecurityException, ServiceException, RemoteException {
        // Sends one String, which may be null and is then written as a null reference for the
        // remote side to judge, and returns a Set. The call uses operation 7, and the returned set
        // is a deserialized copy, not a live view of group membership.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getGroupMembersOfGroup_7,
                                    new Object[] {groupName},
                                    2550292074226610765L);
                return ((Set)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 7, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(groupName);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Set) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (BrabeLiaSecurityException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getGroupPrincipalAttributes()
       public Map getGroupPrincipalAttributes() throws MembershipException, ServiceException, RemoteException {
        // Returns a Map through operation 8. Unlike most membership calls, its catch clauses name
        // MembershipException rather than BrabeLiaSecurityException, matching the exceptions this
        // interface method declares.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getGroupPrincipalAttributes_8,
                                    null,
                                    -435408559557363580L);
                return ((Map)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 8, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Map) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (MembershipException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getGroupsForGroup(String, boolean)
       public Set getGroupsForGroup(String groupName, boolean explicitMembershipOnly) throws BrabeLiaSecurityException, ServiceException, RemoteException {
        // The boolean argument is boxed into a Boolean inside the Object[] on the newer path and
        // written as a primitive after the name on the older path. For example,
        // getGroupsForGroup("admins", true) writes the String object and then a single byte for
        // true, and the remote side must read them in that order.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getGroupsForGroup_9,
                                    new Object[] {groupName, new Boolean(explicitMembershipOnly)},
                                    2131582478735019684L);
                return ((Set)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 9, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(groupName);
                    // writeBoolean, not writeObject, because the parameter is primitive. Writing a
                    // Boolean object here would shift the stream away from what the remote side
                    // reads for operation 9.
                    out.writeBoolean(explicitMembershipOnly);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Set) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (BrabeLiaSecurityException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getGroupsForUser(String, boolean)
       public Set getGroupsForUser(String userName, boolean explicitMembershipOnly) throws BrabeLiaSecurityException, ServiceException, RemoteException {
        // Same encoding as getGroupsForGroup: the user name as an object, then the flag as a
        // primitive boolean. It differs only in operation index 10, its Method field and its hash,
        // so mixing those up would query groups for a group instead of a user without any error.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getGroupsForUser_10,
                                    new Object[] {userName, new Boolean(explicitMembershipOnly)},
                                    -26147740343290017L);
                return ((Set)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 10, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(userName);
                    out.writeBoolean(explicitMembershipOnly);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Set) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (BrabeLiaSecurityException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getHostname()
       public String getHostname() throws ServiceException, RemoteException {
        // Returns a String through operation 11. Even though String is a core class, it travels as
        // an object on the stream, so readObject and its ClassNotFoundException clause are still
        // needed on the older path.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getHostname_11,
                                    null,
                                    1650924292415669172L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 11, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getID()
       public ServiceID getID() throws RemoteException {
        // Returns the ServiceID through operation 12. The interface declares only RemoteException
        // here, so any checked exception from the remote side that is not a RemoteException
        // reaches the final clause and is wrapped in UnexpectedException.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getID_12,
                                    null,
                                    4952820155395459996L);
                return ((ServiceID)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 12, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (ServiceID) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getObjectEditor(boolean)
       public MembershipObjectEditor getObjectEditor(boolean permissionEditable) throws BrabeLiaSecurityException, ServiceException, RemoteException {
        // The single argument is primitive. It is boxed as a Boolean for the newer path and
        // written with writeBoolean for operation 13 on the older path. The result is whatever
        // object the stream yields, cast to MembershipObjectEditor.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getObjectEditor_13,
                                    new Object[] {new Boolean(permissionEditable)},
                                    6224323968593549955L);
                return ((MembershipObjectEditor)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 13, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Only a single byte is written for this call, because there is no object
                    // argument to precede or follow the flag.
                    out.writeBoolean(permissionEditable);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (MembershipObjectEditor) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (BrabeLiaSecurityException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getPrincipalForGroup(String)
       public BrabeLiaPrincipal getPrincipalForGroup(String groupName) throws BrabeLiaSecurityException, ServiceException, RemoteException {
        // Looks up a principal by group name through operation 14. The name is written as an
        // object, and the BrabeLiaPrincipal comes back as a deserialized object whose class must
        // be present locally.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getPrincipalForGroup_14,
                                    new Object[] {groupName},
                                    640685952240996715L);
                return ((BrabeLiaPrincipal)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 14, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(groupName);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (BrabeLiaPrincipal) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (BrabeLiaSecurityException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getPrincipalForUser(String)
       public BrabeLiaPrincipal getPrincipalForUser(String userName) throws BrabeLiaSecurityException, ServiceException, RemoteException {
        // Mirrors getPrincipalForGroup with operation 15 and its own hash. The two share an
        // argument and return type, so only the index, Method field and hash select user rather
        // than group lookup.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getPrincipalForUser_15,
                                    new Object[] {userName},
                                    2078704690616196554L);
                return ((BrabeLiaPrincipal)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 15, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(userName);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (BrabeLiaPrincipal) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (BrabeLiaSecurityException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getPrincipalNameForTrustedToken(Serializable)
       public String getPrincipalNameForTrustedToken(Serializable trustedPayload) throws BrabeLiaAuthenticationException, BrabeLiaSecurityException, ServiceException, RemoteException {
        // Sends an arbitrary Serializable payload through operation 16 and returns the principal
        // name as a String. The payload's whole object graph is serialized, so a non-serializable
        // member fails marshalling: on the older path this shows as MarshalException from the
        // write block, and on the newer path marshalling happens inside RemoteRef.invoke.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getPrincipalNameForTrustedToken_16,
                                    new Object[] {trustedPayload},
                                    -4064780580241682398L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 16, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(trustedPayload);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (BrabeLiaSecurityException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getProperties()
       public Properties getProperties() throws RemoteException {
        // Returns the remote service's Properties through operation 17. The object is
        // deserialized, so changing it locally does not alter the remote service's configuration.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getProperties_17,
                                    null,
                                    6672352354970976945L);
                return ((Properties)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 17, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Properties) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getQueueStatistics()
       public Collection getQueueStatistics() throws RemoteException {
        // The no-argument getQueueStatistics overload, using operation 18 and its own Method
        // field. It returns a Collection read as a single object.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getQueueStatistics_18,
                                    null,
                                    -8846410297200282464L);
                return ((Collection)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 18, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Collection) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getQueueStatistics(String)
       public WorkerPoolStats getQueueStatistics(String queueName) throws RemoteException {
        // The String overload of getQueueStatistics, using operation 19, which lies right after
        // the no-argument form in operations. It writes the queue name and reads back one
        // WorkerPoolStats object.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getQueueStatistics_19,
                                    new Object[] {queueName},
                                    -3712191728520119408L);
                return ((WorkerPoolStats)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 19, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(queueName);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (WorkerPoolStats) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getReadonlyPrincipalNames()
       public BrabeLiaPrincipalNames getReadonlyPrincipalNames() throws BrabeLiaSecurityException, ServiceException, RemoteException {
        // Same shape as getEditablePrincipalNames, but with operation 20. Both return
        // BrabeLiaPrincipalNames, so only the index, Method field and hash tell the read-only
        // query apart from the editable one.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getReadonlyPrincipalNames_20,
                                    null,
                                    9099834052622264636L);
                return ((BrabeLiaPrincipalNames)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 20, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (BrabeLiaPrincipalNames) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (BrabeLiaSecurityException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getRootGroupNames()
       public Set getRootGroupNames() throws BrabeLiaSecurityException, ServiceException, RemoteException {
        // Returns a Set through operation 21 with no arguments. The stream carries a single object
        // for the result, so an element of an unknown class fails the whole read with
        // UnmarshalException.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getRootGroupNames_21,
                                    null,
                                    -4920027611166636265L);
                return ((Set)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 21, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Set) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (BrabeLiaSecurityException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getServiceType()
       public String getServiceType() throws RemoteException {
        // Returns the service type String through operation 22. Only RemoteException is declared,
        // so every checked remote failure that is not a RemoteException is wrapped.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getServiceType_22,
                                    null,
                                    -4551743302999662369L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 22, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getStartTime()
       public Date getStartTime() throws RemoteException {
        // Returns a Date through operation 23. The Date is a deserialized copy, so a caller
        // mutating it changes only its own copy.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getStartTime_23,
                                    null,
                                    -8175838051031456159L);
                return ((Date)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 23, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Date) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getStateChangeTime()
       public Date getStateChangeTime() throws RemoteException {
        // Same form as getStartTime, but with operation 24 and its own hash. It is the only other
        // method returning a Date, so its index is the one thing keeping the two from reading each
        // other's value.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getStateChangeTime_24,
                                    null,
                                    -1211534336514556103L);
                return ((Date)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 24, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Date) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getUserMembersOfGroup(String)
       public Set getUserMembersOfGroup(String groupName) throws BrabeLiaSecurityException, ServiceException, RemoteException {
        // Sends one group name through operation 25 and reads a Set. It parallels
        // getGroupMembersOfGroup at index 7, which differs only in operation index, Method field
        // and hash.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getUserMembersOfGroup_25,
                                    new Object[] {groupName},
                                    -5825593814061152545L);
                return ((Set)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 25, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(groupName);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Set) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (BrabeLiaSecurityException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getUserPrincipalAttributes()
       public Map getUserPrincipalAttributes() throws MembershipException, ServiceException, RemoteException {
        // Returns a Map through operation 26 and, like getGroupPrincipalAttributes, names
        // MembershipException in its catch clauses instead of BrabeLiaSecurityException.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getUserPrincipalAttributes_26,
                                    null,
                                    8728369427294075804L);
                return ((Map)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 26, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Map) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (MembershipException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getUsersForExport()
       public Set getUsersForExport() throws BrabeLiaSecurityException, ServiceException, RemoteException {
        // Takes no arguments and reads a Set through operation 27. The whole set is serialized as
        // one object, so its size directly sets the size of the reply stream.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getUsersForExport_27,
                                    null,
                                    7481747269489742006L);
                return ((Set)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 27, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Set) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (BrabeLiaSecurityException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of getVMID()
       public VMControllerID getVMID() throws ServiceException, RemoteException {
        // Returns a VMControllerID through operation 28. Unlike getID, it also lets
        // ServiceException through, matching the broader throws clause of this interface method.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_getVMID_28,
                                    null,
                                    7633725995618018756L);
                return ((VMControllerID)$result);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 28, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (VMControllerID) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of hasPrincipalForGroup(String)
       public boolean hasPrincipalForGroup(String groupName) throws BrabeLiaSecurityException, ServiceException, RemoteException {
        // Returns a primitive boolean. The newer path unboxes the Boolean that RemoteRef returns,
        // and the older path reads one byte with readBoolean for operation 29, so only IOException
        // needs handling while reading.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_hasPrincipalForGroup_29,
                                    new Object[] {groupName},
                                    -127183403924898557L);
                return ((Boolean)$result).booleanValue();
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 29, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(groupName);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return in.readBoolean();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (BrabeLiaSecurityException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of hasPrincipalForUser(String)
       public boolean hasPrincipalForUser(String userName) throws BrabeLiaSecurityException, ServiceException, RemoteException {
        // Same encoding as hasPrincipalForGroup: the name is written as an object and the answer
        // is read as a primitive boolean. It differs only in operation index 30, its Method field
        // and its hash.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_hasPrincipalForUser_30,
                                    new Object[] {userName},
                                    2503182718128001299L);
                return ((Boolean)$result).booleanValue();
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 30, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(userName);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return in.readBoolean();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (BrabeLiaSecurityException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of importUsers(SessionToken, Collection)
       public void importUsers(SessionToken session, Collection principals) throws MembershipException, ServiceException, RemoteException {
        // Sends the session token and then the collection of principals through operation 31, and
        // returns nothing. The collection is serialized whole, so every element must be
        // serializable. MembershipException and ServiceException from the remote side pass
        // through, while other checked exceptions outside RemoteException are wrapped.
        try {
            if (useNewInvoke) {
                ref.invoke(this,
                                    $method_importUsers_31,
                                    new Object[] {session, principals},
                                    282050777256403358L);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 31, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(session);
                    out.writeObject(principals);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                // There is no result stream to read, so done follows invoke directly once the call
                // returns normally.
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (MembershipException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of init(ServiceID, DeployedComponentID, Properties, ServiceBusInterface, ServerListenerRegistry)
       public void init(ServiceID serviceID, DeployedComponentID deployedID, Properties props, ServiceBusInterface serviceBusInterface, ServerListenerRegistry serviceListenerRegistry) throws ServiceException, RemoteException {
        // Writes the five init arguments in declaration order for operation 32, each with
        // writeObject. Each argument must be serializable or an exported remote object for
        // marshalling to succeed, and the remote side receives copies, not the caller's instances,
        // of any serializable ones.
        try {
            if (useNewInvoke) {
                ref.invoke(this,
                                    $method_init_32,
                                    new Object[] {serviceID, deployedID, props, serviceBusInterface, serviceListenerRegistry},
                                    -2231807742660857826L);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 32, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(serviceID);
                    out.writeObject(deployedID);
                    out.writeObject(props);
                    out.writeObject(serviceBusInterface);
                    out.writeObject(serviceListenerRegistry);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (ServiceException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }


    // implementation of isAlive()
       public boolean isAlive() throws RemoteException {
        // Returns a primitive boolean through operation 33, the last entry of operations. The
        // newer path unboxes a Boolean, and the older path reads one byte. Only RemoteException is
        // declared, so other checked failures come back as UnexpectedException.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this,
                                    $method_isAlive_33,
                                    null,
                                    -7806089699036536482L);
                return ((Boolean)$result).booleanValue();
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 33, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return in.readBoolean();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
	    throw e;
        }catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    
    }

}
